/*
 * Stand-in for Corona: the host's CoronaRuntimeListener (com.ansca.corona), which the real host supplies.
 */
package com.ansca.corona;

/**
 * Told by the CoronaActivity of each change in the runtime's life.
 */
public interface CoronaRuntimeListener {
    void onLoaded(CoronaRuntime runtime);

    void onStarted(CoronaRuntime runtime);

    void onSuspended(CoronaRuntime runtime);

    void onResumed(CoronaRuntime runtime);

    void onExiting(CoronaRuntime runtime);
}
