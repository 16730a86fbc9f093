/*
 * Stand-in for Corona: the host's CoronaEnvironment (com.ansca.corona), which the real host supplies.
 */
package com.ansca.corona;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's current activity and the listeners of its runtime.
 */
public final class CoronaEnvironment {
    static final List<CoronaRuntimeListener> runtimeListeners = new CopyOnWriteArrayList<>();
    static volatile CoronaActivity coronaActivity;

    private CoronaEnvironment() {
    }

    public static void addRuntimeListener(CoronaRuntimeListener listener) {
        runtimeListeners.add(listener);
    }

    /**
     * @return the current activity, or null when there is none.
     */
    public static CoronaActivity getCoronaActivity() {
        return coronaActivity;
    }

    public static Context getApplicationContext() {
        return coronaActivity.getApplicationContext();
    }
}
