/*
 * Shows the signed-in user's nickname and round avatar, opens the profile and settings screens,
 * and lets the user replace the avatar. A tap on the avatar opens a bottom dialog that starts a
 * gallery pick or a camera capture. onActivityResult then chains into a crop, and a finished crop
 * is uploaded through OSSAdaptor, whose returned URL is posted to the server as the new portrait.
 * Two local broadcast receivers refresh the avatar and the displayed name when other screens
 * report changes; they are registered once when the view is first built and removed in onDestroy.
 * The avatorProcess field carries the pick, camera and crop state between these steps.
 */
package com.syrorex.account.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.R;
import com.syrorex.account.UserInfoUpdatedProcess;
import com.syrorex.account.person.info.PersonInfoActivity;
import com.syrorex.account.person.set.PersonSetActivity;
import com.syrorex.common.CacheManager;
import com.syrorex.common.CircleImageDrawable;
import com.syrorex.common.GetPictrueProcess;
import com.syrorex.common.OSSAdaptor;
import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.account.LoginUserInfo;
import com.syrorex.network.respose.account.UpdateUserInfoResponse;
import com.syrorex.network.service.account.UpdateUserInfoService;
import com.syrorex.widget.dialog.ImageUploadDialog;

public class PersonFragment extends Fragment {

