package plugin.stockfish;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the Lua interface for a Corona plugin.
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
    private static final String EVENT_NAME = "stockfish";
    private static String BEST_MOVE = "";
    // -1 means no listener reference is held. init sets it and onExiting releases it.
    private int fListener;

    /**
     * Creates a new Lua interface to this plugin.
     */
    public LuaLoader() {
        // Initialize member variables.
        fListener = -1;

        // Set up this plugin to listen for Corona runtime events to be received by methods
        // onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
        CoronaEnvironment.addRuntimeListener(this);
    }

    /**
     * Called when this plugin is being loaded via the Lua require() function.
     *
     * @param L Reference to the Lua state that the require() function was called from.
     * @return Returns the number of values that the require() function will return.
     * <p>
     * Expected to return 1, the library that the require() function is loading.
     */
    @Override
    public int invoke(LuaState L) {
        // Register this plugin into Lua with the following functions.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                new InitWrapper(),
                new SetFenWrapper()
        };
        // The functions are registered under the module name that require() passed as argument 1.
        // That table is left on the stack as the return value.
        L.register(L.toString(1), luaFunctions);

        // Returning 1 indicates that the Lua require() function will return the above Lua library.
        return 1;
    }

    /**
     * Called when the Corona runtime has been loaded.
     *
     * @param runtime Reference to the CoronaRuntime instance that has been loaded.
     */
    @Override
    public void onLoaded(CoronaRuntime runtime) {
    }

    /**
     * Called when the Corona runtime has started.
     *
     * @param runtime Reference to the CoronaRuntime instance that has been started.
     */
    @Override
    public void onStarted(CoronaRuntime runtime) {
    }

    /**
     * Called when the Corona runtime has been suspended.
     *
     * @param runtime Reference to the CoronaRuntime instance that has been suspended.
     */
    @Override
    public void onSuspended(CoronaRuntime runtime) {
    }

    /**
     * Called when the Corona runtime has been resumed.
     *
     * @param runtime Reference to the CoronaRuntime instance that has been resumed.
     */
    @Override
    public void onResumed(CoronaRuntime runtime) {
    }

    /**
     * Called when the Corona runtime is exiting; releases the registered listener.
     *
     * @param runtime Reference to the CoronaRuntime instance that is going to be exited.
     */
    @Override
    public void onExiting(CoronaRuntime runtime) {
        CoronaLua.deleteRef(runtime.getLuaState(), fListener);
        fListener = -1;
    }

    /**
     * Dispatches a "stockfish" runtime event carrying the best move to Lua.
     *
     * @param message The best move to be dispatched to Lua.
     */
    public void dispatchEvent(final String message) {
        // Without an activity there is no task dispatcher, so the move is dropped.
        if (CoronaEnvironment.getCoronaActivity() == null) {
            return;
        }
        // This method is called from the engine worker thread, so the Lua work is queued as a
        // runtime task instead of touching the LuaState here.
        CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(
                new CoronaRuntimeTask() {
                    @Override
                    public void executeUsing(CoronaRuntime runtime) {
                        LuaState L = runtime.getLuaState();
                        CoronaLua.newEvent(L, EVENT_NAME);
                        L.pushString(message);
                        // The string is stored as bestMove on the event table, which sits just
                        // below it on the stack.
                        L.setField(-2, "bestMove");
                        try {
                            // The event table goes to runtime listeners for "stockfish", then to
                            // the listener that init kept, and exceptions from those listeners are
                            // dropped.
                            CoronaLua.dispatchRuntimeEvent(L, -1);
                            CoronaLua.dispatchEvent(L, fListener, 0);
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /**
     * Initialize
     */
    private class InitWrapper implements NamedJavaFunction {
        @Override
        public String getName() {
            return "init";
        }

        @Override
        public int invoke(LuaState luaState) {
            return init(luaState);
        }
    }

    // [Lua] stockfish.init(listener)
    public int init(LuaState L) {
        int listenerIndex = 1;
        if (CoronaLua.isListener(L, listenerIndex, EVENT_NAME)) {
            fListener = CoronaLua.newRef(L, listenerIndex);
        }
        return 0;
    }

    /**
     * Set fen
     */
    private class SetFenWrapper implements NamedJavaFunction {
        @Override
        public String getName() {
            return "setFen";
        }

        @Override
        public int invoke(LuaState luaState) {
            return setFen(luaState);
        }
    }

    // [Lua] stockfish.setFen(skill, sec, fen)
    public int setFen(LuaState L) {
        if (CoronaEnvironment.getCoronaActivity() == null) {
            return 0;
        }
        int skill = L.checkInteger(1);
        // A skill or time of zero returns without starting the engine, so that call never sends an
        // event.
        if (skill == 0) {
            return 0;
        }
        final int sec = L.checkInteger(2);
        if (sec == 0) {
            return 0;
        }
        final String fen = L.checkString(3);
        if (fen == null) {
            return 0;
        }
        // Each call starts its own engine process on a new thread, so the Lua call returns at once
        // and the move arrives only through the event.
        new Thread() {
            @Override
            public void run() {
                // Start a new engine process
                Stockfish engine = new Stockfish();
                //Check if engine started
                if (engine.startEngine()) {
                    // Seconds become milliseconds, e.g. sec 3 gives 3000. Skill is both the
                    // engine's skill level and, below 20, the depth at which the search stops.
                    // The move is dispatched from this thread's own copy, which another search
                    // cannot overwrite.
                    final String bestMove = engine.getBestMove(fen, sec * 1000, skill);
                    BEST_MOVE = bestMove;
                    dispatchEvent(bestMove);
                }
            }
        }.start();
        return 0;
    }

}
