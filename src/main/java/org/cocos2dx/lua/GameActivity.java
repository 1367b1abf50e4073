/*
 * Launches the game: after the engine activity's own setup, the shared UC SDK helper initialises
 * the SDK.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.sdk.uc.UCSdkUtils;

public class GameActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 创建共享的 UCSdkUtils 并初始化 SDK
		UCSdkUtils.getInstance().init();
	}
}
