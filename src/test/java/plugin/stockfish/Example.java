/*
 * Acts as the Corona host for the stockfish plug-in inside a Robolectric test. start builds the
 * activity and can link an engine into the native library folder. It then registers listener on
 * Runtime for "stockfish" and requires the plug-in, leaving the plug-in's module table on top of
 * the Lua stack. call invokes module functions by name from that table, listener queues the
 * bestMove of each event, and move waits on that queue. The other test classes reuse start, call,
 * move and listener.
 */
package plugin.stockfish;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the Corona host's part for the plug-in, as in a game, and asks it for one move:
 * mvn -q test -Dtest=Example -Dskill=3 -Dsec=2 -Dfen="7k/8/6K1/8/8/8/8/R7 b - - 0 1"
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /** The bestMove of each "stockfish" event that listener gets. */
    final BlockingQueue<String> moves = new LinkedBlockingQueue<>();
    /** Prints the bestMove of a "stockfish" event and adds it to moves. */
    final JavaFunction listener = event -> {
        // Argument 1 is the event table, so its bestMove field is pushed and read at -1. The field
        // is left on the stack, and LuaState.call clears it with the arguments when the listener
        // returns 0 results.
        event.getField(1, "bestMove");
        System.out.println("bestMove=\"" + event.toString(-1) + "\"");
        moves.add(event.toString(-1));
        return 0;
    };
    ActivityController<CoronaActivity> activity;
    LuaState L;

    /**
     * Starts the activity, with lib_stockfish.so in the app's native library folder when engine is
     * true, listens on Runtime for "stockfish" and requires the plug-in, whose table it leaves on top.
     */
    void start(boolean engine) throws Exception {
        activity = Robolectric.buildActivity(CoronaActivity.class).setup();
        // Android's package installer puts lib_stockfish.so there; here it is Debian's engine.
        Path lib = Files.createTempDirectory("lib");
        // Without the engine the folder stays empty, which is how the tests build a host with no
        // engine.
        if (engine) {
            Files.createSymbolicLink(lib.resolve("lib_stockfish.so"), Paths.get("/usr/games/stockfish"));
        }
        activity.get().getApplicationContext().getApplicationInfo().nativeLibraryDir = lib.toString();
        CompletableFuture<LuaState> luaState = new CompletableFuture<>();
        // The dispatcher runs the task on its own thread, and get blocks until the future is
        // completed. From then on the test thread uses L directly.
        activity.get().getRuntimeTaskDispatcher().send(runtime -> luaState.complete(runtime.getLuaState()));
        L = luaState.get();

        // Runtime:addEventListener("stockfish", listener)
        L.getGlobal("Runtime");
        L.getField(-1, "addEventListener");
        L.getGlobal("Runtime");
        L.pushString("stockfish");
        L.pushJavaObject(listener);
        // The stack holds Runtime, addEventListener, Runtime, "stockfish" and listener. The call
        // consumes the function and its three arguments, and the pop removes the first Runtime.
        L.call(3, 0);
        L.pop(1);

        // require "plugin.stockfish": Corona creates the loader and passes the module name as argument 1.
        L.pushJavaObject(new LuaLoader());
        L.pushString("plugin.stockfish");
        // One result is kept, the module table, and call depends on it being at -1.
        L.call(1, 1);
    }

    /** Calls the plug-in's function name with the arguments. */
    void call(String name, Object... arguments) {
        L.getField(-1, name);
        for (Object argument : arguments) {
            L.pushJavaObject(argument);
        }
        // Because no results are kept, the module table is back at -1 for the next call.
        L.call(arguments.length, 0);
    }

    /** @return the move of the next "stockfish" event within sec plus ten seconds, or null. */
    String move(int sec) throws InterruptedException {
        // For example, with sec = 2 this waits at most 12 seconds.
        return moves.poll(sec + 10, TimeUnit.SECONDS);
    }

    @Test
    public void run() throws Exception {
        int sec = Integer.getInteger("sec");
        start(true);
        call("init", (JavaFunction) event -> 0);
        call("setFen", Integer.getInteger("skill"), sec, System.getProperty("fen"));
        if (move(sec) == null) {
            System.out.println("no stockfish event");
        }
        activity.pause().stop().destroy();
    }
}
