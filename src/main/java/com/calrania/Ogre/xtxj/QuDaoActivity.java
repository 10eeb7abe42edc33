/*
 * Connects the engine activity to the QuickSDK channel SDK for init, login, account switching,
 * logout, payment, role reporting and exit. onCreate registers the SDK notifiers, initializes the
 * SDK once per process, sets up fullscreen immersive mode and hands a channel tag to the native
 * library, and each later lifecycle callback is forwarded to Sdk. Requests from the game (login,
 * logout, pay, role reports) are posted to mBackKeyHandler. SDK results come back through the
 * notifiers, which pass Vectors of key/value strings to the game with sendDataToGame and a numeric
 * code. Role data arrives through setStringValue as '@'-separated records kept in instance fields
 * that pay and setUserInfo read, while the account id and token are static.
 */
package com.calrania.Ogre.xtxj;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class QuDaoActivity extends OgreInstanceActivity {
	
	/**
	 * Default channel tag; onCreate overwrites it with channel + "|" + channel + QUDAO_SUFFIX and
	 * hands it to OgreJNILib when mIsSupportGLES3 is set.
	 */
	public static String QUDAO_NAME = "|sdkui|qudaochongzhi";

	private static final String QUDAO_SUFFIX = "|sdkui|qudaochongzhi";

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;
	
	/**
	 * Most recently created instance, assigned near the end of onCreate; the SDK calls and
	 * getInstanceMe use it instead of this.
	 */
	public static     QuDaoActivity   gameActive;
	private static boolean  SDK_INIT = false;
	/**
	 * Static so Sdk init runs at most once per process, even when the activity is recreated or the
	 * permission callback arrives after onCreate has already initialised.
	 */
	private static boolean has_INIT=false;
	String m_userName = "";			//用户名称
	String sToken = "";					//秘钥

	/**
	 * Payment amount handed to OrderInfo.setAmount, derived in pay as money * 0.01.
	 */
	float qian = 0;

	String goodsName = "";

	String goodsId 			= "";

	String userType 		= "";

	String userId 			= "";			//用户ID	    

	String serverCode 		= "1";   		//服务器ID

	String serverName 		= "1";   		//服务器名称

	String roleId 			= "0";     		//角色ID

	String roleLevel 		= "1";    		//角色等级,无则传0
	String roleName 		="";
	/**
	 * Static account id and token, written by the login and switch-account notifiers and reused in
	 * the verifyRealName message.
	 */
	public static String m_uid="";
	public static String m_token="";

	/**
	 * Parsed as an int from the first '@' field of a role record in setStringValue.
	 */
	int types = 0;

	String unionName		="";		//工会名称
	String unionID		="";			//工会ID
	String gameMoney 	="";	//游戏币剩余数量
	String professionID	="";
	String professionName	="";
	String gender ="";		//性别
	String powerValue ="";			//角色战力
	String vipLevel ="";				//vip等级
	String unionTitleID ="";		//工会职位ID
	String unionTitleName ="";		//工会职位名称
	String friendList ="";
	String roleCreateTime ="";		//角色创建时间

	String sOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuickSDK.getInstance().setIsLandScape(true);
		// Any exception from notifier registration or init is swallowed, and the lifecycle
		// forwarding below still runs.
		try {
			Log.i(TAG, "initQkNotifiers");
			// Notifiers are registered before init so the SDK's init result reaches InitNotifier,
			// which calls onQudaoSDKInitFinish.
			initQkNotifiers();
			if (!has_INIT)
			{
				has_INIT=true;
				Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
			}
		} catch (Exception e) {
		}

		// Each lifecycle override in this class calls super first and then the matching Sdk
		// method.
		Sdk.getInstance().onCreate(this);
		
		getLocLat(); 
		getIpAddress();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The visibility listener is installed before the first setImmersiveMode so later bar
		// reappearances are undone; both do nothing unless CanSetImmersiveMode holds.
		setUIVisibleListener();
		setImmersiveMode();

		
		R_raw_logo = "android.resource://"+this.getPackageName()+"/"+R.raw.logo;
		m_appName=(String) this.getResources().getText(R.string.app_name);
		
		initViewData(R.layout.main, com.demo.jg.R.integer.status_bar_notification_info_maxnum,
				com.demo.jg.R.integer.config_tooltipAnimTime, com.demo.jg.R.integer.abc_config_activityDefaultDur,
				com.demo.jg.R.integer.cancel_button_image_alpha, com.demo.jg.R.integer.abc_config_activityShortDur);
		gameActive=this;
		readChannelTxT();
		
		// Built after readChannelTxT so it uses the channel just read; e.g. channel "abc" gives
		// "abc|abc|sdkui|qudaochongzhi".
		QUDAO_NAME = channel + "|" + channel + QUDAO_SUFFIX;
		if(mIsSupportGLES3){
			OgreJNILib.setQuDao(QUDAO_NAME);
		}
		
		
	}

	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] args, int[] _results) {
		// Only the first result decides; an empty results array also takes the else branch,
		// showing the toast and exiting the process.
		int _length=_results.length;
		if(_length > 0 && _results[0] == PackageManager.PERMISSION_GRANTED){
			initQkNotifiers();
			// Same once-per-process guard as onCreate, so a grant after a successful init does not
			// init again; the notifiers are simply registered again.
			if (!has_INIT)
			{
				has_INIT=true;
				Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
			}
		}else{
			Toast.makeText(this,"获取必需的权限失败",Toast.LENGTH_SHORT).show();
			System.exit(0);
			finish();
		}
	}

	public void initSDK(String appId)
	{
	}
	

	/**
	 * Returns the static instance as Object, null before any onCreate has assigned it.
	 */
	public static Object getInstanceMe() {
		return gameActive;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("test", "onResume");
		Sdk.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(this,requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		Log.i("Ogre", "quick onDestroy");
		super.onDestroy();
		Sdk.getInstance().onDestroy(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;

		switch(keyCode) {

		case KeyEvent.KEYCODE_BACK:
			Log.i(TAG,"quick onKeyDown()");
			// When the SDK supplies its own exit dialog the SDK exit flow starts and
			// ExitNotifier.onSuccess finishes the activity; otherwise popUpMyExitDialog re-checks
			// the same flag and falls back to the base dialog.
			if ( QuickSDK.getInstance().isShowExitDialog()){
				Sdk.getInstance().exit(gameActive);
			}else {
				popUpMyExitDialog();
			}
			// Back is reported as not handled here whichever path was taken.
			bRet = false;
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		} 

		return bRet;
	}
	/**
	 * Treats a device with neither a permanent menu key nor a hardware back key as having an
	 * on-screen navigation bar.
	 */
	private static boolean checkDeviceHasNavigationBar(Context context) {
	    final boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
	    final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		return !hasMenuKey && !hasBackKey;
	}

	/**
	 * Immersive flags need API 19 (KITKAT) and are only applied when the navigation bar is on
	 * screen.
	 */
	private static boolean CanSetImmersiveMode(Context context){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& checkDeviceHasNavigationBar(context);
	}

	private void setImmersiveMode() {
		if(CanSetImmersiveMode(this))
		{
			// IMMERSIVE_STICKY with HIDE_NAVIGATION and FULLSCREEN hides both bars while letting a
			// swipe show them briefly; the LAYOUT flags keep the layout from resizing as the bars
			// come and go.
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			try {
				getWindow().getDecorView().setSystemUiVisibility(uiOptions);        
			} catch (Throwable e) {
				e.printStackTrace();
			}        	
		}    
	}

	private void setUIVisibleListener() {
		if(CanSetImmersiveMode(this)){
			try {                           
				getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) 
					{
						// Re-apply immersive mode whenever the system UI visibility changes
						setImmersiveMode();
					}
				});                        
			} catch (Throwable e) {
				e.printStackTrace();
			}                  
		}         
	}
	
	public void do_screenShot(){
		Log.i("Ogre", "begin to do_screenShot");
		// Only raises the shared flag to 1; screenWindowAndShare uses 2 and also records the
		// region and share options.
		OgreInstanceView.m_doScreenShot = 1;
	}
	
	/**
	 * Switching accounts goes through logout, because the LogoutNotifier success path reopens the
	 * login dialog.
	 */
	public void switchSDKLogin(){
		logOut();
	}
	public void getLastPhoto(){
		Log.i("Ogre", "begin to getLastPhoto");
		// Sends the "getLastPhoto" key with an empty value under code 202; sendLastPhoto uses the
		// same key and code with real data.
		String photoString = "";
		Vector<String> data = new Vector<String>();
		data.add("getLastPhoto");
		data.add(photoString);
		sendDataToGame(data,202);
	}
	public static void sendLastPhoto(String photoString){
		Vector<String> data = new Vector<String>();
		data.add("getLastPhoto");
		data.add(photoString);
		sendDataToGame(data,202);
	}
	
	public void screenWindowAndShare(int startx,int starty,int width,int height,int shareType,boolean shareFlag){
		// Flag 2, plus the capture rectangle (start x/y, width, height) and share settings stored
		// in inherited fields.
		OgreInstanceView.m_doScreenShot = 2;
		m_startX = startx;
		m_startY = starty;
		m_shotWidth = width;
		m_shotHeight = height;
		m_shareFlag = shareFlag;
		m_shareType = shareType;
	}
	public static void sendBattery(String Remaining){
		Log.i(TAG,"sendBattery");
		Vector<String> data = new Vector<String>();
		data.add("battery");
		data.add(Remaining);
		// Code 200 tags battery data for the game; the value string is passed through unchanged.
		sendDataToGame(data,200);
	}
	
	public void openSDKLogin()
	{
		Log.i("ogre", "quick openSDKLogin");
		// Posted to mBackKeyHandler so the SDK login runs on that handler's thread rather than the
		// caller's.
		mBackKeyHandler.post(new Runnable() {
			@Override
			public void run() {
				User.getInstance().login(gameActive);	
			}
		});
	}	
	public void logOut()
	{
		Log.i("ogre", "quick logOut");
		mBackKeyHandler.post(new Runnable() {
			@Override
			public void run() {
				// 注销
				User.getInstance().logout(gameActive);
			}
		});

	}



	public void pay(final float money, String orderName, final String produceName)
	{
		Log.i("Ogre", "jifei java pay orderName: " + orderName + " Token: "+sToken + "  money: " + money + "produceName:" + produceName);
		mBackKeyHandler.post(new Runnable() {
			@Override
			public void run() {
				// Scales money by 0.01 and builds goodsId as ten times that, truncated, plus 元宝:
				// money 600 gives qian about 6.0 and goodsId "60元宝".
				qian = money * 0.01f;
					
				String[] userData = produceName.split("##");	
				goodsName = produceName; 
				goodsId = String.valueOf((int)(qian * 10));
				goodsId += "元宝";
				// With fewer than three ## segments the whole produceName is the goods name.
				// Otherwise the third segment is used, replaced by goodsId when its first 元 is its
				// last character: "a##b##6元" with money 600 becomes "60元宝". An empty third
				// segment, as in "a##b####c", is replaced too, because indexOf gives -1 and length
				// - 1 is -1.
				if (userData.length >= 3) {
					goodsName = userData[2];
					int intindex = goodsName.indexOf("元");
					if ( intindex == (goodsName.length() - 1))
					{
						goodsName = goodsId;
					}

				}
				
				
				// Role fields come from the last record parsed by setStringValue, or from the
				// field defaults if none has arrived yet.
				GameRoleInfo gameRoleInfo = new GameRoleInfo();//游戏角色信息

				gameRoleInfo.setServerID(serverCode);//设置区服id[必传]
				gameRoleInfo.setServerName(serverName);//设置区服名[必传] 

				gameRoleInfo.setGameRoleName(roleName);//设置角色名 [必传]
				gameRoleInfo.setGameRoleID(roleId);//设置角色ID[必传]
				gameRoleInfo.setGameUserLevel(roleLevel);//设置玩家等级[必传]

				gameRoleInfo.setVipLevel(vipLevel);//设置vip 等级[必传]

				gameRoleInfo.setGameBalance(gameMoney);//设置角色游戏币
				gameRoleInfo.setPartyName(unionName);//设置工会名称[必传]
				gameRoleInfo.setPartyName(unionName);//设置帮派名称[必传]
				gameRoleInfo.setRoleCreateTime(roleCreateTime);   	 //角色创建时间

				OrderInfo mOrderInfo = new OrderInfo();//订单信息

				mOrderInfo.setCpOrderID(orderName);//设置CP订单号[必传]
				mOrderInfo.setGoodsName(goodsName);	//设置商品名[必传]
				mOrderInfo.setCount(1);//设置购买商品数量
				mOrderInfo.setAmount(qian);//设置支付游戏币数量[必传]
				mOrderInfo.setGoodsID(goodsId);//设置购买的商品ID[必传]
				mOrderInfo.setGoodsDesc("default");//设置商品描述[必传]
				mOrderInfo.setExtrasParams("calrania");//游戏扩展信息

				// The outcome comes back asynchronously through PayNotifier, whose handlers only
				// log it.
				Payment.getInstance().pay(gameActive, mOrderInfo, gameRoleInfo);


			}
		});	
	}
	/**
	 * Registers one notifier per SDK event on the QuickSDK singleton through chained setters.
	 */
	private void initQkNotifiers() {
		Log.i("ogre", "quick initQkNotifiers");
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

			@Override
			public void onSuccess() {
				Log.i("ogre", "quick 初始化成功");
				onQudaoSDKInitFinish();

			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("ogre", "quick 初始化失败:" + message);
			}
		}).setLoginNotifier(new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					Log.i("ogre", "quick onLoginSuccessUserID:  " + userInfo.getUID() + "\n\rUserName:  " + userInfo.getUserName());
					m_uid = userInfo.getUID();
					m_userName = userInfo.getUserName();
					m_token = userInfo.getToken();
					// Login is sent as username "quick##<uid>" with the token as password under
					// code 0; e.g. uid 42 gives "quick##42".
					String sTmp = "quick" + "##" + m_uid;
					Vector<String> data = new Vector<String>();
					data.add("username");
					data.add(sTmp);
					data.add("password");
					data.add(m_token);
					sendDataToGame(data,0);
				}
			}

			@Override
			public void onCancel() {
				Log.i("ogre", "quick 取消登陆:");
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("ogre", "quick 登陆失败:" + message);
			}
		}).setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onSuccess() {

				Log.i("ogre", "quick 注销成功:");

				// The native side learns of the account change only when mIsSupportGLES3 is set;
				// login is then reopened, so a successful logout always leads back to the login
				// dialog.
				if (mIsSupportGLES3){
					OgreJNILib.changeZhangHao();
				}

				openSDKLogin(); 
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("ogre", "quick 注销失败:" + message);
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				// Same message as a fresh login, but the native account change is signalled first.
				if (userInfo != null) {
					if (mIsSupportGLES3){
						OgreJNILib.changeZhangHao();
					}
					Log.i("ogre", "quick onLoginSuccessUserID:  " + userInfo.getUID() + "\n\rUserName:  " + userInfo.getUserName());
					m_uid = userInfo.getUID();
					m_userName = userInfo.getUserName();
					m_token = userInfo.getToken();
					String sTmp = "quick" + "##" + m_uid;
					Vector<String> data = new Vector<String>();
					data.add("username");
					data.add(sTmp);
					data.add("password");
					data.add(m_token);
					sendDataToGame(data,0);

				}

			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("ogre", "quick 切换账号失败:" + message);
			}

			@Override
			public void onCancel() {
				Log.i("ogre", "quick 取消切换账号:");

			}
		}).setPayNotifier(new PayNotifier() {

			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				Log.i("ogre", "quick 支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);

			}

			@Override
			public void onCancel(String cpOrderID) {
				Log.i("ogre", "quick 支付onCancel，,cpOrderID:" + cpOrderID);

			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				Log.i("ogre", "quick 支付onCancel，,cpOrderID:" + cpOrderID + ",message:" + message + ",trace:" + trace);

			}
		}).setExitNotifier(new ExitNotifier() {

			@Override
			public void onFailed(String message, String trace) {
				Log.i("ogre", "quick 退出失败:" + message);

			}

			@Override
			public void onSuccess() {
				// An exit confirmed by the SDK ends only this activity.
				finish();
			}
		});

	}
	
	/**
	 * Runs on the UI thread and only when extension function 105 is supported; the SDK delivers
	 * its data to onSuccess as a JSONObject.
	 */
	private void verifyRealName(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Extend.getInstance().isFunctionSupported(105)) {
					Extend.getInstance().callFunctionWithParamsCallBack(QuDaoActivity.this, 105, new BaseCallBack() {
						@Override
						public void onSuccess(Object... objects) {
							if (objects != null && objects.length > 0) {
								JSONObject jsonObject = (JSONObject) objects[0];
								Log.d("json", "==========" + jsonObject.toString());
								try {
									// The uid value is discarded, but a missing uid key, like any
									// missing key below, throws JSONException, which is swallowed
									// so nothing is sent.
									jsonObject.getString("uid");
									int age = jsonObject.getInt("age");
									boolean isRealName = jsonObject.getBoolean("realName");
									int realName = 0;
									if(isRealName==true){
										realName = 1;
									}
									boolean isResumeGame = jsonObject.getBoolean("resumeGame");
									int resumeGame = 0;
									if(isResumeGame==true){
										resumeGame = 1;
									}
									String other = jsonObject.getString("other");
									
									// Booleans become 1 or 0; e.g. uid "u1", age 20, realName
									// true, resumeGame false and other "x" give
									// "sqageq2##u1##20##1##0##x".
									String sTmp = "sqageq2" + "##" + m_uid +"##" + age +"##" + realName +"##"+ resumeGame + "##" + other;
									Vector<String> data = new Vector<String>();
									data.add("username");
									data.add(sTmp);
									data.add("password");
									data.add(m_token);
									sendDataToGame(data,0);
								} catch (JSONException e) {
								}
							}
						}

						@Override
						public void onFailed(Object... objects) {
						}
					});
				}
			}
		});
	}
	
	public final void setUserInfo(final boolean bEnter) {	
		// Posted to mBackKeyHandler like the other SDK calls; bEnter goes straight to
		// setGameRoleInfo, true from the delayed 9995 path and false from 9999.
		mBackKeyHandler.post(new Runnable() {
			@Override
			public void run() {

				Log.i("ogre", "quick setUserInfo");


				GameRoleInfo gameRoleInfo = new GameRoleInfo();//游戏角色信息
				gameRoleInfo.setServerID(serverCode);//设置区服id[必传]
				gameRoleInfo.setServerName(serverName);//设置区服名[必传] 
				gameRoleInfo.setGameRoleName(roleName);//设置角色名 [必传]
				gameRoleInfo.setGameRoleID(roleId);//设置角色ID[必传]
				gameRoleInfo.setGameBalance(gameMoney);//设置角色游戏币
				gameRoleInfo.setVipLevel(vipLevel);//设置vip 等级[必传]
				gameRoleInfo.setGameUserLevel(roleLevel);//设置玩家等级[必传]
				gameRoleInfo.setPartyName(unionName);//设置帮派名称[必传]
				String strTime = String.valueOf(System.currentTimeMillis()/1000);

				Log.i("ogre", "strTime :" + strTime);
				gameRoleInfo.setRoleCreateTime(roleCreateTime);   	 //角色创建时间

				gameRoleInfo.setPartyId(unionID);   			//设置工会id
				gameRoleInfo.setGameRoleGender(gender);  //设置性别,无则传空
				gameRoleInfo.setGameRolePower(powerValue);        		//设置角色战力
				gameRoleInfo.setPartyRoleId(unionTitleID);           		//设置工会职位id,无则传0
				gameRoleInfo.setPartyRoleName(unionTitleName);      			//设置工会职位,无则传空
				gameRoleInfo.setProfessionId("");          		//设置职业id,无则传0
				gameRoleInfo.setProfession("");            		//设置职业名，无则传空
				gameRoleInfo.setFriendlist(friendList);      		//设置好友关系，无则传空

				User.getInstance().setGameRoleInfo(gameActive, gameRoleInfo, bEnter);
				if (bEnter == false && types == 12 && Integer.parseInt(roleLevel) == 79) {
				}
			}
		});
	}

	public void getUserName(String un)	 {
	} 
	
	/**
	 * Dispatches on type: 1 sets roleName, 9999 and 9995 parse a role record, 9997 takes a user id
	 * and 886 exits the process; other types are ignored.
	 */
	public void setStringValue(String str,int type)
	{
		System.out.println("quick setStringValue type:"+type + "   str:"+str);
		
		switch(type) {
		case 1:
			roleName = str;
			break;
		case 9995:{
			
			// Report the role info again after a delay of 30 seconds
			ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
			Runnable task = new Runnable(){
				
				
				@Override
				public void run()
				{
			    	mBackKeyHandler.post(new Runnable() {
			    	@Override
			    	public void run() {
			    	// Parsing happens only after the delay, on mBackKeyHandler, using the str
			    	// captured when setStringValue was called.
			    	String[] allData = str.split("@");
			    	// A record needs at least 17 '@' fields in fixed order: types, roleId,
			    	// roleLevel, serverCode, serverName, then union, money, profession, gender,
			    	// power, vip, union title, friends and creation time. Since split drops
			    	// trailing empty strings, a record ending in empty fields counts as shorter
			    	// and is ignored.
			    	if (allData.length >= 17) {
			    		types = Integer.parseInt(allData[0]);
			    		roleId 	= allData[1];
						roleLevel  = allData[2];
						serverCode  = allData[3];
						serverName  = allData[4];
						
						unionName	 = allData[5];
						unionID	= allData[6];
						gameMoney	= allData[7];
						professionID	= allData[8];
						professionName	= allData[9];
						gender = allData[10];
						powerValue = allData[11];
						vipLevel = allData[12];
						unionTitleID = allData[13];
						unionTitleName = allData[14];
						friendList = allData[15];
						roleCreateTime = allData[16];
						
						setUserInfo(true);
					}
			    	}
			    	});
    								
				} };
			executor.schedule(task, 30000,TimeUnit.MILLISECONDS);
			// shutdown right after scheduling still lets the delayed task run, because
			// ScheduledThreadPoolExecutor keeps delayed tasks after shutdown by default; the
			// executor's thread then ends.
			executor.shutdown();
			
			
			break;
			
		}
		case 9997:{
			// E.g. "abc_123" sets userId to "123"; text without an underscore leaves userId
			// unchanged.
			String[] userData = str.split("_");
			if (userData.length >= 2) {
				userId = userData[1];
			}
			break;
			
		}
		case 9999:{
	    	String[] allData = str.split("@");
	    	// Same layout as the delayed case, but applied immediately and reported with bEnter
	    	// false. A non-numeric first field makes Integer.parseInt throw before any field
	    	// changes.
	    	if (allData.length >= 17) {
	    		types = Integer.parseInt(allData[0]);
	    		roleId 	= allData[1];
				roleLevel  = allData[2];
				serverCode  = allData[3];
				serverName  = allData[4];
				
				unionName	 = allData[5];
				unionID	= allData[6];
				gameMoney	= allData[7];
				professionID	= allData[8];
				professionName	= allData[9];
				gender = allData[10];
				powerValue = allData[11];
				vipLevel = allData[12];
				unionTitleID = allData[13];
				unionTitleName = allData[14];
				friendList = allData[15];
				roleCreateTime = allData[16];
				
				setUserInfo(false);
			}
			break;
					
		}
		case 886:
			System.exit(0);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void popUpMyExitDialog()
	{
		System.out.println("111111111111111111tuichu成功");
		// When the SDK shows its own dialog the SDK exit is posted to mBackKeyHandler; otherwise
		// the base class dialog is used.
		if ( QuickSDK.getInstance().isShowExitDialog()){
			mBackKeyHandler.post(new Runnable() {
				@Override
				public void run() {
					Sdk.getInstance().exit(gameActive);
				}
			});
		}else{
			super.popUpMyExitDialog();
		}
	}
}
