/*
 * Shows one toggle each for QQ, Weibo and Weixin, and lets the user bind or unbind each of them on
 * the account. initView reads the stored binds to set the starting toggle states. Clicking a
 * toggle either posts an unbind request or starts that platform's authentication; when
 * authentication succeeds, its callback posts a bind request. Both request callbacks flip the
 * matching toggle and flag, keyed by the bind type string the server returns, and broadcast the
 * updated login data. The per-platform flags and ids are state shared by click handling,
 * authentication callbacks and server responses.
 */
package com.syrorex.account.person.bind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.R;
import com.syrorex.account.UserInfoUpdatedProcess;
import com.syrorex.account.person.PersonInfoDataAdaptor;
import com.syrorex.base.BaseActivity;
import com.syrorex.base.BaseApplication;
import com.syrorex.common.Util;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.account.BindOpenPlatformBean;
import com.syrorex.network.bean.account.UnbindOpenPlatformBean;
import com.syrorex.network.respose.account.BindOpenPlatformResponse;
import com.syrorex.network.respose.account.UnbindOpenPlatformResponse;
import com.syrorex.network.respose.account.UserBindInfo;
import com.syrorex.network.service.account.BindOpenPlatformService;
import com.syrorex.network.service.account.UnBindOpenPlatformService;
import com.syrorex.widget.TitleBarView;
import com.syrorex.wxapi.OpenAuthenticationData;
import com.syrorex.wxapi.QQAuthentication;
import com.syrorex.wxapi.WXEntryActivity;
import com.syrorex.wxapi.WeiboAuthentication;
import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

import java.util.List;

public class BindAccountActivity extends BaseActivity implements View.OnClickListener,WeiboAuthentication.OnWeiboAuthenticationListener,QQAuthentication.OnQQAuthenticationListener
{

	private TitleBarView mTitleBarView;
	private ToggleButton btnQQ;
	private ToggleButton btnWeibo;
	private ToggleButton btnWeixin;

	private Logger logger = AndroidLogger.getLogger(getClass().getSimpleName());
	/**
	 * Filled once in initBindState from the locally stored binds; it is not refreshed after later
	 * bind or unbind responses.
	 */
	private List<UserBindInfo> mUserBindList = null;
	/**
	 * Each flag tracks whether its toggle is in the bound state; bindSuccToToggle always flips a
	 * flag together with its button, keeping the two in step.
	 */
	private boolean mQQBinded = false;
	private boolean mWeixinBinded = false;
	private boolean mWeiboBinded = false;
	/**
	 * Each id is sent as the uid of an unbind request. It is set from the stored binds or from the
	 * authentication data just before a bind request goes out.
	 */
	private String mQQBindId;
	private String mWeiboBindId;
	private String mWeixinBindId;

	/**
	 * Created lazily on the first Weixin bind attempt and kept so that onDestroy can unregister
	 * it.
	 */
	private BroadcastReceiver mWeixinReceiver = null;
	/**
	 * Kept in a field only because the Weibo flow needs onActivityResult forwarded to it; the QQ
	 * flow has no such forwarding.
	 */
	private WeiboAuthentication mWeiboAuthencation;
	@Override
	protected void findViewById()
	{
		mTitleBarView = (TitleBarView)findViewById(R.id.title);
	}

