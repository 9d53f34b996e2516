/*
 * Class detail screen that holds three fragments from the layout (homework, students and
 * statistics) and shows one at a time. Radio buttons in a sliding side menu switch between them.
 * Picking an entry shows its fragment, toggles the menu and updates the title; the title bar's
 * right button also toggles the menu, and the left button finishes the activity. The class id,
 * name and history flag come from the launching intent and are exposed through getters.
 */
package com.syrorex.classes;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.syrorex.R;
import com.syrorex.base.BaseFragmentActivity;
import com.syrorex.widget.SlidingMenu;
import com.syrorex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ClassesManageActivity extends BaseFragmentActivity {

	private SlidingMenu menu;
	private RadioGroup rightRg;
	private TitleBarView mTitleBarView;

	private FragmentManager fragmentManager;
	private List<Fragment> allFragments;
	private boolean isHistory = false;
	private String classId;
	private String className;

	/**
	 * Hides every fragment, then shows only the one at index, all in one transaction. The index
	 * follows the order initView fills allFragments: 0 is homework, 1 students, 2 statistics.
	 */
	private void showFragmentByBtnIndex(int index) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		for (Fragment fragment : allFragments) {
			fragmentTransaction.hide(fragment);
		}
		fragmentTransaction.show(allFragments.get(index)).commit();
	}

	@Override
	protected void findViewById() {
		rightRg = (RadioGroup) findViewById(R.id.rightRg);
		menu = (SlidingMenu) findViewById(R.id.menu);
		mTitleBarView = (TitleBarView) findViewById(R.id.title);
	}

	private void initData(){
		Intent data = getIntent();
		classId = data.getStringExtra("classId");
		className = data.getStringExtra("className");
		// Defaults to false when the launching intent has no "isHistory" extra.
		isHistory = data.getBooleanExtra("isHistory", false);
	}
	
	@Override
	protected void initView() {
		fragmentManager = getSupportFragmentManager();
		allFragments = new ArrayList<Fragment>();

		allFragments.add(fragmentManager
				.findFragmentById(R.id.fragment_homework));
		allFragments.add(fragmentManager
				.findFragmentById(R.id.fragment_student));
		allFragments.add(fragmentManager
				.findFragmentById(R.id.fragment_statistics));

		// The homework fragment is shown first, matching the homework title set below.
		showFragmentByBtnIndex(0);
		// 从侧拉菜单中选取哪一项进入班级详细主页
		rightRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_homework:
					showFragmentByBtnIndex(0);
					menu.toggle();
					mTitleBarView.setTitleTextStr(getResources().getString(
							R.string.homework_manage));
					break;

				case R.id.rb_students:
					showFragmentByBtnIndex(1);
					menu.toggle();
					mTitleBarView.setTitleTextStr(getResources().getString(
							R.string.student_manage));
					break;

				case R.id.rb_statistics:
					showFragmentByBtnIndex(2);
					menu.toggle();
					mTitleBarView.setTitleTextStr(getResources().getString(
							R.string.statistics_manage));
					break;
				default:
					break;
				}
			}
		});

		// 标题栏的设置
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE,
				View.VISIBLE);
		mTitleBarView.setTitleTextStr(getResources().getString(
				R.string.homework_manage));
		/** 标题中左边的Button图标设置 */
		mTitleBarView.setBtnLeft(R.drawable.title_icon_back,
				R.string.white_space);
		/** 标题中右边的Button图标设置 */
		mTitleBarView.setBtnRight(R.drawable.classes_manage_icon);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});
	}

	/**
	 * The class fields are filled from the intent whenever a fragment attaches rather than in
	 * initView, and the same extras are read again on each of the three attaches.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		initData();
	}
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_classes_manage;
	}

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public boolean isHistoryClass() {
		return isHistory;
	}

}
