/*
 * Shows the signed-in user's profile and lets each row be edited. Values come from
 * PersonInfoDataAdaptor when the view is first built. A tap on a row opens an edit sub-fragment, a
 * date dialog, a province picker or the avatar flow. The avatar flow goes from gallery or camera
 * to cropping, then upload through OSSAdaptor, and the returned URL is posted to the server as
 * "portrait=<url>". Birthdays are posted as "bday=<date>". A successful post sends a
 * user-info-updated broadcast, and a local receiver for avatar changes redraws the avatar, but
 * only when the cached avatar URL differs from the one last drawn.
 */
package com.syrorex.account.person.info;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.R;
import com.syrorex.account.UserInfoUpdatedProcess;
import com.syrorex.account.person.PersonInfoDataAdaptor;
import com.syrorex.base.BaseFragmentActivity;
import com.syrorex.common.CacheManager;
import com.syrorex.common.CircleImageDrawable;
import com.syrorex.common.GetPictrueProcess;
import com.syrorex.common.OSSAdaptor;
import com.syrorex.common.util.UIUtils;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.account.UpdateUserInfoResponse;
import com.syrorex.network.service.account.UpdateUserInfoService;
import com.syrorex.widget.TitleBarView;
import com.syrorex.widget.dateselector.widget.DateTimeSelectorDialogBuilder;
import com.syrorex.widget.dateselector.widget.LocationSelectorDialogBuilder;
import com.syrorex.widget.dialog.ImageUploadDialog;

