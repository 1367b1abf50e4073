/*
 * Drives UCSdkUtils under Robolectric against the stub SDK and Lua bridge, judging each outcome
 * only by what those stubs log. setUp gives every test a new shared helper and a new SDK object.
 * start then picks online or offline before building GameActivity, whose onCreate runs the first
 * init. Work posted to the main thread is run by idling the main looper after each call or dialog
 * click, so the asserts see its result, and a process exit is turned into an exception.
 */
package org.cocos2dx.sdk.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.GameActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UCSdkUtilsTest {
	private ConnectivityManager cm;
	private NetworkInfo network;
	private GameActivity activity;
	private UCSdkUtils utils;

	@Before
	public void setUp() throws Exception
	{
		// 每个测试如同一个新进程：共享实例与 SDK 状态重新开始
		UCSdkUtils.instance = null;
		// Replacing the SDK's private static singleton with a new object clears the initialised
		// flag, sid, float button state and logout listener that the previous test left behind.
		Field sdk = UCGameSDK.class.getDeclaredField("sdk");
		sdk.setAccessible(true);
		sdk.set(null, new UCGameSDK());
		cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric's default active network is kept so that start and the retry test can switch
		// between it and none.
		network = cm.getActiveNetworkInfo();
	}

	private void start(boolean online)
	{
		shadowOf(cm).setActiveNetworkInfo(online ? network : null);
		// setup() runs onCreate, so the helper's first init happens here, under the network state
		// just set.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		utils = UCSdkUtils.getInstance();
	}

	private static List<String> logs(String tag)
	{
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			msgs.add(item.msg);
		return msgs;
	}

	private static List<String> lua()
	{
		return logs("Cocos2dxLuaJavaBridge");
	}

	private static List<String> sdkLogs(String prefix)
	{
		List<String> msgs = new ArrayList<String>();
		for (String msg : logs("UCGameSDK"))
			if (msg.startsWith(prefix))
				msgs.add(msg);
		return msgs;
	}

	private static String floatButton()
	{
		List<String> states = sdkLogs("floatButton ");
		// Gives the stub float button's latest state, and fails with an index error if the button
		// was never touched.
		return states.get(states.size() - 1);
	}

	private static void click(int which)
	{
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertExits(int which)
	{
		SecurityManager old = System.getSecurityManager();
		// Every permission passes, so the old manager can be put back, but System.exit throws with
		// its status; exit(0) thus reaches the assert as the message "exit 0".
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try {
			SecurityException e = assertThrows(SecurityException.class, () -> click(which));
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
	}

	private void login()
	{
		utils.ucSdkLogin();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startCreatesSharedUtilsAndInitsSdk()
	{
		start(true);
		assertSame(activity, utils.mActivity);
		// With the config values this expects "initSDK
		// cpId=10000,gameId=20000,serverId=1,debug=true -> 0:", which is the stub's parameter
		// text, the debug flag and code 0 with empty data.
		assertTrue(logs("UCGameSDK").containsAll(List.of("setOrientation PORTRAIT", "setLoginUISwitch USE_WIDGET",
				"initSDK cpId=" + UCSdkConfig.cpId + ",gameId=" + UCSdkConfig.gameId + ",serverId="
						+ UCSdkConfig.serverId + ",debug=" + UCSdkConfig.debugMode + " -> 0:")));
	}

	@Test
	public void initRunsOnceUntilLogoutAndSendsSuccessToLua()
	{
		start(true);
		assertTrue(lua().isEmpty());
		utils.setLuaFuncInitSuccessCallback(7);
		// start already initialised the SDK, so this call neither repeats initSDK nor reaches the
		// Lua callback.
		utils.init();
		assertEquals(1, sdkLogs("initSDK").size());
		assertTrue(lua().isEmpty());
		// 登出之后可再次初始化
		login();
		utils.ucSdkLogout();
		shadowOf(Looper.getMainLooper()).idle();
		// After logout, init runs again and, with handle 7 now set, sends "7:SUCCESS".
		utils.init();
		assertEquals(2, sdkLogs("initSDK").size());
		assertEquals(List.of("7:SUCCESS"), lua());
	}

	@Test
	public void initWithoutNetworkAsksToRetryOrExit()
	{
		start(false);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请连接网络后重试", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		click(DialogInterface.BUTTON_POSITIVE);
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(logs("UCGameSDK").contains("setOrientation PORTRAIT"));
		assertExits(DialogInterface.BUTTON_NEGATIVE);

		// Still offline, so init shows the dialog again; the network comes back before retry,
		// which then initialises.
		utils.init();
		shadowOf(cm).setActiveNetworkInfo(network);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(logs("UCGameSDK").contains("setOrientation PORTRAIT"));
	}

	@Test
	public void loginShowsFloatButtonAndSendsSid()
	{
		start(true);
		utils.setLuaFuncLoginSuccessCallback(5);
		login();
		assertTrue(logs("UCGameSDK").contains("floatButton created"));
		assertEquals("floatButton shown at 100.0,50.0:true", floatButton());
		assertEquals(List.of("5:" + UCGameSDK.defaultSDK().getSid()), lua());
	}

	@Test
	public void loginBeforeInitRunsInit()
	{
		start(false);
		utils.setLuaFuncLoginSuccessCallback(5);
		login();
		// The offline start left the SDK uninitialised, so the stub answers -10 and the helper
		// then runs init; with no sid, Lua hears nothing.
		assertTrue(logs("UCGameSDK").containsAll(List.of("login -> -10:", "setOrientation PORTRAIT")));
		assertTrue(lua().isEmpty());
	}

	@Test
	public void logoutRemovesFloatButtonAndTellsLua()
	{
		start(true);
		login();
		utils.setLuaFuncLogoutSuccessCallback(9);
		utils.ucSdkLogout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("floatButton none", floatButton());
		// The stub's logout answers 0 with empty data, so Lua receives "9:" with nothing after the
		// colon.
		assertEquals(List.of("9:"), lua());
	}

	@Test
	public void logoutWithNobodyLoggedInLogsIn()
	{
		start(true);
		utils.setLuaFuncLoginSuccessCallback(5);
		utils.ucSdkLogout();
		shadowOf(Looper.getMainLooper()).idle();
		// Initialised but with no sid, the stub gives -11, on which the helper starts a login, so
		// the login callback fires.
		assertTrue(logs("UCGameSDK").contains("logout -> -11:"));
		assertEquals(List.of("5:" + UCGameSDK.defaultSDK().getSid()), lua());
	}

	@Test
	public void exitGoesOnOrEndsTheProcess()
	{
		start(true);
		login();
		utils.ucSdkExit();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("floatButton shown at 100.0,50.0:true", floatButton());
		utils.ucSdkExit();
		// Positive answers -702, and the float button is destroyed before System.exit is reached.
		assertExits(DialogInterface.BUTTON_POSITIVE);
		assertEquals("floatButton none", floatButton());
	}

	@Test
	public void payHandsThePaymentToTheSdkUnpaid()
	{
		start(true);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			utils.ucSdkPay("{\"customInfo\":\"c\",\"roleId\":\"r\",\"roleName\":\"n\",\"roleLevel\":\"12\","
					+ "\"zoneId\":\"1\",\"amount\":\"6.00\"}");
		} finally {
			System.setOut(out);
		}
		assertTrue(logs("UCGameSDK").contains(
				"pay serverId=0,customInfo=c,roleId=r,roleName=n,grade=12,amount=6.0 -> -1:null"));
		assertEquals("", printed.toString());
	}

	@Test
	public void payWithMissingKeyOrBadAmount()
	{
		start(true);
		utils.ucSdkPay("{\"customInfo\":\"c\",\"roleId\":\"r\"}");
		assertTrue(logs("UCGameSDK").contains(
				"pay serverId=0,customInfo=c,roleId=r,roleName=null,grade=null,amount=0.0 -> -1:null"));
		// A non-numeric amount is not caught: NumberFormatException leaves ucSdkPay.
		assertThrows(NumberFormatException.class, () -> utils.ucSdkPay("{\"customInfo\":\"c\",\"roleId\":\"r\","
				+ "\"roleName\":\"n\",\"roleLevel\":\"12\",\"zoneId\":\"1\",\"amount\":\"six\"}"));
	}

	@Test
	public void submitExtendDataSendsLoginGameRole()
	{
		start(true);
		utils.ucSdkSubmitExtendData("{\"roleId\":\"r\"}");
		// Malformed JSON sends nothing and throws nothing, so only the first payload reaches the
		// SDK, as type loginGameRole.
		utils.ucSdkSubmitExtendData("{");
		assertEquals(List.of("submitExtendData loginGameRole {\"roleId\":\"r\"}"), sdkLogs("submitExtendData"));
	}
}
