/*
 * Walks a teacher through the screens that make homework and assign it, under Robolectric, against
 * the stub server and in-memory Db. setUp resets Db and the HomeworkGenerateTempStorage singleton,
 * starts the server, reports a camera, signs a teacher in and adds one student and one class. It
 * then waits for the account data and knowledge points to be cached, and saves the class list that
 * the submit screen shows. next() starts each screen from the intent its parent sent, and answer()
 * returns the child's result to that parent. Tests check Db, the storage and toasts, and several
 * start a single screen directly with the storage prepared by hand.
 */
package com.syrorex.homework.generatehomework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.account.AccountData;
import com.syrorex.base.BaseApplication;
import com.syrorex.base.MainPageActivity;
import com.syrorex.classes.ClassInfoDataAdaptor;
import com.syrorex.common.CacheKeys;
import com.syrorex.common.CacheManager;
import com.syrorex.homework.PictureCropActivity;
import com.syrorex.homework.PictureGetActivity;
import com.syrorex.homework.data.AQAPair;
import com.syrorex.homework.data.AQAnswer;
import com.syrorex.homework.data.AQuestion;
import com.syrorex.network.respose.account.LoginUserInfo;
import com.syrorex.network.respose.classes.ClassInfo;
import com.syrorex.network.respose.classes.ClassesWraper;
import com.syrorex.network.respose.homework.QuestionRect;
import com.syrorex.widget.dateselector.widget.WheelView;

import backend.Db;
import backend.StubServer;

/**
 * A teacher makes homework from a photographed page and arranges it to a class, starting from the
 * home screen's work tab, each screen started from the intent the one before it sent.
 */
@RunWith(RobolectricTestRunner.class)
public class GenerateHomeworkTest {

	private StubServer server;
	private Db.User student;
	private Db.SchoolClass schoolClass;

