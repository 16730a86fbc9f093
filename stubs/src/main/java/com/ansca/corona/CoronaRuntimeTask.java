/*
 * Stand-in for Corona: the host's CoronaRuntimeTask (com.ansca.corona), which the real host supplies.
 */
package com.ansca.corona;

/**
 * Work that a CoronaRuntimeTaskDispatcher runs on the runtime's thread.
 */
public interface CoronaRuntimeTask {
    void executeUsing(CoronaRuntime runtime);
}
