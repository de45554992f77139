/*
 * Bridges native game code to the Baidu game SDK. InitAPI must run first: it creates the
 * singleton, calls native Initbd, installs the handler and starts a timer that posts
 * MSG_NDK_PROCESS to it every 500 ms. The public entry points Login, Logout, Charge, InitCpp,
 * Regist and AccountManager only queue messages, and the handler runs the matching do* method,
 * which calls the SDK. SDK callbacks report back through the native On* methods, mostly with 1 for
 * success and 0 for failure. Static state shared by loginResponse, doLogout, the session-invalid
 * listener and LoginCheck holds the login flag, the session token and the account name.
 */
package com.lh.cn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.Timer;
import java.util.TimerTask;

public class NdlhAPI extends NdlhAPIbase {
	private static final String LOG_TAG = "com.nd.lh.NdlhAPI";
	/**
	 * Codes handled together with the inherited ones. MSG_ONLOGIN and MSG_ONLOGOUT carry a result
	 * in arg1 and are sent delayed, so OnLogin and OnLoginOut run later on the handler.
	 */
	private static final int MSG_ACCOUNTMGR = 110;
	private static final int MSG_ONLOGIN = 300;
	private static final int MSG_ONLOGOUT = 301;

	private static final String PARAM_CHARGE_AMOUNT = "PARAM_CHARGE_AMOUNT";
	private static final String PARAM_CHARGE_RATIO = "PARAM_CHARGE_RATIO";
	private static final String PARAM_CHARGE_COINNAME = "PARAM_CHARGE_COINNAME";
	private static final String PARAM_CHARGE_ODERID = "PARAM_CHARGE_ODERID";
	private static final String PARAM_CHARGE_PAYDESC = "PARAM_CHARGE_PAYDESC";
	
	public static final String PARAM_INIT_APPID = "PARAM_INIT_APPID";
	public static final String PARAM_INIT_APPKEY = "PARAM_INIT_APPKEY";
	public static final String PARAM_INIT_APPSECRET = "PARAM_INIT_APPSECRET";
	public static final String PARAM_INIT_ORIENT = "PARAM_INIT_ORIENT";
	public static final String PARAM_RESULT_CODE = "PARAM_RESULT_CODE";

	private static NdlhAPI s_instance = null;
    /**
     * Access token from the last login success, reused by LoginCheck; empty until the first
     * success.
     */
    private static String dk_SessionId = "";
    /**
     * Set by loginResponse to the literal "null"; LoginCheck falls back to it when accname is
     * empty.
     */
    private static String dk_AccountName = "";
	
	/**
	 * True after a successful login and reset by doLogout or an expired session, so a second login
	 * success is treated as an account switch.
	 */
	private static boolean s_islogined = false;
	
	private static ActivityAnalytics mActivityAnalytics;
	private static ActivityAdPage mActivityAdPage;

	
	private String  mAppKey = "";
	/**
	 * Set by InitCpp; when true, a login success is sent to native HttpReq instead of straight to
	 * OnLogin.
	 */
	private boolean mIdTransform = false;

	public native static void Initbd();

	/**
	 * s_instance must be assigned before InitCpp or loginResponse runs, because both dereference
	 * it.
	 */
	public static void InitAPI(Object objActive) {
		s_instance = new NdlhAPI();
		NdlhAPIbase.InitAPI(objActive);
		Initbd();

		s_handler = new Handler() {
			public void handleMessage(Message msg) {
				// MSG_NDK_PROCESS arrives every 500 ms and is not logged, to keep the log readable.
				if (msg.what != MSG_NDK_PROCESS)
					NdLogd(LOG_TAG, "handleMessage " + msg);
				switch (msg.what) {
				case MSG_NDK_PROCESS: {
					NDKProcess();
				}
					break;
				case MSG_LOGIN:
					doLogin();
					break;
				case MSG_LOGOUT:
					doLogout();
					break;
				case MSG_ACCOUNTMGR:
					doAccountManager();
					break;
				case MSG_REGIST:
					doRegist();
					break;
				case MSG_CHARGE: {
					float amount = msg.getData().getFloat(PARAM_CHARGE_AMOUNT);
					int ratio = msg.getData().getInt(PARAM_CHARGE_RATIO);
					String coinname = msg.getData().getString(
							PARAM_CHARGE_COINNAME);
					String paydesc = msg.getData().getString(
							PARAM_CHARGE_PAYDESC);
					String oderid = msg.getData()
							.getString(PARAM_CHARGE_ODERID);
					doCharge(amount, ratio, coinname, oderid, paydesc);
				}
					break;
				case MSG_INIT: {
					String appid = msg.getData().getString(PARAM_INIT_APPID);
					String appkey = msg.getData().getString(PARAM_INIT_APPKEY);
					String appsecret = msg.getData().getString(
							PARAM_INIT_APPSECRET);
					boolean islandspace = msg.getData().getBoolean(
							PARAM_INIT_ORIENT);
					doInit(appid, appkey, appsecret, islandspace);
				}
					break;
				case MSG_ONLOGIN: {
					OnLogin(msg.arg1, "");
					break;
				}
				case MSG_ONLOGOUT: {
					OnLoginOut(msg.arg1, "");
					break;
				}
				default:
					break;
				}
				if (msg.what != MSG_NDK_PROCESS)
					NdLogd(LOG_TAG, "handleMessage done");
			}
		};
		// Posts MSG_NDK_PROCESS right away and then every 500 ms, so NDKProcess runs on the handler
		// thread rather than the timer thread.
		s_timer = new Timer();
		s_timer.schedule(new TimerTask() {
			@Override
			public void run() {
				s_handler.sendEmptyMessage(MSG_NDK_PROCESS);
			}
		}, 0L, 500L);
	}

