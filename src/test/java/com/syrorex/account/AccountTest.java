package com.syrorex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.GradientDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ExpandableListView;

import backend.AccountEndpoints;
import backend.Db;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.account.recoverpwd.RecoverPwdActivity;
import com.syrorex.account.signup.SelectTeacherInfoActivity;
import com.syrorex.account.signup.SignupActivity;
import com.syrorex.account.signup.SignupIdentitySelectActivity;
import com.syrorex.account.signup.SignupSubmitActivity;
import com.syrorex.base.MainPageActivity;
import com.syrorex.student.MainPageForStudentActivity;

/** Register, log in, recover the password, the test-account picker, the home screens. */
public class AccountTest extends AccountTestBase {

	private static int color(Activity a, int id) {
		// Each identity choice draws a GradientDrawable whose fill colour shows its state.
		return ((GradientDrawable) ((ImageView) view(a, id)).getDrawable()).getColor().getDefaultColor();
	}

	static Db.User user(int type, String phone, String pwd) throws Exception {
		Db.User u = new Db.User();
		u.id = Db.nextId();
		u.userType = type;
		u.phone = phone;
		u.realName = "用户" + u.id;
		// Stored as the md5 of the plain password, the form the assertions compare with md5().
		u.pwd = md5(pwd);
		u.passwordSet = true;
		Db.users.add(u);
		return u;
	}

	private static String smsCode(String type, String phone) {
		// The code only exists once the server has handled the send request, which arrives
		// asynchronously.
		until(() -> AccountEndpoints.smsCode(type, phone) != null);
		return AccountEndpoints.smsCode(type, phone);
	}

	private static <T extends Activity> T forResult(Activity from, Class<T> cls, Intent[] request) {
		// request[0] keeps the launching intent so the result can later be delivered against it.
		request[0] = shadowOf(from).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(cls, request[0]).setup().get();
	}

