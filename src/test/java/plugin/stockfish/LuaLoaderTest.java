/*
 * Checks the plug-in's loader, init and setFen without asking for a real move. The loader runs
 * alone on a bare LuaState, and init and setFen run through the Example host.
 */
package plugin.stockfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {
    private static final String ONE_MOVE = "7k/8/6K1/8/8/8/8/R7 b - - 0 1";
    private final Example host = new Example();

    @Test
    public void requireRegistersInitAndSetFenUnderTheModuleName() {
        LuaState L = new LuaState();
        L.pushString("plugin.stockfish");
        // invoke returns 1, so one value is on top: the module table, which must also be the
        // global of the same name.
        assertEquals(1, new LuaLoader().invoke(L));
        Map<?, ?> module = L.toJavaObject(-1, Map.class);
        assertTrue(module.get("init") instanceof JavaFunction);
        assertTrue(module.get("setFen") instanceof JavaFunction);
        L.getGlobal("plugin.stockfish");
        assertSame(module, L.toJavaObject(-1, Map.class));
    }

    @Test
    public void initKeepsOnlyAListenerUntilTheRuntimeExits() throws Exception {
        host.start(false);
        // This is the registry's live map, so every later change to it shows in the asserts.
        Map<?, ?> registry = host.L.toJavaObject(LuaState.REGISTRYINDEX, Map.class);
        // A string is no listener, so nothing may enter the registry.
        host.call("init", "not a listener");
        assertTrue(registry.isEmpty());
        JavaFunction listener = event -> 0;
        host.call("init", listener);
        assertTrue(registry.containsValue(listener));
        // Destroying the activity tells the runtime listeners onExiting, and after that the init
        // listener must be gone from the registry.
        host.activity.pause().stop().destroy();
        assertFalse(registry.containsValue(listener));
    }

    @Test
    public void setFenSendsNoEventForZeroSkillOrTimeOrWithoutAnEngine() throws Exception {
        host.start(true);
        // Skill 0 and time 0 must each give no event, and move(1) waits 11 seconds to be sure of
        // it.
        host.call("setFen", 0, 1, ONE_MOVE);
        host.call("setFen", 3, 0, ONE_MOVE);
        assertNull(host.move(1));
        host.activity.pause().stop().destroy();

        // This second host has an empty native library folder, so there is no engine and no event
        // may come.
        host.start(false);
        host.call("setFen", 3, 1, ONE_MOVE);
        assertNull(host.move(1));
        host.activity.pause().stop().destroy();
    }
}