public class PersonInfoFragment extends Fragment implements View.OnClickListener,
		DateTimeSelectorDialogBuilder.OnSaveListener, LocationSelectorDialogBuilder.OnSaveLocationLister {

	private Logger logger = AndroidLogger.getLogger(this.getClass()
			.getSimpleName());
	/**
	 * Kept across onCreateView calls so the views and listeners are built only once; every setter
	 * below looks children up in it, so they need onCreateView to have run first.
	 */
	private View rootView;
	private TitleBarView mTitleBarView;
	private DateTimeSelectorDialogBuilder dialogBuilder;
	/**
	 * Created in pickAvator and kept, because onActivityResult and updateAvator2Server use the
	 * same instance later to build the crop intent and read the crop output.
	 */
	private GetPictrueProcess avatorProcess;

	/**
	 * "1" is shown as male and any other value as female; the value is also handed to the gender
	 * editor.
	 */
	private String mGender;

	private BroadcastReceiver mAvatorChangeReceiver = null;
	/**
	 * Cached avatar URL that was last drawn; null forces the first draw.
	 */
	private String mAvatorPath = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates, fills and wires the layout and registers the avatar receiver,
		// so registration happens once per fragment instance and is undone in onDestroy.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_person_info,
					container, false);
			initView();
			initViewData(rootView);
			initViewAction(rootView);
			registerAvatorChangeBroadcast();
		} else {
			// The kept view may still be attached to its previous container, and Android refuses
			// to add a view that already has a parent, so it is detached before being returned.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onResume() {
		// Rechecks the cached avatar each time the fragment resumes, such as after returning from
		// the picker or cropper.
		this.showAvator();
		super.onResume();
	}

	private void initView() {
		mTitleBarView = (TitleBarView) rootView.findViewById(R.id.title);
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE,
				View.GONE, View.GONE);
		mTitleBarView.setTitleTextStr("个人信息");
		mTitleBarView.setBtnLeft(R.drawable.title_icon_back,
				R.string.white_space);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back finishes the whole host activity rather than popping this fragment.
				getActivity().finish();
			}
		});
	}

	private void initViewAction(View rootView) {
		rootView.findViewById(R.id.layout_avator).setOnClickListener(this);
		rootView.findViewById(R.id.person_birth_lt).setOnClickListener(this);
		rootView.findViewById(R.id.person_name_lt).setOnClickListener(this);
		rootView.findViewById(R.id.person_school_lt).setOnClickListener(this);
		// 用户类型为1时隐藏科目选项
		RelativeLayout rlSubject = (RelativeLayout) rootView
				.findViewById(R.id.person_subject_lt);
		// Users of type 1 lose the subject row and its divider; the click listener is still
		// attached to the hidden row.
		int type = new PersonInfoDataAdaptor().getUserType();
		if (1 == type) {
			rlSubject.setVisibility(View.GONE);
			rootView.findViewById(R.id.person_subject_divide_line)
					.setVisibility(View.GONE);
		}
		rlSubject.setOnClickListener(this);

		rootView.findViewById(R.id.person_sex_lt).setOnClickListener(this);
		rootView.findViewById(R.id.person_wyaccount_lt).setOnClickListener(this);
	}

	private void initViewData(View rootView) {
		PersonInfoDataAdaptor adaptor = new PersonInfoDataAdaptor();
		String wyAccount = adaptor.getWYAccount();
		TextView tvAccount = (TextView) rootView.findViewById(R.id.tv_wyAccount);
		tvAccount.setText(wyAccount);
		String nickName = adaptor.getNickName();
		TextView tvNickName = (TextView) rootView.findViewById(R.id.tv_nickName);
		tvNickName.setText(nickName);
		String gender = adaptor.getGender();
		mGender = gender;

		int genderResId = getGenderResourceId(gender);
		TextView tvGender = (TextView) rootView.findViewById(R.id.tv_gender);
		tvGender.setText(genderResId);

		String birthday = adaptor.getBirthday();
		TextView tvBirthday = (TextView) rootView.findViewById(R.id.tv_birthday);
		tvBirthday.setText(birthday);

		String school = adaptor.getSchool();
		setSchool(school);
		
		String grade = adaptor.getGrade();
		// The subject row's text view is filled with the grade value.
		TextView tvGrade = (TextView) rootView.findViewById(R.id.tv_subject);
		tvGrade.setText(grade);
	}

	/**
	 * Example: "1" gives the male string; "0", "2" or null all give the female string.
	 */
	private int getGenderResourceId(String gender) {
		int resId;
		if ("1".equals(gender)) {
			resId = R.string.personnal_gender_male;
		} else {
			resId = R.string.personnal_gender_female;
		}
		return resId;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.layout_avator:
			this.pickAvator();
			break;
		case R.id.person_wyaccount_lt:
			// -1 is treated as an account error: a toast is shown and the user goes to login,
			// which needs the host to be a BaseFragmentActivity. Any other value up to 1 allows
			// editing, and 2 or more shows a toast instead.
			int setWyCount = new PersonInfoDataAdaptor().getWyIdSetCount();
			if (-1 == setWyCount) {
				UIUtils.showToast(getActivity(), R.string.toast_account_error);
				BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
				activity.goToLoginActivity();
			} else if (setWyCount <= 1) {
				editPersonInfo(PersonInfoActivity.SUBMIT_TYPE_WUYOUHAO);
			} else {
				UIUtils.showToast(getActivity(), R.string.toast_no_set_wycount);
			}
			break;
		case R.id.person_name_lt:
			editPersonInfo(PersonInfoActivity.SUBMIT_TYPE_NICKNAME);
			break;
		case R.id.person_sex_lt:
			editPersonInfo(PersonInfoActivity.SUBMIT_TYPE_GENDER);
			break;
		case R.id.person_birth_lt:
			// The dialog is built on the first birthday tap and reused afterwards, with this
			// fragment as its save listener.
			if (dialogBuilder == null) {
				dialogBuilder = DateTimeSelectorDialogBuilder
						.getInstance(getActivity());
				dialogBuilder.setOnSaveListener(this);
			}
			dialogBuilder.show();
			break;
		case R.id.person_school_lt:
			Fragment fragment = new SelectProvinceFragment();
			// The province picker replaces this fragment in the same frame under back-stack entry
			// "area", so Back returns here.
			getFragmentManager()
					.beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK)
					.setCustomAnimations(
							R.anim.slide_fragment_horizontal_right_in,
							R.anim.slide_fragment_horizontal_left_out,
							R.anim.slide_fragment_horizontal_left_in,
							R.anim.slide_fragment_horizontal_right_out)
					.addToBackStack("area").replace(R.id.personinfo_frame_lt, fragment)
					.commit();
			break;
		default:
			break;
		}
	}

	/**
	 * Passes "type", "hint" and "title" as arguments. For gender, hint stays 0 and the current
	 * gender is added. A type with no case keeps both ids at 0.
	 */
	private void editPersonInfo(int type) {
		SubmitFragment fragment = new SubmitFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		int hint = 0;
		int title = 0;
		switch (type) {
		case PersonInfoActivity.SUBMIT_TYPE_NICKNAME:
			title = R.string.personnal_info_nickname;
			hint = R.string.personnal_input_tip_nickname;
			break;
		case PersonInfoActivity.SUBMIT_TYPE_SCHOOL:
			title = R.string.personnal_info_school;
			hint = R.string.personnal_input_tip_school;
			break;
		case PersonInfoActivity.SUBMIT_TYPE_SUBJECT:
			title = R.string.personnal_info_subject;
			hint = R.string.personnal_input_tip_subject;
			break;
		case PersonInfoActivity.SUBMIT_TYPE_GENDER:
			bundle.putString("gender", mGender);
			title = R.string.personnal_info_gender;
			break;
		case PersonInfoActivity.SUBMIT_TYPE_WUYOUHAO:
			title = R.string.personnal_info_wuyouhao;
			hint = R.string.personnal_input_tip_wuyouhao;
			break;
		}
		bundle.putInt("hint", hint);
		bundle.putInt("title", title);
		fragment.setArguments(bundle);

		// Uses the activity's fragment manager with back-stack entry "submit", so the editor
		// replaces this fragment and Back restores it.
		getActivity().getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_fragment_horizontal_right_in,
						R.anim.slide_fragment_horizontal_left_out,
						R.anim.slide_fragment_horizontal_left_in,
						R.anim.slide_fragment_horizontal_right_out)
				.addToBackStack("submit").replace(R.id.personinfo_frame_lt, fragment)
				.commit();
	}

	private void pickAvator() {
		final ImageUploadDialog dialog = new ImageUploadDialog(getActivity(),
				R.style.bottomOutStyle);
		avatorProcess = new GetPictrueProcess(getActivity());
		dialog.setOnBack(new ImageUploadDialog.OnBack() {
			@Override
			public void click(int btn) {
				// The chooser is dismissed before either intent starts. Request code 1 means
				// gallery and 3 means camera; both results lead to crop request 2.
				dialog.dismiss();
				if (R.id.btn_select_picture == btn) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, 1);
				} else {
					Intent intent = avatorProcess
							.takePicture(null);
					startActivityForResult(intent, 3);
				}
			}
		});
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not OK, such as a cancelled crop, is ignored, so nothing is uploaded.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) { // 选择图片
				// The gallery passes the chosen image's Uri, while the camera branch passes null
				// to cropAvatar.
				Intent intent = avatorProcess.cropAvatar(data.getData());
				startActivityForResult(intent, 2);
			} else if (requestCode == 3) { // 用相机拍摄
				Intent intent = avatorProcess.cropAvatar(null);
				startActivityForResult(intent, 2);
			} else if (requestCode == 2) { // 裁剪图片
				updateAvator2Server();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void updateAvator2Server() {
		OSSAdaptor adaptor = new OSSAdaptor(getActivity(),
				new OSSAdaptor.OnUploadSucc() {
					@Override
					public void OnUploadFileSucc(String fileUrl) {
						// Only the uploaded file's URL reaches the server, in the same key=value
						// form used for the birthday.
						updateUserInfo("portrait=" + fileUrl);
					}

					@Override
					public void OnUploadFileFail() {

					}
				}, null);
		// Reads the file path of the crop output kept by avatorProcess; the upload is sent as a
		// JPEG.
		String localPath = avatorProcess.getAfterCropImageUri().getPath().toString();
		adaptor.uploadOSSFile(1, localPath, "image/jpeg", "jpg");
	}

	@Override
	public void onSaveLocation(String location, String provinceId, String cityId) {

	}

	@Override
	public void onSaveSelectedDate(String selectedDate) {
		// The new date is shown at once, before the server answers; if the post fails only a toast
		// appears and the text remains.
		TextView tv = (TextView) rootView.findViewById(R.id.tv_birthday);
		tv.setText(selectedDate);
		
		// 上传生日
		updateUserInfo("bday=" + selectedDate);
	}

	/***
	 * 设置基本信息
	 * ***/
	// 设置昵称
	public void setNickName(String nickName) {
		// Like the setters below, this writes straight into rootView and does not go to the
		// server.
		TextView tvNickName = (TextView) rootView
				.findViewById(R.id.tv_nickName);
		tvNickName.setText(nickName);
	}

	// 设置学校
	public void setSchool(String school) {
		TextView tvSchool = (TextView) rootView.findViewById(R.id.tv_school);
		tvSchool.setText(school);
	}

	// 设置科目
	public void setSubject(String subject) {
		TextView tvSubject = (TextView) rootView.findViewById(R.id.tv_subject);
		tvSubject.setText(subject);
	}

	// 设置性别
	public void setGender(String gender) {
		// Stores the value so the next gender edit starts from it.
		this.mGender = gender;
		TextView tvGender = (TextView) rootView.findViewById(R.id.tv_gender);
		int resId = getGenderResourceId(gender);
		tvGender.setText(resId);
	}

	// 设置无忧号
	public void setWyID(String wid) {
		TextView tvWyAccount = (TextView) rootView
				.findViewById(R.id.tv_wyAccount);
		tvWyAccount.setText(wid);
	}

	/**
	 * 上传个人基本信息
	 * **/
	private void updateUserInfo(final String data) {
		// Sends the key=value string through postAES with true as its second argument.
		UpdateUserInfoService service = new UpdateUserInfoService(getActivity());
		service.setCallback(new IOpenApiDataServiceCallback<UpdateUserInfoResponse>() {
			@Override
			public void onGetData(UpdateUserInfoResponse data) {
				// The response can arrive after the fragment has detached, so both callbacks stop
				// when there is no activity.
				if (getActivity() == null) return;
				// On success the login data from the response is rebroadcast so that other
				// listeners, including the avatar receiver here, can refresh.
				UserInfoUpdatedProcess.sendUserInfoUpdatedBroadCast(getActivity(), data.data.getLoginVo());
				UIUtils.showToast(getActivity(), getString(R.string.toast_update_success));
			}

			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error) {
				if (getActivity() == null) return;
				UIUtils.showToast(getActivity(), getString(R.string.toast_update_fail));
			}
		});
		service.postAES(data, true);
	}

	private void registerAvatorChangeBroadcast() {
		mAvatorChangeReceiver = new AvatorChangeReceiver();
		IntentFilter filter = new IntentFilter(
				UserInfoUpdatedProcess.INTENT_AVATOR_CHANGED);
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mAvatorChangeReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// The receiver is removed in onDestroy rather than when the view goes away, which matches
		// the single registration in onCreateView.
		if (mAvatorChangeReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mAvatorChangeReceiver);
			mAvatorChangeReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * 显示头像
	 * */
	private void showAvator() {
		String path = CacheManager.getString(CacheManager.TYPE_USER_INFO,
				"userinfo-avator-url");

		// First call: mAvatorPath is null, so the avatar is drawn. Later calls with the same URL
		// do nothing. The URL is recorded even when no bitmap is found, so drawing is not retried
		// until the URL changes.
		if (mAvatorPath == null || !mAvatorPath.equals(path)) {
			mAvatorPath = path;
			Bitmap avator = new PersonInfoDataAdaptor().getAvator();
			if (avator != null) {
				// The bitmap is wrapped in a CircleImageDrawable before it is set on the image
				// view.
				CircleImageDrawable drawable = new CircleImageDrawable(avator);
				ImageView imageAvator = (ImageView) rootView
						.findViewById(R.id.avator_image);
				imageAvator.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Each avatar-changed broadcast goes through showAvator, so it only redraws when the cached
	 * URL has changed.
	 */
	class AvatorChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			showAvator();
		}
	}

}
