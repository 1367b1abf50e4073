// Stand-in for the UC game SDK (a sign-in and billing service), not rebuilt: it keeps the state
// that its callers see, logs what it got and what it answers, and its pay answers unpaid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static UCGameSDK sdk = new UCGameSDK();

	private boolean initialised = false;
	private String sid = null;
	private String floatButton = "none";
	private UCCallbackListener<String> logoutListener = null;

	public static UCGameSDK defaultSDK()
	{
		return sdk;
	}

	private static void check(Object listener) throws UCCallbackListenerNullException
	{
		if (listener == null)
			throw new UCCallbackListenerNullException();
	}

	private static <T> void answer(String call, UCCallbackListener<T> listener, int code, T data)
	{
		Log.d(TAG, call + " -> " + code + ":" + data);
		listener.callback(code, data);
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException
	{
		check(listener);
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation)
	{
		Log.d(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType faceType)
	{
		Log.d(TAG, "setLoginUISwitch " + faceType);
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException
	{
		check(listener);
		initialised = true;
		answer("initSDK " + info + ",debug=" + debugMode, listener, 0, "");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException
	{
		check(listener);
		if (!initialised)
		{
			answer("login", listener, -10, "");
			return;
		}
		// The stub signs in at once with a random UUID as sid and shows no login screen, unlike
		// the real SDK, which takes the user through its own sign-in.
		sid = UUID.randomUUID().toString();
		answer("login", listener, 0, sid);
	}

	public void login(Activity activity, UCCallbackListener<String> listener, IGameUserLogin hook, String title)
			throws UCCallbackListenerNullException
	{
		login(activity, listener);
	}

	public String getSid()
	{
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException
	{
		check(logoutListener);
		if (!initialised)
			answer("logout", logoutListener, -10, "");
		else if (sid == null)
			answer("logout", logoutListener, -11, "");
		else
		{
			sid = null;
			answer("logout", logoutListener, 0, "");
		}
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener)
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		ab.setMessage("确定退出游戏吗?");
		ab.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				answer("exitSDK", listener, -702, "");
			}
		});
		ab.setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				answer("exitSDK", listener, -703, "");
			}
		});
		ab.show();
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException
	{
		check(listener);
		floatButton = "created";
		Log.d(TAG, "floatButton " + floatButton);
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException
	{
		floatButton = "shown at " + x + "," + y + ":" + visible;
		Log.d(TAG, "floatButton " + floatButton);
	}

	public void destoryFloatButton(Activity activity)
	{
		floatButton = "none";
		Log.d(TAG, "floatButton " + floatButton);
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException
	{
		check(listener);
		answer("enterUserCenter", listener, !initialised ? -10 : sid == null ? -11 : 0, "");
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException
	{
		// No payment screen opens, and the listener is answered before pay returns, unlike the
		// real SDK, where the player pays through its own interface.
		check(listener);
		// 计费不在此实现：一律回答未支付
		answer("pay " + info, listener, -1, null);
	}

	public void notifyZone(String zoneName, String zoneId, String roleName)
	{
		Log.d(TAG, "notifyZone " + zoneName + "," + zoneId + "," + roleName);
	}

	public void submitExtendData(String type, JSONObject data)
	{
		Log.d(TAG, "submitExtendData " + type + " " + data);
	}
}