	@Override
	protected void initView()
	{
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE,
				View.GONE, View.GONE);
		mTitleBarView.setTitleTextStr("绑定账号");
		mTitleBarView.setBtnLeft(R.drawable.title_icon_back,R.string.white_space);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BindAccountActivity.this.finish();
			}
		});
		btnQQ = (ToggleButton) findViewById(R.id.qq_toggle_btn);
		btnWeibo = (ToggleButton) findViewById(R.id.weibo_toggle_btn);
		btnWeixin = (ToggleButton) findViewById(R.id.weixin_toggle_btn);
		
		btnQQ.setOnClickListener(this);
		btnWeibo.setOnClickListener(this);
		btnWeixin.setOnClickListener(this);
		
		initBindState();
	}

	@Override
	protected int getContentLayout()
	{
		return R.layout.activity_bind_account;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// This stays null until the user first tries to bind Weibo, so earlier results are not
		// forwarded.
		if(mWeiboAuthencation != null){
			mWeiboAuthencation.resumeAuthencation(requestCode, resultCode, data);
		}
	}

	/**
	 * Type codes used throughout: "2" is Weixin, "3" is QQ and "4" is Weibo. Other types are
	 * skipped. If a type appears twice, the later entry's id wins and the flag stays true.
	 */
	private void initBindState(){
		mUserBindList = new PersonInfoDataAdaptor().getUserBinds();
		for(UserBindInfo bindinfo : mUserBindList){
			String type = bindinfo.getBindType();
			if("2".equals(type)){
				mWeixinBinded = true;
				mWeixinBindId = bindinfo.getBindId();
			}else if("3".equals(type)){
				mQQBinded = true;
				mQQBindId = bindinfo.getBindId();
			}else if("4".equals(type)){
				mWeiboBinded = true;
				mWeiboBindId = bindinfo.getBindId();
			}
		}
		
		// toggle() flips the current state rather than setting it, so running this method a second
		// time would invert the buttons again.
		if(mWeixinBinded){
			btnWeixin.toggle();
		}
		
		if(mQQBinded){
			btnQQ.toggle();
		}
		
		if(mWeiboBinded){
			btnWeibo.toggle();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Each case first checks by package name that the platform's app is installed. If it is
		// missing, a toast asks the user to install it and the method returns with no state
		// changed.
		switch (v.getId()){
		case R.id.qq_toggle_btn:
			if(!Util.checkApkExist(this, "com.tencent.mobileqq")){
				Toast.makeText(this, "您还未安装QQ，请先安装~", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The flag chooses between unbind and bind. The toggle and flag themselves change only
			// when the server reply arrives.
			if(mQQBinded){
				releaseBind("3",mQQBindId);
			}else{
				bindQQ();	
			}
			break;
		case R.id.weixin_toggle_btn:
			if(!Util.checkApkExist(this, "com.tencent.mm")){
				Toast.makeText(this, "您还未安装微信，请先安装~", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(mWeixinBinded){
				releaseBind("2",mWeixinBindId);
			}else{
				bindWeixin();
			}
			break;
		case R.id.weibo_toggle_btn:
			if(!Util.checkApkExist(this, "com.sina.weibo")){
				Toast.makeText(this, "您还未安装微博，请先安装~", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(mWeiboBinded){
				releaseBind("4",mWeiboBindId);
			}else{
				bindWeibo();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * A new QQAuthentication is made on every attempt, with this activity as listener; success
	 * arrives in onQQAuthenticationSucc.
	 */
	private void bindQQ(){
		QQAuthentication qqAuthentication = new QQAuthentication(this);
		qqAuthentication.startAuthentication();
	}
	
	private void bindWeixin(){
		// Weixin authentication runs in WXEntryActivity, launched with a boolean extra; its
		// success comes back as a local broadcast, not as an activity result.
		Intent intent = new Intent(this,WXEntryActivity.class);
		intent.putExtra("EXTRA_TYPE_USERCLICK", true);
		startActivity(intent);
		// The receiver is registered only once, so repeated taps do not stack receivers. It stays
		// registered until onDestroy and calls onWeixinAuthenticationSucc for every matching
		// broadcast.
		if(mWeixinReceiver == null){
			mWeixinReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent)
				{
					onWeixinAuthenticationSucc();
				}
			};
			LocalBroadcastManager.getInstance(this).registerReceiver(mWeixinReceiver, new IntentFilter("ACTION_WEIXIN_AUTHENCATION_SUCC"));
		}
	}

	private void bindWeibo(){
		mWeiboAuthencation = new WeiboAuthentication(this);
		mWeiboAuthencation.startAuthentication();
	}
	
	/**
	 * Posts an unbind for the given id and type using bean.toString() as the body. On success, the
	 * toggle that flips is chosen by the btype in the response, not by the type argument, and the
	 * response's login data is broadcast. On error, the server message is logged and shown, and
	 * the flags are left as they were.
	 */
	private void releaseBind(String type,String uid){
		UnbindOpenPlatformBean bean = new UnbindOpenPlatformBean(uid,type);
		UnBindOpenPlatformService service =new UnBindOpenPlatformService(this);
		service.setCallback(new IOpenApiDataServiceCallback<UnbindOpenPlatformResponse>() {

			@Override
			public void onGetData(UnbindOpenPlatformResponse data)
			{
				Toast.makeText(BindAccountActivity.this, R.string.toast_unbind_succ, Toast.LENGTH_SHORT).show();
				bindSuccToToggle(data.data.getBtype());
				UserInfoUpdatedProcess.sendUserInfoUpdatedBroadCast(BaseApplication.getAppContext(), data.data.getLoginVo());
			}

			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error)
			{
				logger.error("fail:code=" + errorCode + ";errorMsg=" + errorMsg);
				Toast.makeText(BindAccountActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
		service.postAES(bean.toString(),true);
	}
	
	private void onWeixinAuthenticationSucc(){
		// Reads the Weixin credentials under type 2 and stores the id before the request is sent,
		// so that a later unbind uses it.
		OpenAuthenticationData data = new OpenAuthenticationData();
		String uid = data.getOpenId(2);
		String nickName = data.getOpenNick(2);
		String token = data.getOpenToken(2);
		mWeixinBindId = uid;
		startBind(uid,"2",nickName,token);
    }
	
	@Override
	public void onQQAuthenticationSucc()
	{
		// Same steps as the Weixin path, but with type 3; notified through the QQ authentication
		// listener.
		OpenAuthenticationData data = new OpenAuthenticationData();
		String nickName = data.getOpenNick(3);
		String uid = data.getOpenId(3);
		String token = data.getOpenToken(3);
		mQQBindId = uid;
		startBind(uid,"3",nickName,token);
	}

	@Override
	public void onWeiboAuthenticationSucc()
	{
		// Same steps again with type 4; reached after onActivityResult lets the Weibo
		// authentication finish.
		OpenAuthenticationData data = new OpenAuthenticationData();
		String uid = data.getOpenId(4);
		String nickName = data.getOpenNick(4);
		String token = data.getOpenToken(4);
		mWeiboBindId = uid;
		startBind(uid, "4", nickName, token);
	}
	/**
	 * Records an analytics event named per type ("default" for any other type), then posts the
	 * bind request. The error path only shows a toast, so the toggle and flag keep their unbound
	 * state.
	 */
	private void startBind(String uid,String btype,String nickName,String token){
		String event ="default";
		if("2".equals(btype)){
			event = "count_bind_weixin";
		}else if("3".equals(btype)){
			event = "count_bind_qq";
		}else if("4".equals(btype)){
			event = "count_bind_weibo";
		}
		MobclickAgent.onEvent(this, event);
		BindOpenPlatformBean bean = new BindOpenPlatformBean(uid,btype,nickName,token);
		BindOpenPlatformService service = new BindOpenPlatformService(this);
		service.setCallback(new IOpenApiDataServiceCallback<BindOpenPlatformResponse>(){

			@Override
			public void onGetData(BindOpenPlatformResponse data)
			{
				Toast.makeText(BindAccountActivity.this, R.string.toast_bind_succ, Toast.LENGTH_SHORT).show();
				bindSuccToToggle(data.data.getBtype());
				UserInfoUpdatedProcess.sendUserInfoUpdatedBroadCast(BaseApplication.getAppContext(), data.data.getLoginVo());
			}

			@Override
			public void onGetError(int errorCode, String errorMsg,Throwable error)
			{
				Toast.makeText(BindAccountActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
		service.postAES(bean.toString(), true);
	}
	/**
	 * Shared by the bind and unbind responses; every success inverts both the button and the flag.
	 * Example: QQ is bound (flag true), an unbind reply carries btype "3", the button goes off and
	 * the flag becomes false, so the next click binds again. An unknown btype changes nothing.
	 */
	private void bindSuccToToggle(String btype){
		if("2".equals(btype)){
			btnWeixin.toggle();
			mWeixinBinded = !mWeixinBinded;
		}else if("3".equals(btype)){
			btnQQ.toggle();
			mQQBinded = !mQQBinded;
		}else if("4".equals(btype)){
			btnWeibo.toggle();
			mWeiboBinded = !mWeiboBinded;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The receiver exists only if bindWeixin ran during this activity's life.
		if(mWeixinReceiver != null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mWeixinReceiver);
		}
	}
}
