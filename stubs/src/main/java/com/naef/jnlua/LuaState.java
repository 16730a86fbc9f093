/*
 * Stand-in for Corona: the Lua binding's LuaState (com.naef.jnlua), which the real host supplies.
 * A plain value stack: tables are maps, functions are JavaFunctions, other values are Java objects.
 */
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Lua state with Lua's indexing: 1.. from the bottom of the current call, negative from the top.
 */
public class LuaState {
    /** Pseudo-index of the registry table, where references are kept. */
    public static final int REGISTRYINDEX = -10000;

    private final Map<Object, Object> registry = new HashMap<>();
    private final Map<Object, Object> globals = new HashMap<>();
    private final List<Object> stack = new ArrayList<>();
    // Stack position of argument 1 of the current call.
    private int base;

    private Object value(int index) {
        if (index == REGISTRYINDEX) {
            return registry;
        }
        int position = index > 0 ? base + index - 1 : stack.size() + index;
        return position >= base && position < stack.size() ? stack.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    private Map<Object, Object> table(int index) {
        return (Map<Object, Object>) value(index);
    }

    private Object pop() {
        return stack.remove(stack.size() - 1);
    }

    /**
     * @return the value at index if it is of the given type, else null.
     */
    public <T> T toJavaObject(int index, Class<T> type) {
        Object value = value(index);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /**
     * @return the string or number at index as a string, else null.
     */
    public String toString(int index) {
        Object value = value(index);
        return value instanceof String || value instanceof Number ? value.toString() : null;
    }

    public int checkInteger(int index) {
        Number value = toJavaObject(index, Number.class);
        if (value == null) {
            throw badArgument(index, "number");
        }
        return value.intValue();
    }

    public String checkString(int index) {
        String value = toString(index);
        if (value == null) {
            throw badArgument(index, "string");
        }
        return value;
    }

    private RuntimeException badArgument(int index, String expected) {
        Object value = value(index);
        String got = value == null ? "nil" : value instanceof Number ? "number" : value instanceof String ? "string"
                : value instanceof Map ? "table" : value instanceof JavaFunction ? "function" : "userdata";
        return new IllegalArgumentException("bad argument #" + index + " (" + expected + " expected, got " + got + ")");
    }

    public void pushString(String value) {
        stack.add(value);
    }

    public void pushJavaObject(Object value) {
        stack.add(value);
    }

    public void newTable() {
        stack.add(new HashMap<>());
    }

    public void pop(int count) {
        stack.subList(stack.size() - count, stack.size()).clear();
    }

    /** Pushes table[key] of the table at index. */
    public void getField(int index, String key) {
        // A missing table gives a NullPointerException in this stub, where Lua raises an "attempt
        // to index" error.
        stack.add(table(index).get(key));
    }

    /** Pops a value and stores it as table[key] of the table at index. */
    public void setField(int index, String key) {
        table(index).put(key, pop());
    }

    public void getGlobal(String name) {
        stack.add(globals.get(name));
    }

    public void setGlobal(String name) {
        globals.put(name, pop());
    }

    /** Puts the functions in the global table moduleName and pushes that table. */
    public void register(String moduleName, NamedJavaFunction[] functions) {
        Map<Object, Object> module = new HashMap<>();
        for (NamedJavaFunction function : functions) {
            module.put(function.getName(), function);
        }
        globals.put(moduleName, module);
        stack.add(module);
    }

    /**
     * Calls the function below the nargs arguments on top of the stack with them at 1.., and leaves
     * nresults of its results in their place.
     */
    public void call(int nargs, int nresults) {
        int function = stack.size() - nargs - 1;
        int callerBase = base;
        base = function + 1;
        int count;
        try {
            count = ((JavaFunction) stack.get(function)).invoke(this);
        } finally {
            base = callerBase;
        }
        List<Object> results = new ArrayList<>(stack.subList(stack.size() - count, stack.size()));
        stack.subList(function, stack.size()).clear();
        // A negative nresults keeps no results in this stub, whereas JNLua keeps all of them for
        // MULTRET (-1), as lua_call does.
        for (int i = 0; i < nresults; i++) {
            stack.add(i < count ? results.get(i) : null);
        }
    }
}
