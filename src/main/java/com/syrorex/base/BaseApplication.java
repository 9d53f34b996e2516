/*
 * Runs startup work in onCreate. It records screen metrics and a persistent device id, syncs time
 * with the server, and starts Baidu push, Umeng online config and Bugly crash reporting. It also
 * refreshes startup data and, two seconds later, refreshes account data if a login is cached. The
 * Application instance is kept in a static field, so static helpers such as getServerTime,
 * checkIsLogin and getAppContext work without a context argument, but only after onCreate has run.
 * quitApplication clears all activities and the cache.
 */
package com.syrorex.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushSettings;
import com.syrorex.account.AccountData;
import com.syrorex.common.CacheManager;
import com.syrorex.common.DeviceUuidFactory;
import com.syrorex.manager.ActivityManager;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.SystemTimeResponse;
import com.syrorex.network.respose.account.LoginUserInfo;
import com.syrorex.network.service.GetServerTimeService;
import com.syrorex.pushmessage.BaiduPushMessageUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

public class BaseApplication extends Application
{
	/**
	 * Null until onCreate assigns it. Every static helper that builds a service or returns the app
	 * context depends on it.
	 */
	private static Context mContext = null;
	private static int mScreenWidth;
	private static int mScreenHeight;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// 初始化最外层模块
		mContext = this;
		initDeviceData();
		
		// Needs mContext already assigned above, because the service is created from it.
		getServerTime();
		
		// 调用百度消息推送接口
		PushSettings.enableDebugMode(mContext, true);
		/**
		 * 初始化数据 初始化百度消息推送数据
		 */
		BaiduPushMessageUtil baiduUtil = new BaiduPushMessageUtil();
		baiduUtil.start(mContext);

		/**
		 * 调用友盟接口，初始化数据
		 */
		MobclickAgent.updateOnlineConfig(mContext);

		initBugly(mContext);
		
		initAppData();
		
		initBusiness();
	}
	
	private void initAppData(){
		new AppData(this).refresh();
	}
	
	/**
	 * Pairs a wall-clock time with SystemClock.elapsedRealtime() taken when the callback runs. On
	 * success the clock comes from the server response and on any error from the device, so both
	 * values are set either way.
	 */
	public static void getServerTime(){
		GetServerTimeService service = new GetServerTimeService(mContext);
		service.setCallback(new IOpenApiDataServiceCallback<SystemTimeResponse>() {

			@Override
			public void onGetData(SystemTimeResponse data) {
				SystemParams.setCurrentTimeMillis(data.data.currentTimeMillis);
				SystemParams.setBootTimeMillis(SystemClock.elapsedRealtime());
			}

			@Override
			public void onGetError(int errorCode, String errorMsg,
					Throwable error) {
				SystemParams.setCurrentTimeMillis(System.currentTimeMillis());
				SystemParams.setBootTimeMillis(SystemClock.elapsedRealtime());
			}
		});
		
		service.postNoEncode("");
	}
	
	public static void initBusiness(){
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, such as the main thread from onCreate. The account refresh then runs on
		// that thread after 2000 ms, and only if a login is cached at that moment.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(checkIsLogin()){
					new AccountData(mContext).refresh();
				}
			}
		}, 2000);
	}
	
	/**
	 * Login state is inferred only from whether a LoginUserInfo object is cached under
	 * "userinfo-loginVo".
	 */
	public static boolean checkIsLogin() {
		LoginUserInfo info = (LoginUserInfo) CacheManager.getObject(CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		if (info != null) {// 表示已经登录
			return true;
		}
		return false;
	}
	
	private String getChannel() {
		try {
			ApplicationInfo ai = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai != null) {
				return ai.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	private String getVersion() {
		String versionName = "";
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	private String getLoginUserId() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		if (loginInfo != null) {// 表示已经登录
			return loginInfo.getUserId();
		}
		return "";
	}
	/**
	 * Passes ANDROID_ID, the manifest version name and the UMENG_CHANNEL meta-data to the crash
	 * reporter, and sets the cached user id. The user id is read once here, so it stays empty if
	 * no login was cached at startup.
	 */
	private void initBugly(Context context) {
		String deviceid = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String version = getVersion();
		String channel = getChannel();
		String uid = getLoginUserId();
		
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(
				mContext);// App的策略Bean
		strategy.setAppChannel(channel);// 设置渠道
		strategy.setAppVersion(version); // app的版本
		strategy.setDeviceID(deviceid);
		// 初始化
		CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false,
				strategy); // 初始化SDK
		CrashReport.setUserId(uid);

	}
	public static Context getAppContext(){
		return mContext;
	}
	
	public static void quitApplication(){
		ActivityManager.getInstance().popAllActivity();
		CacheManager.reset();
	}
	
	private void initDeviceData() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);

		SharedPreferences sp = getSharedPreferences("account_pf", MODE_PRIVATE);
		String deviceID = null;
		// The "first" flag means the UUID and metrics are written only on the first launch. Later
		// launches reuse the stored deviceID, so the id stays the same across launches, while the
		// stored metrics are never refreshed.
		if (sp.getBoolean("first", true)) {
			SharedPreferences.Editor edit = sp.edit();
			DeviceUuidFactory df = new DeviceUuidFactory(this);
			deviceID = df.getDeviceUuid().toString();
			edit.putString("deviceID", deviceID);
			edit.putString("widthPixels", "" + dm.widthPixels);
			edit.putString("heightPixels", "" + dm.heightPixels);
			edit.putString("density", "" + dm.density);
			edit.putString("deviceName", Build.MODEL);
			edit.putBoolean("first", false);
			edit.commit();
		} else {
			deviceID = sp.getString("deviceID", "");
		}

		// SystemParams always gets the current display metrics, not the values saved in
		// preferences.
		SystemParams.setScreenWidth(dm.widthPixels);
		SystemParams.setScreenHeight(dm.heightPixels);
		SystemParams.setDesity(dm.density);
		SystemParams.setDeviceName(Build.MODEL);
		SystemParams.setDeviceID(deviceID);
		
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}
	
	public static int getScreenWidth(){
		return mScreenWidth;
	}
	
	public static int getScreenHeight(){
		return mScreenHeight;
	}
}
