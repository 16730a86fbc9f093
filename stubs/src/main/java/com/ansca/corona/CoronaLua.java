/*
 * Stand-in for Corona: the host's CoronaLua (com.ansca.corona), which the real host supplies.
 */
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.util.List;
import java.util.Map;

/**
 * Lua helpers of the host: listeners, references in the registry, and events.
 */
@SuppressWarnings("unchecked")
public final class CoronaLua {
    private CoronaLua() {
    }

    /**
     * @return whether the value at index is a function, or a table with a field named eventName.
     */
    public static boolean isListener(LuaState L, int index, String eventName) {
        Map<Object, Object> table = L.toJavaObject(index, Map.class);
        return L.toJavaObject(index, JavaFunction.class) != null || table != null && table.get(eventName) != null;
    }

    /**
     * Keeps the value at index in the registry.
     *
     * @return the reference under which the registry keeps it.
     */
    public static int newRef(LuaState L, int index) {
        Map<Object, Object> registry = L.toJavaObject(LuaState.REGISTRYINDEX, Map.class);
        int ref = 1;
        while (registry.containsKey(ref)) {
            ref++;
        }
        registry.put(ref, L.toJavaObject(index, Object.class));
        return ref;
    }

    /** Releases a reference; a negative one holds nothing. */
    public static void deleteRef(LuaState L, int ref) {
        if (ref > 0) {
            L.toJavaObject(LuaState.REGISTRYINDEX, Map.class).remove(ref);
        }
    }

    /** Pushes a new event table whose name is eventName. */
    public static void newEvent(LuaState L, String eventName) {
        L.newTable();
        L.pushString(eventName);
        L.setField(-2, "name");
    }

    /**
     * Pops the event table on top of the stack and calls the listener that ref holds with it: a
     * function as argument 1, a table's field named after the event with the table and the event.
     */
    public static void dispatchEvent(LuaState L, int ref, int nresults) {
        Map<Object, Object> event = L.toJavaObject(-1, Map.class);
        L.pop(1);
        Object listener = L.toJavaObject(LuaState.REGISTRYINDEX, Map.class).get(ref);
        if (listener instanceof Map) {
            L.pushJavaObject(((Map<Object, Object>) listener).get(event.get("name")));
            L.pushJavaObject(listener);
            L.pushJavaObject(event);
            L.call(2, nresults);
        } else if (listener != null) {
            L.pushJavaObject(listener);
            L.pushJavaObject(event);
            L.call(1, nresults);
        }
    }

    /**
     * Calls each listener that Runtime:addEventListener added for the name of the event table at
     * index, with the event as argument 1.
     */
    public static void dispatchRuntimeEvent(LuaState L, int index) {
        Map<Object, Object> event = L.toJavaObject(index, Map.class);
        L.getGlobal("Runtime");
        List<Object> listeners = (List<Object>) L.toJavaObject(-1, Map.class).get(event.get("name"));
        L.pop(1);
        if (listeners == null) {
            return;
        }
        // Every listener is called as a function. A table listener, which Corona's Runtime also
        // accepts, would fail the cast in this stub's LuaState.call.
        for (Object listener : listeners) {
            L.pushJavaObject(listener);
            L.pushJavaObject(event);
            L.call(1, 0);
        }
    }
}
