/*
 * Entry screen that offers local login, signup, and sign-in through three outside accounts (Weibo,
 * QQ, Weixin). Each outside-account button first checks that the matching app package is
 * installed, then starts that provider's authentication. Weibo and QQ report success through the
 * listener methods this class implements, while Weixin reports through a local broadcast. Every
 * success path reads the provider's identity from OpenAuthenticationData under a numeric type,
 * posts it through OpenLoginService, and then either finishes on success or opens the
 * identity-select signup screen on error 302. Back quits the application.
 */
package com.syrorex.account;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.R;
import com.syrorex.account.signup.SignupActivity;
import com.syrorex.account.signup.SignupIdentitySelectActivity;
import com.syrorex.base.BaseActivity;
import com.syrorex.common.Util;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.account.OpenLoginBean;
import com.syrorex.network.respose.account.OpenLoginResponse;
import com.syrorex.network.service.account.OpenLoginService;
import com.syrorex.wxapi.OpenAuthenticationData;
import com.syrorex.wxapi.QQAuthentication;
import com.syrorex.wxapi.WXEntryActivity;
import com.syrorex.wxapi.WeiboAuthentication;

/**
 * Navigation to the next activity;
 * 
 */
public class NavigationActivity extends BaseActivity implements
		View.OnClickListener,
		WeiboAuthentication.OnWeiboAuthenticationListener,
		QQAuthentication.OnQQAuthenticationListener {

	private Logger logger = AndroidLogger.getLogger(getClass().getSimpleName());
	private Button loginBtn;
	private Button signupBtn;
	private ImageButton weiboBtn;
	private ImageButton qqBtn;
	private ImageButton weixinBtn;

	/**
	 * Created on the first Weixin click and kept until onDestroy, so repeated clicks register only
	 * one receiver.
	 */
	private BroadcastReceiver mWeixinReceiver = null;

	@Override
	protected void findViewById() {
		// initView dereferences these fields, so they must be set before it runs.
		loginBtn = (Button) findViewById(R.id.login_btn);
		signupBtn = (Button) findViewById(R.id.signup_btn);
		weiboBtn = (ImageButton) findViewById(R.id.weibo_login_btn);
		qqBtn = (ImageButton) findViewById(R.id.qq_login_btn);
		weixinBtn = (ImageButton) findViewById(R.id.weixin_login_btn);
	}

	@Override
	protected void initView() {
		// All five buttons share this activity as their listener, and onClick dispatches on the
		// view id.
		loginBtn.setOnClickListener(this);
		signupBtn.setOnClickListener(this);
		weiboBtn.setOnClickListener(this);
		qqBtn.setOnClickListener(this);
		weixinBtn.setOnClickListener(this);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_navigation;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Closes a progress dialog left open by a Weibo or QQ click once the screen stops, for
		// example when the provider app comes to the front.
		if(mDialog != null)
			mDialog.dismiss();
	}

	@Override
	protected void onDestroy() {

		// A receiver exists only after a Weixin click, hence the null check.
		if (mWeixinReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mWeixinReceiver);
			mWeixinReceiver = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the Weibo authenticator so it can finish its flow; the field stays
		// null unless the Weibo button started one.
		if (mWeiboAuthencation != null) {
			mWeiboAuthencation
					.resumeAuthencation(requestCode, resultCode, data);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			this.openActivity(LoginActivity.class);
			break;

		case R.id.signup_btn:
			this.openActivity(SignupActivity.class);
			break;

		case R.id.weibo_login_btn:

			// Authentication runs on a new thread while the progress dialog is shown; without the
			// package installed the user only gets a toast.
			if (Util.checkApkExist(NavigationActivity.this, "com.sina.weibo")) {
				// Kept in mDialog so startWeiboAuthentication and onStop can dismiss it.
				mDialog = ProgressDialog.show(this, "正在跳转", "请稍后...");
				new Thread() {
					public void run() {
						startWeiboAuthentication();
					};
				}.start();
			} else {
				Toast.makeText(this, "您还未安装微博，请先安装~", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.qq_login_btn:
			if (Util.checkApkExist(NavigationActivity.this, "com.tencent.mobileqq")) {
				// startQQAuthentication does not dismiss this dialog; onStop does.
				mDialog = ProgressDialog.show(this, "正在跳转", "请稍后...");
				new Thread() {
					public void run() {
						startQQAuthentication();
					};
				}.start();
				
			} else {
				Toast.makeText(this, "您还未安装QQ，请先安装~", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.weixin_login_btn:
		    // Unlike the other two providers, no dialog or thread is used here.
		    if (Util.checkApkExist(NavigationActivity.this, "com.tencent.mm")) {
			    // 注册广播
			    startWeixinAuthentication();
		    } else {
		    	Toast.makeText(this, "您还未安装微信，请先安装~", Toast.LENGTH_SHORT).show();
		    }
		    break;
		    
		default:
			break;
		}

	}

	/**
	 * Launches WXEntryActivity marked as user-initiated, then listens on LocalBroadcastManager for
	 * the success action, which triggers onWeixinAuthenticationSucc.
	 */
	private void startWeixinAuthentication() {
		
		Intent intent = new Intent(this, WXEntryActivity.class);
		intent.putExtra("EXTRA_TYPE_USERCLICK", true);
		this.startActivity(intent);
		
		if (mWeixinReceiver == null) {
			mWeixinReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					onWeixinAuthenticationSucc();
				}
			};
		
			LocalBroadcastManager.getInstance(NavigationActivity.this).registerReceiver(mWeixinReceiver, new IntentFilter(
					"ACTION_WEIXIN_AUTHENCATION_SUCC"));
		}
	}
	
	private void startQQAuthentication() {
		
		// A fresh instance on each click, not kept in a field; this activity is passed as its
		// listener.
		QQAuthentication mQQAuthentication = new QQAuthentication(NavigationActivity.this);
		mQQAuthentication.startAuthentication();
	}
	
	private ProgressDialog mDialog;
	private WeiboAuthentication mWeiboAuthencation;
	/**
	 * Runs on the worker thread started in onClick and stores the authenticator so
	 * onActivityResult can reach it.
	 */
	private void startWeiboAuthentication(){
		
		mWeiboAuthencation = new WeiboAuthentication(this);
		mWeiboAuthencation.startAuthentication();
		mDialog.dismiss();
	}

	@Override
	public void onWeiboAuthenticationSucc() {
		
		OpenLoginBean open = new OpenLoginBean(NavigationActivity.this);
		// Type 4 is used consistently for this provider: as btype, as the OpenAuthenticationData
		// key, in the success broadcast and as account_type.
		open.setBtype("4");
		OpenAuthenticationData data = new OpenAuthenticationData();		
		open.setUid(data.getOpenId(4));
		open.setToken(data.getOpenToken(4));
		open.setNick(data.getOpenNick(4));
		open.setPortrait(data.getOpenPortrait(4));
		open.setGender(data.getOpenGender(4));
		
		OpenLoginService loginService = new OpenLoginService(this);
		loginService
				.setCallback(new IOpenApiDataServiceCallback<OpenLoginResponse>() {
					@Override
					public void onGetData(OpenLoginResponse d) {
						// Passes the server's login data and the provider type to the success
						// broadcast, then closes this screen.
						LoginSuccessProcess.sendLoginSuccessBroadCast(d.data, 4);
						NavigationActivity.this.finish();
					}

					@Override
					public void onGetError(int code, String message, Throwable t) {
						// Codes other than 302 are only logged, and the user stays on this screen.
						logger.error("fail:code=" + code + ";errorMsg="
								+ message);
						// 302: open account not yet bound, go to signup
						if(code == 302){
							Bundle b = new Bundle();
							// Tells the signup screen which provider failed, e.g. 4 here, 3 for
							// QQ, 2 for Weixin.
							b.putInt("account_type", 4);
							NavigationActivity.this.openActivity(
									SignupIdentitySelectActivity.class, b);
						}
					}
				});
		loginService.post(open.toString(), true);

	}

	@Override
	public void onQQAuthenticationSucc() {
		login2OurServerUseQQInfo();
		
	}
	
	/**
	 * Same flow as the Weibo handler, but with type 3.
	 */
	private void login2OurServerUseQQInfo(){
		
		OpenAuthenticationData data = new OpenAuthenticationData();
		String nickName = data.getOpenNick(3);
		String uid = data.getOpenId(3);
		String token = data.getOpenToken(3);
		String gender = data.getOpenGender(3);
		String portrait = data.getOpenPortrait(3);
		
		OpenLoginBean bean = new OpenLoginBean(this);
		bean.setBtype("3");
		bean.setUid(uid);
		bean.setToken(token);
		bean.setNick(nickName);
		bean.setPortrait(portrait);
		bean.setGender(gender);
	
		OpenLoginService loginService = new OpenLoginService(this);
		loginService
				.setCallback(new IOpenApiDataServiceCallback<OpenLoginResponse>() {
					@Override
					public void onGetData(OpenLoginResponse d) {
						LoginSuccessProcess.sendLoginSuccessBroadCast(d.data, 3);
						NavigationActivity.this.finish();
					}

					@Override
					public void onGetError(int code, String message, Throwable t) {
						String tStr = "detail:";
						// When t is null the log line ends in a bare "detail:".
						if(t != null){
							tStr += t.getMessage();
						}
						logger.error("fail:code=" + code + ";errorMsg="
								+ message + tStr);
						if(code == 302){
							Bundle b = new Bundle();
							b.putInt("account_type", 3);
							NavigationActivity.this.openActivity(
									SignupIdentitySelectActivity.class, b);
						}
					}
				});
		loginService.post(bean.toString(), true);

	}
	
	/**
	 * Runs when the receiver from startWeixinAuthentication fires, with type 2.
	 */
	private void onWeixinAuthenticationSucc(){
		
		OpenAuthenticationData data = new OpenAuthenticationData();
		String nickName = data.getOpenNick(2);
		String uid = data.getOpenId(2);
		String token = data.getOpenToken(2);
		String gender = data.getOpenGender(2);
		String portrait = data.getOpenPortrait(2);

		OpenLoginBean bean = new OpenLoginBean(this);
		bean.setBtype("2");
		bean.setUid(uid);
		bean.setToken(token);
		bean.setNick(nickName);
		bean.setPortrait(portrait);
		bean.setGender(gender);
		
		OpenLoginService loginService = new OpenLoginService(this);
		loginService
				.setCallback(new IOpenApiDataServiceCallback<OpenLoginResponse>() {
					@Override
					public void onGetData(OpenLoginResponse d) {
						LoginSuccessProcess.sendLoginSuccessBroadCast(d.data, 2);
						NavigationActivity.this.finish();
					}

					@Override
					public void onGetError(int code, String message, Throwable t) {
						logger.error("fail:code=" + code + ";errorMsg="
								+ message);
						if(code == 302){
							Bundle b = new Bundle();
							b.putInt("account_type", 2);
							NavigationActivity.this.openActivity(
									SignupIdentitySelectActivity.class, b);
						}
					}
				});
		loginService.post(bean.toString(), true);

	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour with quitApplication.
		quitApplication();
		
	}
}
