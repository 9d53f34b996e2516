/*
 * Shows the About page with three rows: rate the app in the store, check for an update and open
 * the version page. The title bar's back button finishes the activity. The update check compares a
 * version string cached under "appdata-version" with the installed version name and shows the
 * update UI only when the two differ.
 */
package com.syrorex.account.person.set;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syrorex.R;
import com.syrorex.account.update.UpdateHelper;
import com.syrorex.base.BaseActivity;
import com.syrorex.common.CacheManager;
import com.syrorex.widget.TitleBarView;

/**
 * 
 * @ClassName: AboutUsActivity
 * @Description: 关于界面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener  {

	private TitleBarView mTitleBarView;

	@Override
	protected void findViewById() {
		mTitleBarView = (TitleBarView) findViewById(R.id.title);
	}

	@Override
	protected void initView() {
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE,View.GONE,View.GONE);
		mTitleBarView.setTitleTextStr("关于");
		mTitleBarView.setBtnLeft(R.drawable.title_icon_back,  R.string.white_space);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.score_lt).setOnClickListener(this);
		findViewById(R.id.update_lt).setOnClickListener(this);
		findViewById(R.id.version_lt).setOnClickListener(this);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_about_us;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.score_lt:
				toScore();
				break;
			case R.id.update_lt:
				toUpdate();
				break;
			case R.id.version_lt:
				toVersion();
				break;
		}
	}

	/**
	 * Versions are compared as exact strings, not by order: a cached "2.1" against an installed
	 * "2.0" opens the update dialog, and equal strings show the up-to-date toast. With no cached
	 * version the user is also told the app is current.
	 */
	private void toUpdate() {
		String latestVersion = CacheManager.getString(CacheManager.TYPE_PUBLIC, "appdata-version");

		PackageInfo pInfo = null;
		try {
			// If the package lookup fails, the exception is only printed and pInfo stays null.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (latestVersion != null && pInfo.versionName != null) {
			if (latestVersion.equals(pInfo.versionName)) {
				Toast.makeText(this, "当前已经是最新版本！", Toast.LENGTH_SHORT).show();
			} else {
				UpdateHelper updateHelper = new UpdateHelper.Builder(this).build();
				updateHelper.showUpdateUI();
			}
		} else {
			Toast.makeText(this, "当前已是最新版本！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the store page for this package through a market: link; when no app can handle it, the
	 * failure is only logged and nothing is shown to the user.
	 */
	private void toScore() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Log.e("AboutUsActivity", "Couldn't launch the market !");
		}
	}

	private void toVersion() {
		startActivity(new Intent(this,VersionActivity.class));
	}
}