	@Test
	public void registerTeacherByPhone() throws Exception {
		NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		click(nav, R.id.signup_btn);
		SignupActivity signup = next(SignupActivity.class);
		type(signup, R.id.phone_number_input, "13912345678");
		click(signup, R.id.identicode_btn);
		String code = smsCode("0", "13912345678");
		// Only the first digit changes, so the wrong code keeps the right length.
		type(signup, R.id.verify_code_input, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
		click(signup, R.id.next_btn);
		untilToast("校验验证码失败：验证码错误");
		type(signup, R.id.verify_code_input, code);
		click(signup, R.id.next_btn);
		// The password fields appear in the same activity once the code check succeeds.
		until(() -> signup.findViewById(R.id.setpwd_input) != null);
		type(signup, R.id.setpwd_input, "abc123");
		type(signup, R.id.setpwd_input_2, "abc124");
		click(signup, R.id.btnSignupPwd);
		untilToast("两次输入的密码不一致");
		type(signup, R.id.setpwd_input_2, "abc123");
		click(signup, R.id.btnSignupPwd);

		SignupIdentitySelectActivity identity = next(SignupIdentitySelectActivity.class);
		click(identity, R.id.btn_done);
		untilToast("请选择身份");
		// the row fits the screen's width, the "老师" label whole; the choices and their states told apart
		ViewGroup row = (ViewGroup) view(identity, R.id.imageView_student).getParent();
		// Measured at screen width with unbounded height, then laid out, so the label's edges are
		// real.
		row.measure(MeasureSpec.makeMeasureSpec(identity.getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		TextView teacherLabel = (TextView) row.getChildAt(row.getChildCount() - 1);
		// The label ends inside the row and is at least as wide as its text, so it is not clipped.
		assertTrue(teacherLabel.getRight() <= row.getWidth()
				&& teacherLabel.getWidth() >= teacherLabel.getPaint().measureText(teacherLabel.getText().toString()));
		int student = color(identity, R.id.imageView_student), teacher = color(identity, R.id.imageView_teacher);
		click(identity, R.id.imageView_teacher);
		// Student unselected, teacher unselected and teacher selected must all differ.
		assertEquals(3, new HashSet<Integer>(Arrays.asList(student, teacher, color(identity, R.id.imageView_teacher))).size());
		Intent[] request = new Intent[1];
		SelectTeacherInfoActivity info = forResult(identity, SelectTeacherInfoActivity.class, request);
		click(info, R.id.subject_maths);
		click(info, R.id.btn_ok);
		// The result is handed to the identity screen by hand, since each activity here was built
		// separately.
		shadowOf(identity).receiveResult(request[0], Activity.RESULT_OK, shadowOf(info).getResultIntent());
		click(identity, R.id.btn_done);
		SignupSubmitActivity submit = forResult(identity, SignupSubmitActivity.class, request);
		click(submit, R.id.btn_done);
		untilToast("请输入您的真实姓名，方便学生认出您");
		type(submit, R.id.input_realname, "王老师");
		click(submit, R.id.btn_done);
		shadowOf(identity).receiveResult(request[0], Activity.RESULT_OK, shadowOf(submit).getResultIntent());

		MainPageActivity home = next(MainPageActivity.class);
		assertEquals("王老师", text(home, R.id.name_tv));
		assertTrue(nav.isFinishing() && signup.isFinishing() && identity.isFinishing());
		Db.User u = Db.users.get(0);
		assertEquals("13912345678", u.phone);
		assertEquals(md5("abc123"), u.pwd);
		assertEquals(0, u.userType);
		assertEquals(7, u.subjectId); // junior maths on the server
	}

	@Test
	public void leavingSignupBeforeTheCodeIsCheckedKeepsOrDropsTheReply() {
		ActivityController<SignupActivity> signup = tapNextWithTheCode("13912345678");
		// The activity is stopped with its state saved before the reply comes. After restart it
		// must show the password step.
		signup.pause().saveInstanceState(new Bundle()).stop(); // home, the reply comes, then back
		until(() -> signup.get().findViewById(R.id.setpwd_input) != null);
		signup.restart().resume();

		tapNextWithTheCode("13912345679").pause().stop().destroy(); // closed: the reply is dropped
		// The reply reaches a destroyed activity. The test passes if nothing throws.
		AppRun.run(1500);
	}

	private static ActivityController<SignupActivity> tapNextWithTheCode(String phone) {
		ActivityController<SignupActivity> signup = Robolectric.buildActivity(SignupActivity.class).setup();
		type(signup.get(), R.id.phone_number_input, phone);
		click(signup.get(), R.id.identicode_btn);
		type(signup.get(), R.id.verify_code_input, smsCode("0", phone));
		// No waiting here, so callers can change the lifecycle before the reply arrives.
		signup.get().findViewById(R.id.next_btn).performClick();
		return signup;
	}

	@Test
	public void logInChecksFieldsAndPasswordThenOpensHome() throws Exception {
		user(1, "13911112222", "abc123");
		NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		click(nav, R.id.login_btn);
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.login_btn);
		untilToast("账号不能为空");
		type(login, R.id.editor_input_account, "13911112222");
		click(login, R.id.login_btn);
		untilToast("密码不能为空");
		type(login, R.id.editor_input_pwd, "abc999");
		click(login, R.id.login_btn);
		untilToast("登录失败：密码错误");
		type(login, R.id.editor_input_pwd, "abc123");
		click(login, R.id.login_btn);
		MainPageForStudentActivity home = next(MainPageForStudentActivity.class);
		assertTrue(login.isFinishing() && nav.isFinishing());
		assertEquals(Db.users.get(0).realName, text(home, R.id.name_tv));
	}

	@Test
	public void testAccountPickerFillsTheAccount() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.test);
		ExpandableListView list = (ExpandableListView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.expandableListView_accout);
		// Two teacher accounts in group 0 and fifteen student accounts in group 1.
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(15, list.getExpandableListAdapter().getChildrenCount(1));
		list.expandGroup(0);
		// With group 0 expanded, flat position 0 is its header, 1 its first row and 2 its second.
		list.performItemClick(null, 2, 0); // the teachers' second row
		assertEquals("13800000002", text(login, R.id.editor_input_account));
	}

	@Test
	public void recoverPasswordThenLogInWithIt() throws Exception {
		Db.User u = user(0, "13933334444", "old123");
		click(Robolectric.buildActivity(NavigationActivity.class).setup().get(), R.id.login_btn);
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.recover_tv);
		RecoverPwdActivity recover = next(RecoverPwdActivity.class);
		type(recover, R.id.mobile_et, "13933334444");
		click(recover, R.id.timer_btn);
		type(recover, R.id.verify_code_et, smsCode("1", "13933334444"));
		click(recover, R.id.nextstep_btn);
		until(() -> recover.findViewById(R.id.pwd_et) != null);
		type(recover, R.id.pwd_et, "new123");
		type(recover, R.id.repwd_et, "new124");
		click(recover, R.id.finish_btn);
		untilToast("两次密码输入不一致！");
		type(recover, R.id.repwd_et, "new123");
		click(recover, R.id.finish_btn);
		// Finishing is the sign the reset went through; the stored password is checked next.
		until(recover::isFinishing);
		assertEquals(md5("new123"), u.pwd);

		// The login screen stays open underneath and is reused.
		type(login, R.id.editor_input_account, "13933334444");
		type(login, R.id.editor_input_pwd, "new123");
		click(login, R.id.login_btn);
		next(MainPageActivity.class);
	}

	@Test
	public void splashOpensTheHomeOfTheSignedInUser() {
		// With nobody signed in, the splash leads to the navigation screen.
		Robolectric.buildActivity(SlashActivity.class).setup();
		next(NavigationActivity.class);
		AppRun.signIn(server, 1, "小明");
		SlashActivity splash = Robolectric.buildActivity(SlashActivity.class).setup().get();
		assertEquals("小明", text(next(MainPageForStudentActivity.class), R.id.name_tv));
		assertTrue(splash.isFinishing());
	}
}