	@Before
	public void setUp() throws Exception {
		Db.clear();
		// The storage is a singleton shared by every screen in the chain, holding the pictures,
		// the cut frames and the finished questions. Without clearing it, one test's questions
		// would carry over into the next.
		HomeworkGenerateTempStorage.getInstance().clear();
		server = AppRun.startServer();
		// The shadow package manager is told the device has a camera; the camera-less test
		// switches this back off.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Db.User teacher = AppRun.signIn(server, 0, "王老师");
		student = new Db.User();
		student.id = Db.nextId();
		student.userType = 1;
		Db.users.add(student);
		schoolClass = new Db.SchoolClass();
		schoolClass.id = Db.nextId();
		schoolClass.teacherId = teacher.id;
		schoolClass.name = "初二(1)班";
		schoolClass.code = "6800000001";
		schoolClass.studentIds.add(student.id);
		// One student in the class, so submitting homework should produce exactly one message,
		// addressed to that student.
		Db.classes.add(schoolClass);
		// the account data a signed-in app fetches (OSS settings and token, knowledge points) and the
		// class list the classes tab leaves
		new AccountData(BaseApplication.getAppContext()).refresh();
		// Polls up to 100 times at 100 ms, so about 10 seconds at most, until both the picture
		// store's expiry and the knowledge point file are cached. If neither arrives, setUp
		// continues without failing.
		for (int t = 0; t < 100 && (CacheManager.getString(CacheManager.TYPE_USER_INFO, CacheKeys.OSS_EXPIRATION) == null
				|| CacheManager.getString(CacheManager.TYPE_PUBLIC, "appdata-knowledgepoint-bean") == null); t++) {
			AppRun.run(100);
		}
		ClassInfo info = new ClassInfo();
		info.classId = String.valueOf(schoolClass.id);
		info.name = schoolClass.name;
		info.classCode = schoolClass.code;
		ClassesWraper classes = new ClassesWraper();
		classes.classes = Collections.singletonList(info);
		// Saved as the current classes; the submit screen's grid lists these, which is why its
		// first cell shows this class's name.
		new ClassInfoDataAdaptor().saveCurrClasses(classes);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void teacherArrangesHomeworkFromAPhotoToAClass() throws Exception {
		MainPageActivity home = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		AppRun.openTab(home, "work");
		idle();
		home.findViewById(R.id.btn_take_picture).performClick();
		HomeworkGenCtrlActivity ctrl = next(home, HomeworkGenCtrlActivity.class);
		HomeworkGetPictureActivity pages = next(ctrl, HomeworkGetPictureActivity.class);
		// Kept aside because each next() call overwrites last, while answer() needs the exact
		// intent that the parent sent.
		Intent pagesAsked = last;
		PictureGetActivity camera = next(pages, PictureGetActivity.class);
		Intent cameraAsked = last;

		// a page from the gallery, kept whole
		fromGallery(camera, page(600, 800));
		// The gallery pick makes the camera screen finish, and its result goes to the pages
		// screen; Done then hands the pages result back to the controller.
		answer(camera, pages, cameraAsked);
		pages.findViewById(R.id.btn_done).performClick();
		answer(pages, ctrl, pagesAsked);

		// the stitched page is uploaded and pre-cut while the cutting screen waits
		HomeworkFrame2QuestionActivity cut = next(ctrl, HomeworkFrame2QuestionActivity.class);
		HomeworkGenerateTempStorage storage = HomeworkGenerateTempStorage.getInstance();
		// Waits up to about 10 seconds for the server's proposed cuts to land in the storage.
		for (int t = 0; t < 100 && storage.getRectanglesServerCut() == null; t++) {
			AppRun.run(100);
		}
		List<QuestionRect> frames = storage.getRectanglesServerCut();
		// For example, the 720-pixel width gives bands 240 tall, so 960 / 240 = 4 frames, and the
		// last one ends exactly at 960.
		assertEquals(4, frames.size()); // 720 x 960 in bands a third of the width tall
		assertEquals(960, frames.get(3).getY() + frames.get(3).getHeight());
		assertEquals(View.VISIBLE, cut.findViewById(R.id.cropFrame).getVisibility());
		cut.findViewById(R.id.btn_crop_add).performClick();
		cut.findViewById(R.id.btn_crop_bypass).performClick();
		// Add keeps the current frame and bypass skips it, so frames 0 and 2 become the two
		// questions, and frame 1 is dropped.
		cut.findViewById(R.id.btn_crop_add).performClick();
		assertEquals("2题", ((TextView) cut.findViewById(R.id.tv_question_count)).getText().toString());
		assertFrame(frames.get(0), storage.getmQuestionsDone().get(0).question.dstRect);
		assertFrame(frames.get(2), storage.getmQuestionsDone().get(1).question.dstRect);
		cut.findViewById(R.id.btn_next).performClick();

		// attributes: type and knowledge points are required
		HomeworkAttrSetActivity attrs = next(cut, HomeworkAttrSetActivity.class);
		// Validation runs before navigation, so the missing knowledge points produce a toast and
		// no screen is started.
		attrs.findViewById(R.id.btn_next).performClick();
		assertEquals("请设置题目知识点。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(attrs).peekNextStartedActivity());
		ViewGroup list = (ViewGroup) attrs.findViewById(R.id.list_questions);
		// Points are saved as level-id, as the assertions below show: the level-two leaf becomes
		// "2-102" and the level-three point "3-1001".
		pickKnowledge(attrs, list.getChildAt(0), 1, -1); // 整式, a level-two leaf
		pickKnowledge(attrs, list.getChildAt(1), 0, 0); // 有理数 > 有理数的加减
		attrs.findViewById(R.id.btn_next).performClick();
		assertEquals("请设置题目类型。", ShadowToast.getTextOfLatestToast());
		// Choice and fill-in end up as types 1 and 3 on the server, as checked further down.
		list.getChildAt(0).findViewById(R.id.btn_questiontype_choice).performClick();
		idle();
		list.getChildAt(1).findViewById(R.id.btn_questiontype_fillblank).performClick();
		idle();
		attrs.findViewById(R.id.btn_next).performClick();

		// answers: every question needs one
		HomeworkAnswerSetActivity answers = next(attrs, HomeworkAnswerSetActivity.class);
		answers.findViewById(R.id.btn_next).performClick();
		// The check reports the first question that has no answer, by its 1-based number.
		assertEquals("请填写完整的答案，第1题未设置答案！", ShadowToast.getTextOfLatestToast());
		list = (ViewGroup) answers.findViewById(R.id.list_answers);
		list.getChildAt(0).findViewById(R.id.answer_choice_b).performClick();
		// a fill-in answer is a photo taken with the camera (its shadow), cropped
		list.getChildAt(1).findViewById(R.id.answer_input).performClick();
		camera = next(answers, PictureGetActivity.class);
		cameraAsked = last;
		camera.findViewById(R.id.btn_ok).performClick();
		for (int t = 0; t < 50 && !camera.isFinishing(); t++) {
			AppRun.run(20);
		}
		answer(camera, answers, cameraAsked);
		// After the camera result arrives, the answers screen starts the crop screen; Done returns
		// the cropped picture to it.
		PictureCropActivity crop = next(answers, PictureCropActivity.class);
		crop.findViewById(R.id.btn_done).performClick();
		answer(crop, answers, last);
		answers.findViewById(R.id.btn_next).performClick();

		// title, a class and a deadline are required
		HomeworkSubmitActivity submit = next(answers, HomeworkSubmitActivity.class);
		((EditText) submit.findViewById(R.id.homework_submit_name_input)).setText("第一单元");
		submit.findViewById(R.id.submit).performClick();
		// With the title filled in, the class is checked before the deadline, so each toast
		// appears in turn as each field is still missing.
		assertEquals("请选择班级！", ShadowToast.getTextOfLatestToast());
		ViewGroup grid = (ViewGroup) submit.findViewById(R.id.gv_classes);
		assertEquals(schoolClass.name, ((TextView) grid.getChildAt(0)).getText().toString());
		grid.getChildAt(0).performClick();
		submit.findViewById(R.id.submit).performClick();
		assertEquals("请选择交作业截止时间！", ShadowToast.getTextOfLatestToast());
		pickNextYearsDeadline(submit);
		submit.findViewById(R.id.submit).performClick();
		// Submitting uploads the pictures and then the homework, so the test waits up to 10
		// seconds for the screen to close.
		for (int t = 0; t < 100 && !submit.isFinishing(); t++) {
			AppRun.run(100);
		}

		// the server holds it for the class, the student is told, and the chain has closed
		assertEquals(1, Db.homeworks.size());
		Db.Homework homework = Db.homeworks.get(0);
		assertEquals("第一单元", homework.title);
		assertTrue(homework.deadline > System.currentTimeMillis());
		assertEquals(2, homework.questions.size());
		Db.Question choice = homework.questions.get(0), fill = homework.questions.get(1);
		assertEquals(Arrays.asList(1, 3), Arrays.asList(choice.type, fill.type));
		assertEquals(Arrays.asList("B"), choice.answers);
		assertEquals(1, fill.answers.size());
		assertTrue(fill.answers.get(0).startsWith(server.getUrl()));
		assertEquals(Arrays.asList("2-102"), choice.knowledges);
		assertEquals(Arrays.asList("3-1001"), fill.knowledges);
		// The fill-in question was cut from frame 2, so its stored y must match that frame's y
		// within 2 pixels.
		assertEquals(frames.get(2).getY(), fill.y, 2);
		assertTrue(fill.imgUrl.startsWith(server.getUrl()));
		assertEquals(1, Db.assignments.size());
		Db.Assignment assignment = Db.assignments.get(0);
		assertEquals(schoolClass.id, assignment.classId);
		assertEquals(1, Db.messages.size());
		assertEquals(student.id, Db.messages.get(0).userId);
		// The notification for a newly assigned homework goes to the class's student with msgType
		// 2 and the assignment's code as its reference.
		assertEquals(2, Db.messages.get(0).msgType);
		assertEquals(String.valueOf(assignment.code), Db.messages.get(0).relativeId);
		// Each screen in the chain finishes once it hands its result back, so after submission
		// none remains open.
		for (Activity screen : new Activity[] { submit, answers, attrs, cut, ctrl }) {
			assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
		}
	}

	@Test
	public void cancellingTheCameraEndsTheFlowBeforeCutting() {
		HomeworkGenCtrlActivity ctrl = Robolectric.buildActivity(HomeworkGenCtrlActivity.class).setup().get();
		HomeworkGetPictureActivity pages = next(ctrl, HomeworkGetPictureActivity.class);
		Intent pagesAsked = last;
		PictureGetActivity camera = next(pages, PictureGetActivity.class);
		// Cancelling with no picture yet makes both the pages screen and the controller finish, so
		// the cutting screen is never started.
		camera.findViewById(R.id.homework_cancel).performClick();
		answer(camera, pages, last);
		answer(pages, ctrl, pagesAsked);
		assertTrue(ctrl.isFinishing());
		assertNull(shadowOf(ctrl).peekNextStartedActivity());
	}

	@Test
	public void cancellingTheNextPictureCutsThePicturesKept() throws Exception {
		HomeworkGenCtrlActivity ctrl = Robolectric.buildActivity(HomeworkGenCtrlActivity.class).setup().get();
		HomeworkGetPictureActivity pages = next(ctrl, HomeworkGetPictureActivity.class);
		Intent pagesAsked = last;
		PictureGetActivity camera = next(pages, PictureGetActivity.class);
		fromGallery(camera, page(600, 800));
		answer(camera, pages, last);
		// one more page is asked for, then the camera is cancelled
		pages.findViewById(R.id.btn_continue).performClick();
		camera = next(pages, PictureGetActivity.class);
		camera.findViewById(R.id.homework_cancel).performClick();
		answer(camera, pages, last);
		answer(pages, ctrl, pagesAsked);
		assertFalse(ctrl.isFinishing());
		next(ctrl, HomeworkFrame2QuestionActivity.class);
		// Only the picture from the gallery is kept; the cancelled one adds nothing.
		assertEquals(1, HomeworkGenerateTempStorage.getInstance().getmPictureCaptured().size());
	}

	@Test
	public void theLightOfAPhoneWithoutACameraDoesNothing() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		PictureGetActivity camera = Robolectric.buildActivity(PictureGetActivity.class).setup().visible().get();
		// With the camera feature turned off, the light button must not close the screen.
		camera.findViewById(R.id.homework_light).performClick();
		assertFalse(camera.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's graphics, which decode the page's file for real
	public void theCuttingScreenShowsThePageWithRealGraphics() throws Exception {
		// The cutting screen reads the page from the storage's local path rather than from an
		// intent.
		HomeworkGenerateTempStorage.getInstance().setmLocalPictureFilePath(page(600, 800).getPath());
		HomeworkFrame2QuestionActivity cut = Robolectric.buildActivity(HomeworkFrame2QuestionActivity.class).setup().visible().get();
		assertNotNull("the framed part cut out of the page", ((CropImageView) cut.findViewById(R.id.cropImg)).getCropQuestion());
	}

	@Test
	public void aChosenClassScrolledOutOfViewIsStillAssigned() throws Exception {
		// more classes than the grid shows: the first is chosen, then scrolled out of view
		List<ClassInfo> infos = new ArrayList<ClassInfo>();
		for (int i = 0; i < 60; i++) {
			// Index 0 reuses the class from setUp, so the class chosen before scrolling is the one
			// the server must assign. Classes 1 to 59 get fresh ids and codes counting up from the
			// first code.
			Db.SchoolClass other = schoolClass;
			if (i > 0) {
				other = new Db.SchoolClass();
				other.id = Db.nextId();
				other.teacherId = schoolClass.teacherId;
				other.name = "初二(" + (i + 1) + ")班";
				other.code = String.valueOf(6800000001L + i);
				Db.classes.add(other);
			}
			ClassInfo info = new ClassInfo();
			info.classId = String.valueOf(other.id);
			info.name = other.name;
			info.classCode = other.code;
			infos.add(info);
		}
		ClassesWraper classes = new ClassesWraper();
		classes.classes = infos;
		new ClassInfoDataAdaptor().saveCurrClasses(classes);
		AQuestion question = new AQuestion(null, null);
		question.setType(1);
		AQAnswer answer = new AQAnswer();
		answer.setType(1);
		answer.A = true;
		// The submit screen needs at least one finished question, so a choice question with answer
		// A is put into the storage directly.
		HomeworkGenerateTempStorage.getInstance().getmQuestionsDone().add(new AQAPair(question, answer));

		HomeworkSubmitActivity submit = Robolectric.buildActivity(HomeworkSubmitActivity.class).setup().visible().get();
		((EditText) submit.findViewById(R.id.homework_submit_name_input)).setText("第一单元");
		GridView grid = (GridView) submit.findViewById(R.id.gv_classes);
		grid.getChildAt(0).performClick();
		// Scrolling to the last of the 60 classes moves the first cell out of view; the assertion
		// below confirms the grid did scroll.
		grid.setSelection(infos.size() - 1);
		idle();
		assertTrue(grid.getFirstVisiblePosition() > 0);
		pickNextYearsDeadline(submit);
		submit.findViewById(R.id.submit).performClick();
		for (int t = 0; t < 100 && !submit.isFinishing(); t++) {
			AppRun.run(100);
		}
		assertEquals(1, Db.assignments.size());
		assertEquals(schoolClass.id, Db.assignments.get(0).classId);
	}

	@Test
	public void knowledgePointsOfASubjectTheFileLacksShowNone() {
		LoginUserInfo info = (LoginUserInfo) CacheManager.getObject(CacheManager.TYPE_USER_INFO, "userinfo-loginVo", LoginUserInfo.class);
		// The cached login info decides which subject's points the knowledge screen loads.
		info.setSubjectId("3"); // a subject the knowledge file has no points for
		CacheManager.saveObject(CacheManager.TYPE_USER_INFO, "userinfo-loginVo", info);
		confirmNoKnowledge();
	}

	@Test
	public void knowledgePointsBeforeTheFileArrivedShowNone() {
		CacheManager.remove(CacheManager.TYPE_PUBLIC, "appdata-knowledgepoint-bean");
		confirmNoKnowledge();
	}

	@Test
	public void knowledgePointsOfASubjectWithoutPointsShowNone() {
		// A file whose only subject has an empty list of points.
		CacheManager.saveObject(CacheManager.TYPE_PUBLIC, "appdata-knowledgepoint-bean", "{\"knowledge\":[{\"id\":12,\"sub\":[]}]}");
		confirmNoKnowledge();
	}

	@Test
	public void aLevelTwoPointWithAnEmptyChildListIsPicked() {
		// One level-one point holding one level-two point with an empty child list; tapping the
		// level-two point should pick it directly, without any level-three choice.
		CacheManager.saveObject(CacheManager.TYPE_PUBLIC, "appdata-knowledgepoint-bean", "{\"knowledge\":[{\"id\":12,\"sub\":["
				+ "{\"id\":11,\"name\":\"数与代数\",\"level\":1,\"sub\":[{\"id\":102,\"name\":\"整式\",\"level\":2,\"sub\":[]}]}]}]}");
		AQuestion question = new AQuestion(null, null);
		HomeworkKnowledgeSetActivity set = knowledgeOf(question);
		ViewGroup levelTwo = (ViewGroup) set.findViewById(R.id.lt_knowledge_level_two);
		levelTwo.getChildAt(0).findViewById(R.id.btn_level2).performClick();
		idle();
		set.findViewById(R.id.title_btn_right).performClick();
		// Confirming writes the points into the question object that knowledgeOf put in the
		// storage, so the test reads them from that object.
		assertEquals(Arrays.asList("2-102"), question.getmKnowledgePoints());
	}

	/** The knowledge screen opens with no points, and confirming keeps none. */
	private void confirmNoKnowledge() {
		AQuestion question = new AQuestion(null, null);
		HomeworkKnowledgeSetActivity set = knowledgeOf(question);
		assertEquals(0, ((ViewGroup) set.findViewById(R.id.lt_knowledge_level_one)).getChildCount());
		set.findViewById(R.id.title_btn_right).performClick();
		assertTrue(set.isFinishing());
		assertEquals(0, question.getmKnowledgePoints().size());
	}

	/** Opens the knowledge points of the question, the first of the homework, as its attributes screen does. */
	private static HomeworkKnowledgeSetActivity knowledgeOf(AQuestion question) {
		// The question is added to the storage's finished list and the screen is given position 0.
		// The test assumes the list is empty from setUp, so the new question is the one at that
		// position.
		HomeworkGenerateTempStorage.getInstance().getmQuestionsDone().add(new AQAPair(question, new AQAnswer()));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkKnowledgeSetActivity.class)
				.putExtra(HomeworkAttrSetActivity.EXTRA_QUESTION_POSITION, 0);
		HomeworkKnowledgeSetActivity set = Robolectric.buildActivity(HomeworkKnowledgeSetActivity.class, intent).setup().visible().get();
		idle();
		return set;
	}

	@Test
	public void anAnswerPictureThatCannotBeUploadedIsReported() throws Exception {
		AQAnswer answer = new AQAnswer();
		// The pair has no question, so only its answer picture has to be uploaded.
		answer.setType(3); // a fill-in answer, photographed
		answer.answerBitmaps.add(page(60, 40).getPath());
		HomeworkGenerateTempStorage.getInstance().addOneQuestionPair(new AQAPair(null, answer));
		HomeworkSubmitActivity submit = Robolectric.buildActivity(HomeworkSubmitActivity.class).setup().visible().get();
		idle();
		((EditText) submit.findViewById(R.id.homework_submit_name_input)).setText("第一单元");
		((ViewGroup) submit.findViewById(R.id.gv_classes)).getChildAt(0).performClick();
		pickNextYearsDeadline(submit);

		// With the server stopped, the picture upload fails; the loop waits up to about 5 seconds
		// for the failure toast.
		server.stop(); // the object store can't be reached
		submit.findViewById(R.id.submit).performClick();
		for (int t = 0; t < 50 && !"上传图片失败！".equals(ShadowToast.getTextOfLatestToast()); t++) {
			AppRun.run(100);
		}
		assertEquals("上传图片失败！", ShadowToast.getTextOfLatestToast());
	}

	/** On the submit screen, picks the deadline's date a year on. */
	private static void pickNextYearsDeadline(HomeworkSubmitActivity submit) {
		// The deadline button opens a dialog, which is then the latest dialog shown;
		// fl_dialog_title_next confirms the chosen date.
		submit.findViewById(R.id.homework_deadline_select).performClick();
		Dialog deadline = ShadowDialog.getLatestDialog();
		((WheelView) deadline.findViewById(R.id.wv_date_of_year)).setCurrentItem(1); // next year
		deadline.findViewById(R.id.fl_dialog_title_next).performClick();
	}

	/** The intent of the last screen started by next(). */
	private Intent last;

	/** Starts the screen the activity asked for last, which must be of that class. */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		idle();
		last = shadowOf(from).getNextStartedActivity();
		shadowOf(from).clearNextStartedActivities();
		assertEquals(cls.getName(), last.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, last).setup().visible().get();
		idle();
		return activity;
	}

	/** Picks the picture file in the gallery the camera screen opens. */
	private static void fromGallery(PictureGetActivity camera, File picture) {
		camera.findViewById(R.id.homework_loadimg).performClick();
		Intent pick = shadowOf(camera).getNextStartedActivity();
		// The camera screen opens the gallery with ACTION_PICK; the result hands it a file Uri
		// typed as a JPEG.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setDataAndType(Uri.fromFile(picture), "image/jpeg"));
	}

	/** Hands the finished child's result to the parent that asked for it. */
	private static void answer(Activity child, Activity parent, Intent asked) {
		// The child must already be finishing; its result code and data are passed to the parent,
		// which matches them to the request through the intent it sent.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/**
	 * Opens the knowledge points of a question row, picks the level-two point at group (expanding
	 * it and taking its level-three point at child when child >= 0) and confirms.
	 */
	private void pickKnowledge(Activity attrs, View row, int group, int child) {
		row.findViewById(R.id.btn_knowledge_point).performClick();
		HomeworkKnowledgeSetActivity set = next(attrs, HomeworkKnowledgeSetActivity.class);
		ViewGroup levelTwo = (ViewGroup) set.findViewById(R.id.lt_knowledge_level_two);
		levelTwo.getChildAt(group).findViewById(R.id.btn_level2).performClick();
		idle();
		if (child >= 0) {
			// Expanding a level-two point inserts its level-three grid right after it, at index
			// group + 1.
			ViewGroup grid = (ViewGroup) levelTwo.getChildAt(group + 1).findViewById(R.id.gridview);
			grid.getChildAt(child).findViewById(R.id.btn_level3).performClick();
		}
		set.findViewById(R.id.title_btn_right).performClick();
		assertTrue(set.isFinishing());
		// The knowledge screen stores the points in the shared question itself, so the attributes
		// screen is only told that the child finished.
		shadowOf(attrs).receiveResult(last, Activity.RESULT_CANCELED, null);
		idle();
	}

	private static void assertFrame(QuestionRect expected, QuestionRect actual) {
		// Each side may differ by up to 2 pixels, which allows for rounding when frames are
		// scaled.
		assertEquals(expected.getX(), actual.getX(), 2);
		assertEquals(expected.getY(), actual.getY(), 2);
		assertEquals(expected.getWidth(), actual.getWidth(), 2);
		assertEquals(expected.getHeight(), actual.getHeight(), 2);
	}

	/** A photographed page: a JPEG file of that size with a few lines of "questions". */
	private static File page(int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		android.graphics.Paint ink = new android.graphics.Paint();
		// Dark bars 20 pixels tall every 100 pixels, starting at y = 40 and inset 40 from each
		// side. An 800-pixel-tall page, for example, gets 8 bars, at y = 40, 140, up to 740.
		for (int y = 40; y < height; y += 100) {
			canvas.drawRect(40, y, width - 40, y + 20, ink);
		}
		// createTempFile gives each call its own file, so several pages in one test do not
		// overwrite each other.
		File file = File.createTempFile("page", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static void idle() {
		// Moves the main looper's clock forward 100 ms and runs every task that falls due in that
		// time, including posted clicks and screen starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