	/**
	 * Local broadcast action that carries a new name in the "realName" extra to
	 * ModifyNicknameReceiver.
	 */
	public static final String CHANGE_REALNAME = "change_realname"; 
	private RelativeLayout personInfoLt;
	private RelativeLayout setLt;
	private View rootView;
	private BroadcastReceiver mAvatorChangeReceiver = null;
	private ImageView headIV;
	private TextView viewName;
	/**
	 * Avatar URL last shown; showAvator compares the cached URL against it so the bitmap is
	 * rebuilt only when that URL changes.
	 */
	private String mAvatorPath = null;
    private ModifyNicknameReceiver modifyNicknameReceiver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept when the view is recreated, so initView and receiver
		// registration run once per fragment instance, not on every rebuild.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_person, container,
					false);
			initView();
			registerBroadcastReceiver();
		} else {
			// A reused view may still be attached to its old container, and a View can have only
			// one parent, so it is detached before being returned.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initView() {
		personInfoLt = (RelativeLayout) rootView.findViewById(R.id.person_info_lt);
		setLt = (RelativeLayout) rootView.findViewById(R.id.set_lt);
		headIV = (ImageView) rootView.findViewById(R.id.head_iv);
		// The name comes from the cached login info here; after that it changes only through
		// ModifyNicknameReceiver.
		String nickName = new PersonInfoDataAdaptor().getNickName();
		viewName = (TextView) rootView.findViewById(R.id.name_tv);
		viewName.setText(nickName);
		personInfoLt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(
						PersonFragment.this.getActivity(),
						PersonInfoActivity.class);
				startActivity(intent);
			}
		});
		
		setLt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(
						PersonFragment.this.getActivity(),
						PersonSetActivity.class);
				startActivity(intent);
			}
		});
		
		headIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickAvator();
			}
		});
	}
	
	/**
	 * Both receivers use LocalBroadcastManager, so only broadcasts sent inside this app reach
	 * them; they stay registered until onDestroy.
	 */
	private void registerBroadcastReceiver() {
		mAvatorChangeReceiver = new AvatorChangeReceiver();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mAvatorChangeReceiver,
				new IntentFilter(UserInfoUpdatedProcess.INTENT_AVATOR_CHANGED));
		modifyNicknameReceiver = new ModifyNicknameReceiver();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(modifyNicknameReceiver, new IntentFilter(CHANGE_REALNAME));
	}

	/**
	 * Unregistering here rather than in onDestroyView matches registration, which happens only
	 * when rootView is first created.
	 */
	@Override
	public void onDestroy() {
		if (mAvatorChangeReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mAvatorChangeReceiver);
			mAvatorChangeReceiver = null;
		}
		if(modifyNicknameReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(modifyNicknameReceiver);
			modifyNicknameReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Example: on the first resume mAvatorPath is null, so the bitmap is loaded; a later resume
	 * with the same URL skips the reload; once a new URL is cached, the next call loads again. A
	 * null bitmap leaves the current image in place.
	 */
	private void showAvator() {
		String path = CacheManager
				.getString(CacheManager.TYPE_USER_INFO, "userinfo-avator-url");

		if (mAvatorPath == null || (!mAvatorPath.equals(path))) {
			mAvatorPath = path;
			Bitmap bitmap = new PersonInfoDataAdaptor().getAvator();
			if (bitmap != null) {
				CircleImageDrawable circleDrawable = new CircleImageDrawable(bitmap);
				headIV.setImageDrawable(circleDrawable);
			}
		}
	}

	/**
	 * Runs on every resume, so an avatar changed while another screen was in front is picked up.
	 */
	@Override
	public void onResume() {
		showAvator();
		super.onResume();
	}

	/**
	 * Fires on INTENT_AVATOR_CHANGED; showAvator then reloads only if the cached URL differs from
	 * mAvatorPath.
	 */
	class AvatorChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			showAvator();
		}
	}

	/**
	 * Created anew in each pickAvator call and read again in onActivityResult and
	 * updateAvator2Server, so those steps need pickAvator to have run on this instance first.
	 */
	private GetPictrueProcess avatorProcess;

	private void pickAvator() {
		final ImageUploadDialog dialog = new ImageUploadDialog(getActivity(),
				R.style.bottomOutStyle);
		avatorProcess = new GetPictrueProcess(getActivity());
		dialog.setOnBack(new ImageUploadDialog.OnBack() {

			@Override
			public void click(int btn) {
				dialog.dismiss();

				// Any button other than the gallery one is treated as the camera choice.
				if (R.id.btn_select_picture == btn) {
					Intent intent = avatorProcess.pickPicture();
					startActivityForResult(intent, 1);
				} else {
					Intent intent = avatorProcess.takePicture(null);
					startActivityForResult(intent, 3);
				}

			}

		});
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks and crops are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// request codes: 1 = picked from gallery, 3 = taken by camera, 2 = cropped
		if (requestCode == 1) {
			// The URI from the gallery result is handed to the crop step; the camera branch below
			// passes null instead.
			Uri originalUri = data.getData();
			Intent intent = avatorProcess.cropAvatar(originalUri);
			startActivityForResult(intent, 2);
		} else if (requestCode == 3) {
			Intent intent = avatorProcess.cropAvatar(null);
			startActivityForResult(intent, 2);
		} else if (requestCode == 2) {
			// A finished crop starts the upload; the server update follows only from the upload's
			// success callback.
			updateAvator2Server();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void updateAvator2Server() {
		OSSAdaptor ossAdaptor = new OSSAdaptor(getActivity(),
				new OSSAdaptor.OnUploadSucc() {

					@Override
					public void OnUploadFileSucc(String fileUrl) {
						// The uploaded file's URL is sent as a form-style pair, for example
						// portrait=<url>.
						updateUserInfo("portrait=" + fileUrl);
					}

					@Override
					public void OnUploadFileFail() {
					}
				}, null);
		// Uploads the file at the crop output URI as a JPEG, so the crop step must have written
		// its result there.
		String fileName = avatorProcess.getAfterCropImageUri().getPath()
				.toString();

		int ossFileType = 1;
		String contentType = "image/jpeg";
		String extField = "jpg";
		ossAdaptor.uploadOSSFile(ossFileType, fileName, contentType, extField);
	}
	
	private void updateUserInfo(String data) {
		UpdateUserInfoService service = new UpdateUserInfoService(getActivity());
		service.setCallback(new IOpenApiDataServiceCallback<UpdateUserInfoResponse>() {

			@Override
			public void onGetData(UpdateUserInfoResponse data) {
				// The reply can arrive after the fragment is detached; getActivity is then null
				// and getString would throw, so the result is dropped.
				if (getActivity() == null) return;
				LoginUserInfo loginUserInfo = data.data.getLoginVo();

				// Other screens learn of the new user info through this broadcast, which is sent
				// before the success toast.
				UserInfoUpdatedProcess.sendUserInfoUpdatedBroadCast(
						getActivity(), loginUserInfo);
				UIUtils.showToast(getActivity(),
						getString(R.string.toast_update_success));
			}

			@Override
			public void onGetError(int errorCode, String errorText,
					Throwable ex) {
				if (getActivity() == null) return;
				UIUtils.showToast(getActivity(),
						R.string.toast_update_fail);
			}

		});
		service.postAES(data, true);

	}
	
	public class ModifyNicknameReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
            // If the extra is missing, getStringExtra returns null and the name view is cleared.
            String realName = intent.getStringExtra("realName");
            viewName.setText(realName);
		}
	}
    
}
