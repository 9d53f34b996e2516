/*
 * Exercises the classes tab of the home screen through the ClassesTestBase helpers for seeding
 * classes, waiting, toasts, started intents, row texts and touches. One test lists current
 * classes, adds one through the footer row's dialog, renames by long press, opens a class,
 * archives it and deletes another through the swipe menu. After each change it checks that the
 * cached class list read through ClassesDataService agrees. The other test posts a blank class
 * name straight to AddClassService and expects a 400 error with no class stored.
 */
package com.syrorex.classes.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import backend.Db;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.base.MainPageActivity;
import com.syrorex.classes.ClassesManageActivity;
import com.syrorex.classes.ClassesTestBase;
import com.syrorex.common.ClassesDataService;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.ClassInfo;
import com.syrorex.network.respose.classes.GetClassResponse;
import com.syrorex.network.service.classes.AddClassService;

/** The classes tab of the teacher's home screen. */
public class ClassesTabTest extends ClassesTestBase {

	/**
	 * Set by the test before any helper that reads the list runs.
	 */
	private MainPageActivity home;

	private ListView list() {
		return (ListView) home.findViewById(R.id.classes_lv);
	}

	private List<String> names() {
		return rowTexts(list(), R.id.tv_class_name);
	}

	/** Robolectric's TabHost takes no clicks on its indicators: the tab is chosen by its tag. */
	private void tab(String tag) {
		// The tab host is found by walking up from the list's parents rather than by id.
		ViewParent host = list().getParent();
		while (!(host instanceof TabHost)) {
			host = host.getParent();
		}
		((TabHost) host).setCurrentTabByTag(tag);
		AppRun.run(50);
	}

	private void nameInDialog(String name) {
		// The add and rename dialogs share these ids, so one helper fills and submits either.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_class_name)).setText(name);
		dialog.findViewById(R.id.btn_submit).performClick();
	}

	/** Swipes a row of the current list open and taps its menu button (0 file, 1 delete). */
	private void swipeMenu(int row, int button) {
		ListView list = list();
		View r = list.getChildAt(row);
		// The menu is taken as two buttons, each 90 dp wide. At density 1 the swipe runs from w-10
		// left in ten steps of (180 + 20) / 10 = 20 px and ends at w-210. The tap then lands at
		// w-135 for button 0 or w-45 for button 1.
		float y = r.getTop() + r.getHeight() / 2f, w = list.getWidth();
		float bw = 90 * home.getResources().getDisplayMetrics().density;
		touch(list, MotionEvent.ACTION_DOWN, w - 10, y);
		for (int i = 1; i <= 10; i++) {
			touch(list, MotionEvent.ACTION_MOVE, w - 10 - i * (2 * bw + 20) / 10, y);
		}
		touch(list, MotionEvent.ACTION_UP, w - 30 - 2 * bw, y);
		tap(list, w - 2 * bw + button * bw + bw / 2, y);
	}

	private List<ClassInfo> cached() {
		final List<?>[] got = new List<?>[1];
		// got[0] is read straight after getCurClasses, so the callback is expected to have run
		// within that call, from the cache.
		new ClassesDataService(home, classes -> got[0] = classes).getCurClasses();
		@SuppressWarnings("unchecked")
		List<ClassInfo> classes = (List<ClassInfo>) got[0];
		return classes;
	}

	@Test
	public void theClassesTabListsAddsRenamesArchivesAndDeletesClasses() {
		schoolClass("初一(1)班", false);
		schoolClass("去年的班", true);
		home = Robolectric.buildActivity(MainPageActivity.class).setup().visible().get();
		// Only the current class is listed; the history class stays off this tab.
		until(() -> names().equals(Arrays.asList("初一(1)班")));

		// the footer row adds a class; its name keeps & and +
		list().performItemClick(list().getChildAt(1), 1, 0);
		// & and + are included to check that the name survives the request encoding unchanged.
		nameInDialog("初二(3)班 A&B+");
		until(() -> names().size() == 2);
		untilToast("添加成功");
		assertEquals("初二(3)班 A&B+", names().get(1));
		// Index 2 is the added class, after the two seeded ones; its code is 10 characters long.
		assertEquals(10, Db.classes.get(2).code.length());
		// the class list the homework screens read is in step, without a request
		assertEquals(2, cached().size());

		// a long press renames
		list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(1), 1, 0);
		nameInDialog("初二(3)班");
		until(() -> names().equals(Arrays.asList("初一(1)班", "初二(3)班")));
		assertEquals("初二(3)班", cached().get(1).name);
		// but not the "+ 添加班级" row
		Dialog renamed = ShadowDialog.getLatestDialog();
		// A long press on the footer row (position 2) opens no dialog, so the latest dialog is
		// still the rename dialog.
		list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(2), 2, 0);
		assertSame(renamed, ShadowDialog.getLatestDialog());

		// a tap opens the class
		list().performItemClick(list().getChildAt(0), 0, 0);
		assertEquals("初一(1)班", nextIntent(ClassesManageActivity.class).getStringExtra("className"));

		// "file" archives it: it moves to the history tab
		swipeMenu(0, 0);
		until(() -> names().equals(Arrays.asList("初二(3)班")));
		untilToast("归档成功");
		assertEquals(1, cached().size());
		// The history tab now lists the archived class and the seeded history class.
		tab("history");
		until(() -> names().equals(Arrays.asList("初一(1)班", "去年的班")));

		// "delete" removes the last current class
		tab("current");
		until(() -> names().equals(Arrays.asList("初二(3)班")));
		swipeMenu(0, 1);
		until(() -> names().isEmpty());
		untilToast("删除成功");
		assertTrue(cached().isEmpty());
		// Three classes existed and one was deleted, leaving the archived one and the seeded
		// history one.
		assertEquals(2, Db.classes.size());
	}

	@Test
	public void anEmptyClassNameIsRefused() {
		// A one-slot array lets the anonymous callback record its outcome for the wait below.
		final String[] error = new String[1];
		AddClassService service = new AddClassService(RuntimeEnvironment.getApplication());
		service.setCallback(new IOpenApiDataServiceCallback<GetClassResponse>() {
			@Override
			public void onGetData(GetClassResponse data) {
				error[0] = "none";
			}

			@Override
			public void onGetError(int code, String msg, Throwable e) {
				error[0] = code + " " + msg;
			}
		});
		// The name is two URL-encoded spaces, which the server is expected to refuse as empty.
		service.postAES("cname=%20%20", false);
		until(() -> error[0] != null);
		assertEquals("400 班级名称不能为空", error[0]);
		assertTrue(Db.classes.isEmpty());
	}
}