	/**
	 * Calls doInit directly on the caller's thread rather than through the handler; the empty
	 * secret does not matter because doInit never reads appsecret.
	 */
	public static void OnCreateParam(Message msg) {
		NdLogd(LOG_TAG, "OnCreateParam");
		String appid = msg.getData()
				.getString(NdlhAPI.PARAM_INIT_APPID);
		String appkey = msg.getData()
				.getString(NdlhAPI.PARAM_INIT_APPKEY);
		boolean islandspace = msg.getData().getBoolean(
				NdlhAPI.PARAM_INIT_ORIENT);
		doInit(appid,appkey,"",islandspace);
	}

	/**
	 * Packs the init arguments into a Bundle under the PARAM_INIT keys, which the MSG_INIT case
	 * reads back before calling doInit.
	 */
	public static void InitCpp(String appid, String appkey, String appsecret,
			boolean islandspace, boolean idtransform) {
		Message msg = new Message();
		msg.what = MSG_INIT;

		Bundle bundle = new Bundle();
		bundle.putString(PARAM_INIT_APPID, appid);
		bundle.putString(PARAM_INIT_APPKEY, appkey);
		bundle.putString(PARAM_INIT_APPSECRET, appsecret);
		bundle.putBoolean(PARAM_INIT_ORIENT, islandspace);

		// Set synchronously before MSG_INIT is queued, so the flag is in place before init
		// runs.
		s_instance.mIdTransform = idtransform;

		msg.setData(bundle);
		s_handler.sendMessage(msg);
	}

