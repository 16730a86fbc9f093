/*
 * Stand-in for Corona: the Lua binding's JavaFunction (com.naef.jnlua), which the real host supplies.
 */
package com.naef.jnlua;

/**
 * A Java function that Lua can call; its arguments are at 1.. of the Lua state.
 */
public interface JavaFunction {
    /**
     * @return the number of values on top of the stack that the function returns.
     */
    int invoke(LuaState L);
}
