// Stand-in for LuaJava's org.keplerproject.luajava.LuaState (native Lua binding, not served).
// The Lua work is done by LuaJ (org.luaj:luaj-jse): the state is a LuaJ Globals table plus a
// value stack that follows the Lua C API's rules for the calls used here.
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;
import org.luaj.vm2.lib.jse.LuajavaLib;

import java.util.ArrayList;
import java.util.List;

public class LuaState {
    /** Pseudo-index of the globals table. */
    public final static int LUA_GLOBALSINDEX = -10002;
    // Error codes returned by LdoString
    private final static int LUA_ERRRUN = 2;
    private final static int LUA_ERRSYNTAX = 3;

    private Globals globals;
    private final List<LuaValue> stack = new ArrayList<>();

    LuaState() {
        globals = new Globals();
        LoadState.install(globals);
        LuaC.install(globals);
    }

    /**
     * Loads the standard libraries (and luajava) into the globals.
     */
    public void openLibs() {
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
        globals.load(new JseIoLib());
        globals.load(new JseOsLib());
        globals.load(new LuajavaLib());
    }

    /**
     * Compiles and runs a chunk. Returns 0 on success, LUA_ERRSYNTAX when it does not compile,
     * LUA_ERRRUN when it fails while running (the message is left on the stack).
     */
    public int LdoString(String str) {
        LuaValue chunk;
        try {
            chunk = globals.load(str, "=string");
        } catch (LuaError e) {
            push(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return LUA_ERRSYNTAX;
        }
        try {
            chunk.call();
            return 0;
        } catch (LuaError e) {
            push(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return LUA_ERRRUN;
        }
    }

    /**
     * Pushes t[k], t being the value at the given index.
     */
    public void getField(int index, String k) {
        push(valueAt(index).get(k));
    }

    /**
     * t[k] = value on top, t being the value at the given index; pops the value.
     */
    public void setField(int index, String k) {
        LuaValue t = valueAt(index);
        t.set(k, pop());
    }

    public void pushNil() {
        push(LuaValue.NIL);
    }

    /**
     * Pushes a Java object as a Lua value (LuaJ coercion: numbers, strings and booleans as such,
     * other objects as userdata whose public fields and methods Lua can use).
     */
    public void pushJavaObject(Object obj) {
        // LuaJava pushes any object as Java userdata; LuaJ's coercion here turns numbers, strings
        // and booleans into plain Lua values.
        push(CoerceJavaToLua.coerce(obj));
    }

    /**
     * Calls the function below the nArgs arguments on top, popping both, and pushes nResults
     * results (all of them when nResults is negative). Errors are thrown as LuaError.
     */
    public void call(int nArgs, int nResults) {
        int base = stack.size() - nArgs - 1;
        LuaValue function = stack.get(base);
        LuaValue[] args = new LuaValue[nArgs];
        for (int i = 0; i < nArgs; i++) {
            args[i] = stack.get(base + 1 + i);
        }
        while (stack.size() > base) {
            stack.remove(stack.size() - 1);
        }
        Varargs results = function.invoke(LuaValue.varargsOf(args));
        int n = nResults < 0 ? results.narg() : nResults;
        for (int i = 1; i <= n; i++) {
            push(results.arg(i));
        }
    }

    /**
     * A reference to the current value of a global.
     */
    public LuaObject getLuaObject(String globalName) {
        return new LuaObject(globals.get(globalName));
    }

    public boolean isClosed() {
        return globals == null;
    }

    public void close() {
        globals = null;
        stack.clear();
    }

    private void push(LuaValue value) {
        stack.add(value);
    }

    private LuaValue pop() {
        return stack.remove(stack.size() - 1);
    }

    private LuaValue valueAt(int index) {
        // Only the globals pseudo-index is handled; Lua's registry and environment pseudo-indices
        // would be read as stack positions here.
        if (index == LUA_GLOBALSINDEX) {
            return globals;
        }
        return stack.get(index > 0 ? index - 1 : stack.size() + index);
    }
}
