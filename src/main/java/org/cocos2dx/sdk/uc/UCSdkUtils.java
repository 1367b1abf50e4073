/*
 * Connects a Cocos2d-x Lua game to the UC game SDK for initialization, login, logout, exit,
 * payment, the float button and extended role data. Lua registers function handles through the
 * setters at the end, and SDK callbacks pass results back to them through Cocos2dxLuaJavaBridge.
 * init() checks the network, then ucSdkInit registers the logout listener and calls initSDK, whose
 * success sets bUCSdkInit and notifies Lua. A successful login creates and shows the float button
 * and hands the sid to Lua. A logout with status 0 clears bUCSdkInit so that the next init() sets
 * the SDK up again.
 */
package org.cocos2dx.sdk.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.GameActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class UCSdkUtils {
	/**
	 * getInstance creates this shared instance on first use, but the constructor is public, so
	 * other instances can still be made.
	 */
	public static UCSdkUtils instance = null;
	
	/**
	 * Context and activity are the same object, and the flag starts false so that the first init()
	 * runs the SDK setup.
	 */
	public UCSdkUtils(GameActivity activity)
	{
		mActivity = activity;
		mContext = activity;
		bUCSdkInit = false;
	}
	
	/**
	 * These hold Lua function handles. The value 0 means none is registered, and each callback
	 * checks for 0 before calling into Lua.
	 */
	private int mLuaFuncLoginSuccessCallback = 0;
	private int mLuaFuncLogoutSuccessCallback = 0;
	private int mLuaFuncInitSuccessCallback = 0;
	
	private Context mContext = null;
	public GameActivity mActivity = null;
	/**
	 * Only the initSDK success callback sets this true, and the logout notification with status 0
	 * sets it back to false. init() reads it to skip setup that has already been done.
	 */
	private Boolean bUCSdkInit = false;
	
	public static UCSdkUtils getInstance() 
	{
        // The cast works only when GameActivity.getContext() returns the GameActivity itself.
        if (instance == null) 
            instance = new UCSdkUtils((GameActivity) GameActivity.getContext());

        return instance;
    }
	
	public void init()
    {
    	// Once the SDK is initialized, init does nothing, so Lua can call it repeatedly.
    	if(bUCSdkInit == false)
    	{
    		if (!APNUtil.isNetworkAvailable(mContext)) 
    		{
				// Without a network, a dialog that cannot be cancelled waits for a choice. The
				// positive button calls init again, which checks the network again; the negative
				// button ends the process.
				AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
				ab.setMessage("网络未连接,请连接网络后重试");
				ab.setPositiveButton("重试",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						init();
					}
				});
				ab.setNegativeButton("退出",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
				ab.setCancelable(false);
				ab.show();
			} 
    		else 
    		{
				// 开始初始化环境
    			ucSdkInit();
			}
    	}
    }
    
	public void ucSdkInit()
    {
    	try {
			// The logout listener is registered before initSDK. Status -10 reruns ucSdkInit, -11
			// starts a login, -2 asks for a logout, and 0 removes the float button and informs
			// Lua.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						@Override
						public void callback(final int statuscode, String msg) {
							String s = "游戏接收到用户退出通知。" + msg+ statuscode;
							Log.e("UCGameSDK", s);
							if(statuscode == -10)
							{
								//游戏环境未初始化。
								ucSdkInit();
							}
							if(statuscode == -11)
							{
								ucSdkLogin();
							}
							if(statuscode == 0)
							{
								//用户退出登录成功
								ucSdkDestoryFloatButton();
								if (mLuaFuncLogoutSuccessCallback != 0) {
									Cocos2dxLuaJavaBridge
											.callLuaFunctionWithString(
													mLuaFuncLogoutSuccessCallback,
													"");
								}
								// After a logout, init() runs the SDK init again.
								bUCSdkInit = false;
							}
							if(statuscode == -2)
							{
								ucSdkLogout();
							}
							
						}
					});
		} catch (UCCallbackListenerNullException e1) {

		}
    	
		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(UCSdkConfig.cpId);
			gpi.setGameId(UCSdkConfig.gameId);
			gpi.setServerId(UCSdkConfig.serverId);
			// 是否显示加载SDK的Loading画面，默认为true：显示
			FeatureSwitch mfeatureswitch = new FeatureSwitch(true, false);
			gpi.setFeatureSwitch(mfeatureswitch);
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			UCGameSDK.defaultSDK().setLoginUISwitch(
					UCLoginFaceType.USE_WIDGET);
			// 调用SDK初始化接口
			UCGameSDK.defaultSDK().initSDK(
					mActivity,
					UCLogLevel.DEBUG,
					UCSdkConfig.debugMode,
					gpi,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							// 当code==0代表初始化成功
							Log.e("UCGameSDK", "UCGameSDK初始化接口返回数据 msg:"
									+ msg + ",code:" + code +",debug:"+UCSdkConfig.debugMode+ "\n");
							switch (code) {
							case 0:
								// 初始化成功
								bUCSdkInit = true;
								if (mLuaFuncInitSuccessCallback != 0) {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
											mLuaFuncInitSuccessCallback,
											"SUCCESS");
								}
								break;
							default:
								break;
							}
						}
					});// initSDK
		} catch (UCCallbackListenerNullException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
    }
    
    /**
     * Returns a non-empty sid only when the username equals the password, and an empty string
     * otherwise. The login hook turns the empty string into result -201.
     */
    private String verifyGameUser(String username, String password) {
		// 网游需联网验证，单机版随便写一个即可
		String sid = "";
		if (username.equals(password)) {
			sid = "0c3b8357-2b24-4b2f-97d9-c14ff687bd6d113550";
		}
		return sid;
	}
    
    public void ucSdkLogin() 
    {
		// The SDK login is started on the UI thread, so the whole call is posted through
		// runOnUiThread.
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try {
					// With gameAccountEnable false, the plain two-argument login in the else
					// branch runs and the hook is never built.
					boolean gameAccountEnable = false;
					String gameAccountTitle = "我爱封神";
					UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code="+code+",msg="+msg);
							if(code == 0)
							{
								// After a success the float button is created and then shown. Each
								// step posts its own runnable to the UI thread in that order, so
								// creation runs before showing. The sid is fetched again for Lua.
								UCGameSDK.defaultSDK().getSid();
								ucSdkCreateFloatButton();
								ucSdkShowFloatButton();
								// 登陆成功
								if (mLuaFuncLoginSuccessCallback != 0) {
									Cocos2dxLuaJavaBridge
											.callLuaFunctionWithString(
													mLuaFuncLoginSuccessCallback,
													UCGameSDK.defaultSDK().getSid());
								}
							}
							
							// Code -10 calls ucSdkInit directly, which skips the network check and
							// the bUCSdkInit guard in init().
							if(code == -10)
							{
								ucSdkInit();
							}
						}
					};
					
					if (gameAccountEnable) {
						IGameUserLogin gameUserLoginHook = new IGameUserLogin() {
							@Override
							public GameUserLoginResult process(final String userName,final String passWord) {
								GameUserLoginResult galr = new GameUserLoginResult();
								String sid = verifyGameUser(userName, passWord);
								// A null or empty sid gives result -201 with an empty sid, and
								// anything else gives result 0 with that sid.
								if (sid == null || sid == ""
										|| sid.length() <= 0) {
									galr.setLoginResult(-201);
									galr.setSid("");
								}else{
									galr.setLoginResult(0);
									galr.setSid(sid);
								}
								return galr;
							}
						};
						// 调用登录时，可以选择开启游戏管理账号登录，并对接口进行Hook;
						// 参数一：游戏活动对象
						// 参数二：回调监听器
						// 参数三：该接口的回调实现
						// 参数四：游戏管理账号显示的标题
						UCGameSDK.defaultSDK().login(mActivity, loginCallbackListener,gameUserLoginHook, gameAccountTitle);
					} else {
						UCGameSDK.defaultSDK().login(mActivity,loginCallbackListener);
					}
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}
    
    public void ucSdkExit()
    {
    	// Only code -702 removes the float button and ends the process. Every other code, -703
    	// included, returns control to the game.
    	UCGameSDK.defaultSDK().exitSDK(mActivity, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				// 用户确认退出时销毁悬浮按钮并结束进程
				if(-703 != code && -702 == code){
					ucSdkDestoryFloatButton();
					System.exit(0);
				}
			}
		});
    }
    
    public void ucSdkLogout()
    {
    	try {
			// The outcome arrives through the logout listener registered in ucSdkInit, where
			// status 0 completes the logout and clears bUCSdkInit.
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			
		}
    }
    
    private void ucSdkCreateFloatButton()
	{
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
		        try {
					UCGameSDK.defaultSDK().createFloatButton(mActivity,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode, String data) {
									// The float button callback only logs the status and data, and
									// the game takes no action on them.
									Log.d("SelectServerActivity`floatButton Callback", 
													"statusCode == "+ statuscode 
													+ "  data == " + data);
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}
    
    private void ucSdkShowFloatButton()
	{
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
		        try {
					// Shows the button at the fixed position 100.0, 50.0, posted to the UI thread
					// after the create step.
					UCGameSDK.defaultSDK().showFloatButton(mActivity, 100.0, 50.0, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}
    
    private void ucSdkDestoryFloatButton()
	{
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Called after a confirmed logout or exit. The call is posted to the UI thread
				// like the create and show steps.
				UCGameSDK.defaultSDK().destoryFloatButton(mActivity);
			}
		});
	}
    
    /**
     * Nothing in this class calls it. It handles -11 and -10 the same way the logout listener
     * does: a new login or a new SDK init.
     */
    private void ucSdkEnterUserCenter()
    {
    	try {
    		UCGameSDK.defaultSDK().enterUserCenter(mContext, 
    				new UCCallbackListener<String>() {
	    					@Override
	    					public void callback(final int statuscode, String data) {
		    					//此处获取/处理SDK回调值
		    					switch(statuscode){
		    						case -11 :
		    							ucSdkLogin();
		    							break;
		    						case -10 :
		    							//游戏未初始化，调用初始化方法
		    							ucSdkInit();
		    							break;              
		    						default:
		    							break;
		    					}
	    	}});
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	    
    /**
     * The same listener serves every payment. It only prints the order fields when the status is 0
     * and an order is present, and Lua is not notified of the result.
     */
    private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
        @Override
        public void callback(int statuscode, OrderInfo orderInfo) {
                if (statuscode == 0 && orderInfo!=null) {
                        String orderId = orderInfo.getOrderId();               // 获取UC订单号
                        float orderAmount = orderInfo.getOrderAmount(); // 订单金额
                        int payWay = orderInfo.getPayWay();                             // 支付方式
                        String payWayName = orderInfo.getPayWayName();  // 支付方式名称
                        System.out.print(orderId+","+orderAmount+","+payWay+","+payWayName);
                }
                
        }
    };
    
    public void ucSdkPay(String data)
    {
    	PaymentInfo pInfo = new PaymentInfo();
		// ServerId 固定为 0
    	pInfo.setServerId(0);
		// 从传入的 JSON 中读取支付参数
    	try 
    	{
			// Expects string values for customInfo, roleId, roleName, roleLevel, zoneId and
			// amount. A missing key throws at that field, which leaves the later fields unset, yet
			// pay is still called. For example, "amount":"6" gives 6.0f.
			JSONObject jsonExData = new JSONObject(data);
			String customInfo = jsonExData.getString("customInfo");
			pInfo.setCustomInfo(customInfo);
			String roleId = jsonExData.getString("roleId");
			pInfo.setRoleId(roleId);
			String roleName = jsonExData.getString("roleName");
			pInfo.setRoleName(roleName);
			String roleLevel = jsonExData.getString("roleLevel");
			pInfo.setGrade(roleLevel);
			String zoneId = jsonExData.getString("zoneId");
			float amount = Float.parseFloat(jsonExData.getString("amount"));
			pInfo.setAmount(amount);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
        try {
        	UCGameSDK.defaultSDK().pay(mContext, pInfo, payResultListener);
        } catch (UCCallbackListenerNullException e) {

        }
    }
    
    /**
     * Nothing in this class calls it. It sends fixed zone, zone-name and role values to the SDK
     * and always logs success.
     */
    private void ucSdkNotifyZone()
    {
    	String gameZoneId   = "111";        // 当前要进入的游戏区服ID，不能为空
		String gameZoneName = "龙吟虎啸";     // 当前要进入的游戏区服名称，不能为空
		String gameRoleName = "傲红尘";       // 当前登录的游戏角色名称，不能为空
		
		UCGameSDK.defaultSDK().notifyZone(gameZoneName, gameZoneId, gameRoleName);
		Log.e("UCGameSDK", "通知SDK用户进入游戏分区功能调用成功");
	
    }
    
    /**
     * Submits the parsed JSON under the key "loginGameRole". Any failure, including invalid JSON,
     * is caught and dropped without a log.
     */
    public void ucSdkSubmitExtendData(String data)
    {
    	try {
    		JSONObject jsonExData = new JSONObject(data);
    		UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
    		Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
    		Log.e("UCGameSDK", "data = "+data);
    	} catch (Exception e) {
    		
    	}
    }

	/**
	 * These accessors let Lua register or read the three callback handles, and 0 turns a callback
	 * off.
	 */
	public int getLuaFuncLoginSuccessCallback() {
		return mLuaFuncLoginSuccessCallback;
	}

	public void setLuaFuncLoginSuccessCallback(int mLuaFuncLoginSuccessCallback) {
		this.mLuaFuncLoginSuccessCallback = mLuaFuncLoginSuccessCallback;
	}

	public int getLuaFuncLogoutSuccessCallback() {
		return mLuaFuncLogoutSuccessCallback;
	}

	public void setLuaFuncLogoutSuccessCallback(int mLuaFuncLogoutSuccessCallback) {
		this.mLuaFuncLogoutSuccessCallback = mLuaFuncLogoutSuccessCallback;
	}

	public int getLuaFuncInitSuccessCallback() {
		return mLuaFuncInitSuccessCallback;
	}

	public void setLuaFuncInitSuccessCallback(int mLuaFuncInitSuccessCallback) {
		this.mLuaFuncInitSuccessCallback = mLuaFuncInitSuccessCallback;
	}
    
}
