/*
 * Instances come from a Builder that takes a context and an optional listener. showUpdateUI reads
 * the cached version and download address, builds the message and shows a two-button dialog. Only
 * the confirm button runs download, which checks the connection and the address, tells the
 * listener, and then opens the address with ACTION_VIEW.
 */
package com.syrorex.account.update;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.syrorex.common.CacheManager;

/**
 * Offers the latest release that startup0 announced (cached by AppData as "appdata-version" and
 * "appdata-versionurl"): a dialog names the version and, on confirm, hands its download address to
 * the system, after checking the network.
 */
public class UpdateHelper {

	private final Context mContext;
	private final OnUpdateListener mListener;

	private UpdateHelper(Builder builder) {
		mContext = builder.mContext;
		mListener = builder.mListener;
	}

	public static class Builder {
		private final Context mContext;
		private OnUpdateListener mListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setOnUpdateListener(OnUpdateListener listener) {
			mListener = listener;
			return this;
		}

		public UpdateHelper build() {
			return new UpdateHelper(this);
		}
	}

	public void showUpdateUI() {
		String version = CacheManager.getString(CacheManager.TYPE_PUBLIC, "appdata-version");
		// Final so the dialog's click listener can use it; null when nothing was cached under this
		// key.
		final String url = CacheManager.getString(CacheManager.TYPE_PUBLIC, "appdata-versionurl");
		final NetWorkUtils net = new NetWorkUtils(mContext);
		// A version that was never cached prints as "null" through string concatenation.
		String message = "发现新版本 " + version + "，是否现在更新？";
		// When getNetType() returns 2, a second line is appended to the message.
		if (net.getNetType() == 2) {
			message += "\n当前不是WiFi网络，下载会使用手机流量。";
		}
		new AlertDialog.Builder(mContext).setTitle("版本更新").setMessage(message)
				.setNegativeButton("以后再说", null)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(url, net);
					}
				}).show();
	}

	private void download(String url, NetWorkUtils net) {
		if (!net.isConnected()) {
			Toast.makeText(mContext, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		if (url == null) {
			Toast.makeText(mContext, "没有找到新版本的下载地址", Toast.LENGTH_SHORT).show();
			return;
		}
		// The listener is optional, and it is told before startActivity, so it hears of a download
		// even when no app can open the address.
		if (mListener != null) {
			mListener.onStartDownload();
		}
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, "无法打开下载地址", Toast.LENGTH_SHORT).show();
		}
	}
}
