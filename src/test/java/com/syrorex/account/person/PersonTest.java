/*
 * Drives the profile, avatar, settings, open-platform sign-in and binding, and about screens
 * against the stub server, checking each change both in the Db record and on screen. Each test
 * starts with signIn, which lets it edit the cached login info before any screen is built, then
 * walks the screens with the base class's click, type and next steps. It waits with until, which
 * fails after 10 s, for server replies to land in Db or on a view. Phone tests read the SMS code
 * the stub server recorded through smsCode instead of guessing it.
 */
package com.syrorex.account.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import backend.AccountEndpoints;
import backend.Db;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.account.AccountData;
import com.syrorex.account.AccountTestBase;
import com.syrorex.account.NavigationActivity;
import com.syrorex.account.person.bind.BindAccountActivity;
import com.syrorex.account.person.info.PersonInfoActivity;
import com.syrorex.account.person.set.AboutUsActivity;
import com.syrorex.account.person.set.PersonSetActivity;
import com.syrorex.account.person.set.VersionActivity;
import com.syrorex.account.signup.SignupIdentitySelectActivity;
import com.syrorex.account.signup.SignupSubmitActivity;
import com.syrorex.base.BaseApplication;
import com.syrorex.base.MainPageActivity;
import com.syrorex.common.CacheManager;
import com.syrorex.common.CircleImageDrawable;
import com.syrorex.network.respose.account.LoginUserInfo;
import com.syrorex.student.MainPageForStudentActivity;
import com.syrorex.widget.MultiFuncEditText;
import com.syrorex.wxapi.WXEntryActivity;

/** Profile, avatar, settings, open-platform sign-in and binding, about. */
public class PersonTest extends AccountTestBase {

	/**
	 * Signs in a teacher, reads the cached login info, hands it to change and saves it back under
	 * the same key. Screens opened afterwards therefore see the edited fields. An empty consumer
	 * keeps the info as sign-in left it. The tests call this before building any screen.
	 */
	private Db.User signIn(Consumer<LoginUserInfo> change) {
		Db.User u = AppRun.signIn(server, 0, "张老师");
		LoginUserInfo info = (LoginUserInfo) CacheManager.getObject(CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		change.accept(info);
		CacheManager.saveObject(CacheManager.TYPE_USER_INFO, "userinfo-loginVo", info);
		return u;
	}

	/**
	 * Reaches settings the way a user does, through set_lt on the home's person tab, and returns
	 * the created PersonSetActivity.
	 */
	private PersonSetActivity settings() {
		click(teacherHome(), R.id.set_lt);
		return next(PersonSetActivity.class);
	}

	/**
	 * Clicks a view in the most recently shown dialog, then runs the app for 20 ms so the click's
	 * effects land.
	 */
	private static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		AppRun.run(20);
	}

	/**
	 * Waits until the stub server has recorded a code for this phone and returns it, so the typed
	 * code is the one the server checks against.
	 */
	private static String smsCode(String phone) {
		until(() -> AccountEndpoints.smsCode("2", phone) != null);
		return AccountEndpoints.smsCode("2", phone);
	}

