/*
 * Stand-in for Corona: the host's CoronaRuntime (com.ansca.corona), which the real host supplies.
 */
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The runtime that runs the game's Lua code, with its global Runtime table.
 */
public class CoronaRuntime {
    private final LuaState luaState = new LuaState();

    @SuppressWarnings("unchecked")
    public CoronaRuntime() {
        // Runtime:addEventListener(name, listener) adds the listener to the list that the Runtime
        // table holds under the event name, where CoronaLua.dispatchRuntimeEvent finds it.
        Map<Object, Object> runtimeTable = new HashMap<>();
        // This stub defines only addEventListener, while Corona's Runtime also offers
        // removeEventListener and dispatchEvent.
        runtimeTable.put("addEventListener", (JavaFunction) L -> {
            List<Object> listeners = (List<Object>) runtimeTable.computeIfAbsent(L.checkString(2), name -> new ArrayList<>());
            listeners.add(L.toJavaObject(3, Object.class));
            return 0;
        });
        luaState.pushJavaObject(runtimeTable);
        luaState.setGlobal("Runtime");
    }

    public LuaState getLuaState() {
        return luaState;
    }
}
