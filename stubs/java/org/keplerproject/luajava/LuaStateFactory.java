// Stand-in for LuaJava's org.keplerproject.luajava.LuaStateFactory (native Lua binding, not
// served); the states it makes run on LuaJ.
package org.keplerproject.luajava;

public final class LuaStateFactory {

    private LuaStateFactory() {
    }

    /**
     * A new state without libraries; call {@link LuaState#openLibs()} to load them.
     */
    public static LuaState newLuaState() {
        return new LuaState();
    }
}