	/**
	 * appid must be a decimal integer string, because Integer.valueOf throws NumberFormatException
	 * for anything else, and for null. The init result comes later through OnInit, 1 for code 0
	 * and 0 for any other code. The listeners are registered right after init is requested,
	 * without waiting for its result.
	 */
	public static void doInit(String appid, String appkey, String appsecret,
			boolean islandspace) {
		NdLogd(LOG_TAG, String.format(
				"doInit appid:%s appkey:%s islandspace:%b", appid,
				appkey, islandspace));
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(Integer.valueOf(appid));
		mBDGameSDKSetting.setAppKey(appkey);
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		if (islandspace) {
			// 横屏
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		} else {
			// 竖屏
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}
		BDGameSDK.init(s_parentActivity, mBDGameSDKSetting,
				new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						switch (resultCode) {
						case 0: // init success
							NdLogd(LOG_TAG, "doInit INIT_SUCCESS ");
							// 已成功初始化SDK
							OnInit(1, "");
							break;
						default:
							// 未初始化SDK
							NdLogd(LOG_TAG, "doInit INIT_FAIL " + resultCode);
							OnInit(0, "");
							break;
						}
					}
				});
		// 注册切换账号回调
		BDGameSDK.setSuspendWindowChangeAccountListener(loginResponse);
		// 登录状态失效回调接口
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Clears the login flag and reports OnLoginOut(1) about 400 ms later through the
				// handler, as doLogout does.
				if (resultCode == 0) { // session invalid
					s_islogined = false;
					Message msg = new Message();
					msg.what = MSG_ONLOGOUT;
					msg.arg1 = 1;
					s_handler.sendMessageDelayed(msg, 400);
				}
			}
		});
		// 统计类实例化
		mActivityAnalytics = new ActivityAnalytics(s_parentActivity);
		// 广告类实例化
		mActivityAdPage = new ActivityAdPage(s_parentActivity, new ActivityAdPage.Listener() {
			@Override
            public void onClose() {
            }
		});
		
		NdLogd(LOG_TAG, "doInit done");
	}

	public static void Regist() {
		NdLogd(LOG_TAG, "Regist");
		s_handler.sendEmptyMessage(MSG_REGIST);
	}

	/**
	 * The SDK registers accounts on its login page and signs the new account in, so the result goes
	 * to OnRegist and then on as a login.
	 */
	public static void doRegist() {
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// OnRegist runs before loginResponse, so native code gets the register result
				// before the login result for the same response.
				OnRegist(resultCode == 0 ? 1 : 0, "");
				loginResponse.onResponse(resultCode, resultDesc, extraData);
			}
		});
	}

	public static void Login() {
		NdLogd(LOG_TAG, "Login");
		s_handler.sendEmptyMessage(MSG_LOGIN);
		NdLogd(LOG_TAG, "Login done");
	}

	/**
	 * Shared by doLogin, doRegist and the suspend-window account switch, so every login result
	 * ends here. Code -20 queues OnLogin(2) after 300 ms, 0 is handled as success, and any other
	 * code gives OnLogin(0).
	 */
	private static IResponse<Void> loginResponse = new IResponse<Void>() {
		@Override
		public void onResponse(int resultCode, String resultDesc, Void extraData) {
			switch (resultCode) {
			case -20: {
				Message msg = new Message();
				msg.what = MSG_ONLOGIN;
				msg.arg1 = 2;
				s_handler.sendMessageDelayed(msg, 300);
				break;
			}
			case 0: // login success
				// OnLoginOut(6) reaches native code before the new login result, so the old
				// account is ended first.
				if (s_islogined) { // 表示已经登录成功，现在是切换账号
					OnLoginOut(6,"");
				}
				final String _userName = "null";
				final String _userId = BDGameSDK.getLoginUid();
				final String _userSessionId = BDGameSDK.getLoginAccessToken();
				// Space-separated "uid name token"; for example uid 123 and token abc give "123
				// null abc".
				String param =String.format("%s %s %s", _userId, _userName,_userSessionId);
				NdLogd(LOG_TAG, "doLogin success"+_userId);
				dk_SessionId = _userSessionId;
				dk_AccountName = _userName;
				if(s_instance.mIdTransform == true){
					NdLogd(LOG_TAG, "doLogin success Transform");
					HttpReq(1,_userId,_userSessionId,"","");
					NdLogd(LOG_TAG, "doLogin HttpReq "+ _userId);
				}else{
					NdLogd(LOG_TAG, "doLogin success No Transform");
					OnLogin(1,param);
					NdLogd(LOG_TAG, "doLogin success"+_userId+"c++ done");
				}

				// Set in both branches, so the next success is treated as an account switch even
				// while the HttpReq result is still pending.
				s_islogined = true;
				break;
			default:
				NdLogd(LOG_TAG, "doLogin LOGIN_FAIL");
				OnLogin(0, "");					
				break;
			}
		}
	};

	public static void doLogin() {
		NdLogd(LOG_TAG, "doLogin");
		BDGameSDK.login(loginResponse);
		NdLogd(LOG_TAG, "dkLogin done");
	}

	/**
	 * accname must not be null, because isEmpty is called on it. An empty name falls back to
	 * dk_AccountName and then to "null". Success sends four fields, "accid name session secret",
	 * using the stored session token.
	 */
	public static void LoginCheck(int nSucess, String accid, String accname,
			String sesstion_secret,String err) {
		NdLogd(LOG_TAG, "NdlhAPI.LoginCheck "+String.format("sucess%d accid:%s accname:%s err:%s", 
				nSucess, accid,accname,err));
		if(nSucess == 1){
			String strName = accname;
			if(strName.isEmpty())
			{
				strName = dk_AccountName;
			}
			if(strName.isEmpty()){
				strName = "null";
			}
			OnLogin(1,String.format("%s %s %s %s",accid,strName,dk_SessionId,sesstion_secret));
		}else{
			OnLogin(0, "");
		}
	}

	public static void AccountManager() {
		NdLogd(LOG_TAG, "AccountManager");
		s_handler.sendEmptyMessage(MSG_ACCOUNTMGR);
	}

	public static void doAccountManager() {
		
	}

	public static void Logout() {
		NdLogd(LOG_TAG, "Logout");
		s_handler.sendEmptyMessage(MSG_LOGOUT);
	}
	
	/**
	 * When the SDK reports no login, nothing is sent, so native code gets no OnLoginOut for that
	 * call.
	 */
	public static void doLogout() {
		if (BDGameSDK.isLogined()) {
			BDGameSDK.logout();
			s_islogined = false;
			Message msg = new Message();
			msg.what = MSG_ONLOGOUT;
			msg.arg1 = 1;
			s_handler.sendMessageDelayed(msg, 400);
			NdLogd(LOG_TAG, "doLogout call done");
		}
	}

	/**
	 * The base Exit runs first, then the ad page is torn down, and the SDK is destroyed last.
	 */
	public static void Exit() {
		NdLogd(LOG_TAG, "Exit");
		NdlhAPIbase.Exit();
		
		if(mActivityAdPage != null){
		    mActivityAdPage.onDestroy();
		}
		BDGameSDK.destroy();
	}
	
	/**
	 * Queues the charge arguments under the PARAM_CHARGE keys for doCharge on the handler thread.
	 */
	public static void Charge(float amount, int ratio, String coinname,
			String orderid, String paydesc) {
		NdLogd(LOG_TAG, "Charge "+String.format("amount:%f ratio:%d coin:%s oderid:%s paydesc:%s", 
				amount, ratio,coinname,orderid,paydesc));
		Message msg = new Message();
		msg.what = MSG_CHARGE;

		Bundle bundle = new Bundle();
		bundle.putFloat(PARAM_CHARGE_AMOUNT, amount);
		bundle.putInt(PARAM_CHARGE_RATIO, ratio);
		bundle.putString(PARAM_CHARGE_COINNAME, coinname);
		bundle.putString(PARAM_CHARGE_PAYDESC, paydesc);
		bundle.putString(PARAM_CHARGE_ODERID, orderid);

		msg.setData(bundle);
		s_handler.sendMessage(msg);
	}

	public static void doCharge(float amount, int ratio, String coinname,
			String orderid, String paydesc) {
        final PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(orderid);
        payOrderInfo.setProductName(coinname);
        // Yuan to cents, rounded to the nearest cent: 12.5 becomes 1250 and 1.05 becomes 105.
        payOrderInfo.setTotalPriceCent(Math.round(100 * amount)); // 以分为单位
        payOrderInfo.setRatio(1); // 价格以元为单位时，必须使用1，否则以自定义的比例计算
        payOrderInfo.setExtInfo(""); // cp开发者扩展信息，在支付结果通知时原样返回
        // Maps SDK codes to OnCharge: 0 gives 1, -31 and -32 give 0, -30 gives 2, and any other
        // code makes no callback at all.
        BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                    PayOrderInfo extraData) {
                NdLogd(LOG_TAG,"doCharge onResponse"+String.format("resultCode:%d resultDesc:%s",
                                resultCode, resultDesc));
                switch (resultCode) {
                case 0:
                	NdLogd(LOG_TAG, "doCharge onResponse ResultCode.PAY_SUCCESS");
                    OnCharge(1,"");
                    break;
                case -31:
                	NdLogd(LOG_TAG, "doCharge onResponse ResultCode.PAY_FAIL");
                    OnCharge(0,"");
                    break;
                case -30:
                	NdLogd(LOG_TAG, "doCharge onResponse ResultCode.PAY_CANCEL");
                    OnCharge(2,"");
                    break;
                case -32:
                	NdLogd(LOG_TAG, "doCharge onResponse ResultCode.PAY_SUBMIT_ORDER");
                    OnCharge(0,"");
                    break;
                default:
                    break;
                }
            }
        });
		
	}

    public static void onActivityResult(int requestCode, int resultCode,
            Intent data) {
    	NdLogd("NdlhAPI","onActivityResult");
    }

    /**
     * Both objects are created only in doInit, so the null checks skip forwarding until init has
     * run.
     */
    public static void onResume() {
    	NdLogd("NdlhAPI","onResume");
    	if(mActivityAdPage != null){
    		mActivityAdPage.onResume();
    	}
    	if(mActivityAnalytics != null){
    		mActivityAnalytics.onResume();
    	}
    }

    /**
     * The context argument is not used.
     */
    public static void onPause(Context context) {
    	NdLogd("NdlhAPI","onPause");
    		if(mActivityAnalytics != null){
    			mActivityAnalytics.onPause();
    		}
        	if(mActivityAdPage != null){
        		mActivityAdPage.onPause();
        	}  	
    }
    
    public static void onStop() {
    	NdLogd("NdlhAPI","onStop");
    	if(mActivityAdPage != null){
    		mActivityAdPage.onStop();
    	} 
    }

    /**
     * Implemented in native code; the On* methods carry results back to it, and NDKProcess is
     * driven by the 500 ms timer messages.
     */
    public native static void HttpReq(int type, String userId, String sessionId, String extra1, String extra2);

    public native static void NDKProcess();

    public native static void OnBuy(String productId, int count, int result);

    public native static void OnCharge(int result, String param);

    public native static void OnInit(int result, String param);

    public native static void OnLogin(int result, String param);

    public native static void OnLoginOut(int result, String param);

    public native static void OnRegist(int result, String param);

}
