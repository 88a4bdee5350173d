// Stand-in for LuaJava's org.keplerproject.luajava.LuaObject (native Lua binding, not served):
// a reference to a Lua value held by a LuaJ-backed LuaState.
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

public class LuaObject {
    private final LuaValue value;

    LuaObject(LuaValue value) {
        this.value = value;
    }

    /**
     * Lua truth of the value: false only for nil and false.
     */
    public boolean getBoolean() {
        return value.toboolean();
    }
}