	/**
	 * Edits each profile row in turn (name, gender, birthday, account, school). After each save it
	 * waits for the row's text view, then checks the stored value in Db.
	 */
	@Test
	public void profileChangesReachTheServerAndTheScreen() {
		Db.User u = signIn(info -> {
		});
		click(teacherHome(), R.id.person_info_lt);
		PersonInfoActivity info = next(PersonInfoActivity.class);

		click(info, R.id.person_name_lt);
		click(info, R.id.title_btn_right);
		// Submitting the still-empty name editor must first bring up the empty-input toast.
		untilToast("输入不能为空！");
		// The & must come back unchanged from the server, both on screen and in Db.
		type(info, R.id.eidtor, "李&老师");
		click(info, R.id.title_btn_right);
		// The null check keeps text(), which asserts the view exists, from failing while the
		// editor still covers the profile rows.
		until(() -> info.findViewById(R.id.tv_nickName) != null && "李&老师".equals(text(info, R.id.tv_nickName)));
		assertEquals("李&老师", u.realName);

		click(info, R.id.person_sex_lt);
		click(info, R.id.gender_female);
		click(info, R.id.title_btn_right);
		until(() -> info.findViewById(R.id.tv_gender) != null && "女".equals(text(info, R.id.tv_gender)));
		// Choosing female is stored as "2".
		assertEquals("2", u.gender);

		click(info, R.id.person_birth_lt);
		// Confirms the date dialog with whatever date it offers. The test only needs a non-empty
		// birthday, and the screen must show the same string Db holds.
		clickDialog(R.id.fl_dialog_title_next);
		until(() -> !u.birthday.isEmpty());
		assertEquals(u.birthday, text(info, R.id.tv_birthday));

		click(info, R.id.person_wyaccount_lt);
		type(info, R.id.eidtor, "zhang2024");
		click(info, R.id.title_btn_right);
		until(() -> info.findViewById(R.id.tv_wyAccount) != null && "zhang2024".equals(text(info, R.id.tv_wyAccount)));
		assertEquals("zhang2024", u.wyId);

		click(info, R.id.person_school_lt);
		// Picking a province and then a city fills the school row with both names, separated by
		// one space.
		ListView areas = (ListView) view(info, R.id.lv_area);
		areas.performItemClick(null, 4, 4); // 广东
		areas.performItemClick(null, 0, 0); // 广州
		until(() -> info.findViewById(R.id.tv_school) != null && "广东 广州".equals(text(info, R.id.tv_school)));
		assertEquals("广东 广州", u.schoolName);
	}

	@Test
	public void genderLeftAsShownIsSavedAsFemale() {
		Db.User u = signIn(info -> {
		}); // no gender cached, so the editor shows female
		// Built directly rather than through the home, since only the saved gender matters here.
		PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		click(info, R.id.person_sex_lt);
		click(info, R.id.title_btn_right);
		until(() -> "2".equals(u.gender));
	}

	/** Each request is sent, then its screen is closed before the reply is read. */
	@Test
	public void repliesAfterTheScreenIsClosedAreDropped() {
		// The phone is cleared in both the cache and Db, so the settings screen below offers
		// binding a new number.
		Db.User u = signIn(info -> info.setCellPhone(""));
		u.phone = "";
		ActivityController<PersonInfoActivity> info = Robolectric.buildActivity(PersonInfoActivity.class).setup();
		click(info.get(), R.id.person_name_lt);
		type(info.get(), R.id.eidtor, "李老师");
		// performClick without a following run keeps the reply pending. The screen is then
		// destroyed on the next line before that reply can arrive.
		view(info.get(), R.id.title_btn_right).performClick();
		info.pause().stop().destroy();
		// The server still applies the change. The extra 200 ms lets the late reply reach the
		// destroyed screen, and the test fails if handling it throws.
		until(() -> "李老师".equals(u.realName));
		AppRun.run(200);

		info = Robolectric.buildActivity(PersonInfoActivity.class).setup();
		click(info.get(), R.id.person_birth_lt);
		// Same pattern for the birthday dialog: confirm, destroy, then let the reply arrive.
		ShadowDialog.getLatestDialog().findViewById(R.id.fl_dialog_title_next).performClick();
		info.pause().stop().destroy();
		until(() -> !u.birthday.isEmpty());
		AppRun.run(200);

		ActivityController<PersonSetActivity> set = Robolectric.buildActivity(PersonSetActivity.class).setup();
		click(set.get(), R.id.phone_lt);
		type(set.get(), R.id.et_phone, "13955556666");
		click(set.get(), R.id.btn_timer);
		type(set.get(), R.id.et_vericode, smsCode("13955556666"));
		// Same for binding the phone, after a correct SMS code has been typed.
		view(set.get(), R.id.btn_bind_phone).performClick();
		set.pause().stop().destroy();
		until(() -> "13955556666".equals(u.phone));
		AppRun.run(200);
	}

	@Test
	public void avatarIsUploadedAndShown() throws Exception {
		Db.User u = signIn(info -> {
		});
		// The account refresh must have cached an oss-expiration value before the picker is
		// opened.
		new AccountData(BaseApplication.getAppContext()).refresh();
		until(() -> CacheManager.getString(CacheManager.TYPE_USER_INFO, "oss-expiration") != null);
		MainPageActivity home = teacherHome();
		click(home, R.id.head_iv);
		clickDialog(R.id.btn_select_picture);
		// Plays the picker and the crop step by hand. The pick result leads to a crop request, and
		// that request's EXTRA_OUTPUT uri names the file the test writes a 40×40 red JPEG into.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The crop result carries no data, so the picture reaches the app only through the file
		// written above.
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null);

