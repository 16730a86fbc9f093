/*
 * Stand-in for Corona: the host's CoronaActivity (com.ansca.corona), which the real host supplies.
 */
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

import java.util.function.BiConsumer;

/**
 * The activity that starts the runtime and tells the runtime listeners of its life.
 */
public class CoronaActivity extends Activity {
    private CoronaRuntime runtime;
    private CoronaRuntimeTaskDispatcher dispatcher;

    private void tell(BiConsumer<CoronaRuntimeListener, CoronaRuntime> event) {
        for (CoronaRuntimeListener listener : CoronaEnvironment.runtimeListeners) {
            event.accept(listener, runtime);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runtime = new CoronaRuntime();
        dispatcher = new CoronaRuntimeTaskDispatcher(runtime);
        CoronaEnvironment.coronaActivity = this;
        // This stub fires onLoaded and onStarted back to back without running any Lua; real Corona
        // loads the Lua state and runs main.lua between them.
        tell(CoronaRuntimeListener::onLoaded);
        tell(CoronaRuntimeListener::onStarted);
    }

    @Override
    protected void onPause() {
        super.onPause();
        tell(CoronaRuntimeListener::onSuspended);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tell(CoronaRuntimeListener::onResumed);
    }

    @Override
    protected void onDestroy() {
        tell(CoronaRuntimeListener::onExiting);
        CoronaEnvironment.coronaActivity = null;
        super.onDestroy();
    }

    public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
        return dispatcher;
    }
}
