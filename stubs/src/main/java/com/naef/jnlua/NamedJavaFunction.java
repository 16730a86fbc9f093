/*
 * Stand-in for Corona: the Lua binding's NamedJavaFunction (com.naef.jnlua), which the real host supplies.
 */
package com.naef.jnlua;

/**
 * A Java function with the name under which it is registered.
 */
public interface NamedJavaFunction extends JavaFunction {
    String getName();
}
