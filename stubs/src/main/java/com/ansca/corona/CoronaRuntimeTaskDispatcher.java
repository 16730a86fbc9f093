/*
 * Stand-in for Corona: the host's CoronaRuntimeTaskDispatcher (com.ansca.corona), which the real host supplies.
 */
package com.ansca.corona;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs tasks one at a time with the runtime on the runtime's own thread.
 */
public class CoronaRuntimeTaskDispatcher {
    private final CoronaRuntime runtime;
    private final Executor thread = Executors.newSingleThreadExecutor(task -> {
        Thread runtimeThread = new Thread(task, "CoronaRuntime");
        runtimeThread.setDaemon(true);
        return runtimeThread;
    });

    public CoronaRuntimeTaskDispatcher(CoronaRuntime runtime) {
        this.runtime = runtime;
    }

    /** Queues the task; it never runs on the caller's thread. */
    public void send(CoronaRuntimeTask task) {
        thread.execute(() -> task.executeUsing(runtime));
    }
}
