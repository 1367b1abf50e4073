// Stand-in for the Cocos2d-x engine's Lua bridge, not rebuilt: there is no Lua here, so it logs
// the Lua function handle and the value that it would hand to Lua.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static void callLuaFunctionWithString(int luaFunctionId, String value)
	{
		Log.d("Cocos2dxLuaJavaBridge", luaFunctionId + ":" + value);
	}
}