		ImageView head = (ImageView) view(home, R.id.head_iv);
		until(() -> head.getDrawable() instanceof CircleImageDrawable);
		// The stored portrait must be a url under the server's bucket path. Downloading it must
		// return exactly the bytes written into the cropped file.
		assertTrue(u.portrait.startsWith(server.getUrl() + "/" + AccountEndpoints.BUCKET + "/img/"));
		try (InputStream in = new URL(u.portrait).openStream()) {
			assertTrue(java.util.Arrays.equals(Files.readAllBytes(cropped.toPath()), in.readAllBytes()));
		}
	}

	@Test
	public void bindThenChangeThePhoneWithSmsCodes() {
		Db.User u = signIn(info -> info.setCellPhone(""));
		u.phone = "";
		PersonSetActivity set = settings();
		click(set, R.id.phone_lt);
		type(set, R.id.et_phone, "13955556666");
		click(set, R.id.btn_timer);
		String code = smsCode("13955556666");
		// Sends a code that is wrong in its first digit. For "123456" the test types "223456"; any
		// code not starting with '1' gets a leading "1" instead, so the two always differ.
		type(set, R.id.et_vericode, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
		click(set, R.id.btn_bind_phone);
		untilToast("验证码错误");
		type(set, R.id.et_vericode, code);
		click(set, R.id.btn_bind_phone);
		until(() -> set.findViewById(R.id.user_phone_number) != null
				&& "13955556666".equals(text(set, R.id.user_phone_number)));
		assertEquals("13955556666", u.phone);
		set.onBackPressed(); // from the settings page shown again, Back leaves the settings
		assertTrue(set.isFinishing());

		// A fresh settings screen must show the bound number and offer changing it to another
		// number, again verified by an SMS code.
		PersonSetActivity again = Robolectric.buildActivity(PersonSetActivity.class).setup().get();
		click(again, R.id.phone_lt);
		assertEquals("13955556666", text(again, R.id.tv_phone));
		click(again, R.id.btn_change_phone);
		type(again, R.id.et_phone, "13977778888");
		click(again, R.id.btn_timer);
		type(again, R.id.et_vericode, smsCode("13977778888"));
		click(again, R.id.btn_bind_phone);
		until(() -> "13977778888".equals(u.phone));
	}

	@Test
	public void setThenChangeThePasswordWhichLogsOut() throws Exception {
		// With the cached set-password flag at "0", the first form has only passwd_et. After the
		// set, the second form has old and new fields.
		Db.User u = signIn(info -> info.setIsSetPassword("0"));
		PersonSetActivity set = settings();
		click(set, R.id.passwd_lt);
		((MultiFuncEditText) view(set, R.id.passwd_et)).setText("abc123");
		click(set, R.id.submit_btn);
		untilToast("密码设置成功");
		// Db keeps the password as md5() produces it, the MD5 hex of the URL-encoded text.
		assertEquals(md5("abc123"), u.pwd);

		until(() -> set.findViewById(R.id.passwd_lt) != null);
		click(set, R.id.passwd_lt);
		type(set, R.id.old_passwd_et, "abc999");
		((MultiFuncEditText) view(set, R.id.new_passwd_et)).setText("xyz789");
		click(set, R.id.submit_btn);
		untilToast("原密码错误");
		type(set, R.id.old_passwd_et, "abc123");
		click(set, R.id.submit_btn);
		// A successful change logs out: the navigation screen starts, the login flag is cleared
		// and the server keeps no secret for the user's id.
		next(NavigationActivity.class);
		assertEquals(md5("xyz789"), u.pwd);
		assertFalse(BaseApplication.checkIsLogin());
		assertNull(server.getStore().secretOf(String.valueOf(u.id)));
	}

	@Test
	public void logoutEndsTheSession() {
		Db.User u = signIn(info -> {
		});
		MainPageActivity home = teacherHome();
		click(home, R.id.set_lt);
		PersonSetActivity set = next(PersonSetActivity.class);
		// The same log-out checks as after a password change.
		click(set, R.id.logout_btn);
		next(NavigationActivity.class);
		assertTrue(set.isFinishing() && home.isFinishing()); // Back from the navigation leaves the app
		assertFalse(BaseApplication.checkIsLogin());
		assertNull(server.getStore().secretOf(String.valueOf(u.id)));
	}

	@Test
	public void weiboSignInRegistersOnceThenLogsIn() {
		install("com.sina.weibo");
		click(Robolectric.buildActivity(NavigationActivity.class).setup().get(), R.id.weibo_login_btn);
		SignupIdentitySelectActivity identity = next(SignupIdentitySelectActivity.class);
		click(identity, R.id.imageView_student);
		click(identity, R.id.btn_done);
		// The signup form is started for a result. The test builds it from that request and then
		// hands its result intent back to the identity screen itself.
		Intent request = shadowOf(identity).getNextStartedActivityForResult().intent;
		SignupSubmitActivity submit = Robolectric.buildActivity(SignupSubmitActivity.class, request).setup().get();
		type(submit, R.id.input_realname, "小红");
		click(submit, R.id.btn_done);
		shadowOf(identity).receiveResult(request, Activity.RESULT_OK, shadowOf(submit).getResultIntent());
		assertEquals("小红", text(next(MainPageForStudentActivity.class), R.id.name_tv));
		// The first sign-in created exactly this user, of type 1, with a bind under key "4".
		Db.User u = Db.users.get(0);
		assertEquals(1, u.userType);
		assertTrue(u.binds.containsKey("4"));

		// Signing in again from the same platform goes straight to the student home and adds no
		// user.
		click(Robolectric.buildActivity(NavigationActivity.class).setup().get(), R.id.weibo_login_btn);
		next(MainPageForStudentActivity.class);
		assertEquals(1, Db.users.size());
	}

	@Test
	public void bindAndUnbindWeixin() {
		Db.User u = signIn(info -> {
		});
		install("com.tencent.mm");
		BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
		click(bind, R.id.weixin_toggle_btn);
		// The toggle starts WXEntryActivity; building it from that intent plays the platform's
		// callback. The test then waits for the bind in Db and for the toggle's activated state.
		Robolectric.buildActivity(WXEntryActivity.class, nextIntent(WXEntryActivity.class)).setup();
		until(() -> u.binds.containsKey("2"));
		until(() -> view(bind, R.id.weixin_toggle_btn).isActivated());
		// A second click on the activated toggle unbinds: the toast appears, the user has no binds
		// left and the toggle is no longer activated.
		click(bind, R.id.weixin_toggle_btn);
		untilToast("已解除绑定");
		assertTrue(u.binds.isEmpty());
		assertFalse(view(bind, R.id.weixin_toggle_btn).isActivated());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures for real, as Glide meets them on a device
	public void aboutChecksTheVersionAndListsWhatIsNew() {
		signIn(info -> {
		});
		PersonSetActivity set = settings();
		click(set, R.id.aboutus_lt);
		AboutUsActivity about = next(AboutUsActivity.class);
		// A cached version of "1.0" gives the up-to-date toast. With "2.0" and a download url, a
		// dialog naming 2.0 appears instead.
		CacheManager.saveString(CacheManager.TYPE_PUBLIC, "appdata-version", "1.0");
		click(about, R.id.update_lt);
		untilToast("当前已经是最新版本！");
		CacheManager.saveString(CacheManager.TYPE_PUBLIC, "appdata-version", "2.0");
		CacheManager.saveString(CacheManager.TYPE_PUBLIC, "appdata-versionurl", "http://127.0.0.1/app.apk");
		click(about, R.id.update_lt);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.run(20);
		Intent download = null;
		// Drains every started intent and keeps the last ACTION_VIEW one, since other starts may
		// come before it in the queue.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			download = Intent.ACTION_VIEW.equals(i.getAction()) ? i : download;
		}
		assertEquals("http://127.0.0.1/app.apk", download.getDataString());

		click(about, R.id.version_lt);
		VersionActivity version = next(VersionActivity.class);
		ListView notes = (ListView) view(version, R.id.list);
		// The version screen must list five notes, and the first row's picture must get decoded
		// into a drawable.
		assertEquals(5, notes.getAdapter().getCount());
		until(() -> ((ImageView) notes.getChildAt(0).findViewById(R.id.img_about)).getDrawable() != null);
	}
}
