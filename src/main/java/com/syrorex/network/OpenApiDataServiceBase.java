package com.syrorex.network;

import java.lang.reflect.Type;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorex.common.CacheManager;
import com.syrorex.common.Constant;
import com.syrorex.network.respose.ClearTextMsg;
import com.syrorex.network.respose.Response;
import com.syrorex.network.respose.account.LoginUserInfo;

/**
 * Base of every service: posts a form string to the server address + getResouceURI(), parses the
 * JSON reply into getDataBeanTypeOrClass() and reports it to the callback on the main thread.
 * <ul>
 * <li>postNoEncode: the form as it is (public /p/ endpoints).</li>
 * <li>post: the form as it is (login and registration, /r/ endpoints).</li>
 * <li>postAES: the form encrypted with AES under a key made from the userSecret saved at login,
 * sent as userId=..&amp;data=base64 (logged-in /a/ endpoints).</li>
 * </ul>
 * The boolean of post and postAES shows a loading dialog while the request runs.
 */
public abstract class OpenApiDataServiceBase {

	/**
	 * Each request runs in a context of its own over the client's: in one shared context, requests
	 * made at once (a screen's two loads) take each other's connection, and one fails with
	 * "Connection has been shut down".
	 */
	private static final AsyncHttpClient CLIENT = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			// Attributes on the shared context, such as a cookie store, are still read through the
			// parent. Whatever a request writes stays in its own context.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	private final Context mContext;
	@SuppressWarnings("rawtypes")
	private IOpenApiDataServiceCallback mCallback;
	private ProgressDialog mDialog;

	public OpenApiDataServiceBase(Context pContext) {
		mContext = pContext;
	}

	protected abstract String getResouceURI();

	protected abstract Object getDataBeanTypeOrClass();

	public void setCallback(IOpenApiDataServiceCallback<?> callback) {
		mCallback = callback;
	}

	public void postNoEncode(String params) {
		send(params, false);
	}

	public void post(String params, boolean showDialog) {
		send(params, showDialog);
	}

	public void postAES(String params, boolean showDialog) {
		// Both the secret and the user must be saved. Without either, the callback gets
		// CODE_USER_LOGOUT and nothing is sent.
		String secret = CacheManager.getString(CacheManager.TYPE_USER_INFO, "userinfo-userSecret");
		LoginUserInfo user = (LoginUserInfo) CacheManager.getObject(CacheManager.TYPE_USER_INFO,
				"userinfo-loginVo", LoginUserInfo.class);
		if (secret == null || user == null) {
			report(Response.CODE_USER_LOGOUT, "not logged in", null, null);
			return;
		}
		try {
			// The encrypted bytes go out as Base64 without line breaks and are URL-encoded
			// afterwards, since + / and = would otherwise be read as form syntax.
			String data = Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, secret,
					params.getBytes(Constant.CHARACTER_ENCODING)), Base64.NO_WRAP);
			send("userId=" + user.getUserId() + "&data=" + java.net.URLEncoder.encode(data,
					Constant.CHARACTER_ENCODING), showDialog);
		} catch (Exception e) {
			// Any failure in encoding or encryption reaches the callback as CODE_FAIL, and no
			// request is made.
			report(Response.CODE_FAIL, e.getMessage(), e, null);
		}
	}

	/** AES/ECB/PKCS5 with a key of the first 16 bytes of SHA-256(secret); the server uses it too. */
	public static byte[] aes(int mode, String secret, byte[] input) throws Exception {
		// A SHA-256 digest is 32 bytes. Only the first 16 form the key, so this is AES-128.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(Constant.CHARACTER_ENCODING));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
		return cipher.doFinal(input);
	}

	private void send(String body, boolean showDialog) {
		// The dialog appears only over an activity that is not finishing. A plain context gets
		// none.
		if (showDialog && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
			// The last argument false makes it non-cancelable, so it stays until report dismisses
			// it.
			mDialog = ProgressDialog.show(mContext, null, "...", true, false);
		}
		StringEntity entity;
		try {
			// A null body is sent as an empty one.
			entity = new StringEntity(body == null ? "" : body, Constant.CHARACTER_ENCODING);
		} catch (Exception e) {
			report(Response.CODE_FAIL, e.getMessage(), e, null);
			return;
		}
		CLIENT.post(mContext, Constant.getServerUrl() + getResouceURI(), entity,
				"application/x-www-form-urlencoded", new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String text) {
						Response data;
						String msg;
						try {
							// The reply is parsed twice: into the service's type for code and
							// data, and into ClearTextMsg for msg. A reply neither parse accepts
							// reaches the callback as CODE_FAIL.
							data = JSON.parseObject(text, (Type) getDataBeanTypeOrClass());
							msg = JSON.parseObject(text, ClearTextMsg.class).msg;
						} catch (Exception e) {
							report(Response.CODE_FAIL, e.getMessage(), e, null);
							return;
						}
						// data.code decides the outcome. Only CODE_SUCCESS goes to onGetData.
						report(data.code, msg, null, data);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String text, Throwable error) {
						// A status of 0 is reported as CODE_FAIL. The message is the error's when
						// there is one, else the reply text.
						report(statusCode == 0 ? Response.CODE_FAIL : statusCode,
								error == null ? text : error.getMessage(), error, null);
					}
				});
	}

	@SuppressWarnings("unchecked")
	private void report(int code, String msg, Throwable error, Response data) {
		// The dialog is dismissed on every outcome, before the callback and even when no callback
		// is set.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		if (mCallback == null) {
			return;
		}
		// A failure with no data always goes to onGetError, whatever the code.
		if (data != null && code == Response.CODE_SUCCESS) {
			mCallback.onGetData(data);
		} else {
			mCallback.onGetError(code, msg, error);
		}
	}
}
