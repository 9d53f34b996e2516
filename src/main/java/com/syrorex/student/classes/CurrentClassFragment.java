/*
 * Lists the student's current classes and lets the student find and join a class by its code. Each
 * onCreateView reuses the cached root view, then doGetListViewData installs a fresh empty list and
 * adapter and requests classes with isHistory=0. Callbacks refill classList in place and notify
 * the adapter, so the list and the adapter must stay paired. Tapping the footer row opens a join
 * dialog: its find step calls doFindClass, which stores the found code in foundClassCode, and its
 * submit step calls doJoinClass, which sends that code.
 */
package com.syrorex.student.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrorex.R;
import com.syrorex.classes.ClassInfoDataAdaptor;
import com.syrorex.common.util.UIUtils;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.ClassInfo;
import com.syrorex.network.respose.classes.GetClassResponse;
import com.syrorex.network.respose.student.StudentFindClassResponse;
import com.syrorex.network.service.student.FindClassService;
import com.syrorex.network.service.student.JoinClassService;
import com.syrorex.network.service.student.StudentGetClassesService;
import com.syrorex.student.homework.HomeWorkManageActivity;
import com.syrorex.widget.dialog.JoinClassDialog;

import java.util.ArrayList;
import java.util.List;

public class CurrentClassFragment extends Fragment
{
	/**
	 * Cached so that the layout and its footer are inflated once and reused on later view
	 * creations.
	 */
	private View rootView;

	// 班级列表
	private List<ClassInfo> classList;

	// 适配器
	private ClassesAdapter adapter;

	// 显示班级的listView
	private ListView classLv;

	// 列表底部的加入班级项
	private View footerView;

	// 加入班级dialog的实例
	private JoinClassDialog dialog;

	private Logger logger = AndroidLogger.getLogger(getClass().getSimpleName());

	/**
	 * 查找到的班级码，加入班级时使用
	 */
	private String foundClassCode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The footer is inflated and added only on this first pass, so the list never gets a
		// second footer row.
		if (rootView == null)
		{
			rootView = inflater.inflate(
					R.layout.fragment_student_curclasses, container,
					false);
			footerView = inflater.inflate(
					R.layout.class_student_footer_view, null);

			initListView();

		}

		else
		{
			ViewGroup view = (ViewGroup) rootView.getParent();
			if (view != null)
			{
				view.removeView(rootView);
			}
		}

		doGetListViewData();

		return rootView;
	}

	private void initListView()
	{
		classLv = (ListView) rootView.findViewById(R.id.classes_lv);
		// The footer is added before any adapter is set, which keeps it working on platform
		// versions that require that order.
		classLv.addFooterView(footerView);
	}

	private void doGetListViewData()
	{
		// A new list and adapter are created on every call, so earlier rows disappear until the
		// request below returns.
		classList = new ArrayList<ClassInfo>();
		adapter = new ClassesAdapter(classList, getActivity());
		classLv.setAdapter(adapter);

		doGetClasses();

		classLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// 点击的是底部的加入班级项
				if (classList.size() == position)
				{
					// The dialog is kept in a field because the find and join callbacks later
					// update, or dismiss, this same instance.
					dialog = new JoinClassDialog(getActivity(),
							new JoinClassDialog.onSubmitListener()
							{

								@Override
								public void onSubmit()
								{
									doJoinClass();
								}
							}, new JoinClassDialog.onFindClassListener()
							{

								@Override
								public void onSubmit(String classCode)
								{
									doFindClass(classCode);
								}
							}, R.string.join_class);

					dialog.show();
				}

				else
				{
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							HomeWorkManageActivity.class);
					// The row position indexes classList directly because the footer is the only
					// extra row, and it comes last.
					intent.putExtra("classId",
							classList.get(position).classId);
					intent.putExtra("isHistory", false);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 根据classes填充class ListView
	 */

	private void doGetClasses()
	{
		StudentGetClassesService service = new StudentGetClassesService(
				getActivity());

		// 回调
		IOpenApiDataServiceCallback<GetClassResponse> callback = new IOpenApiDataServiceCallback<GetClassResponse>()
		{

			@Override
			public void onGetData(GetClassResponse result)
			{

				// A null or empty answer returns without touching the list, so the empty list set
				// up by doGetListViewData stays on screen.
				if (result == null || result.data.classes.size() == 0)
					return;

				classList.clear();
				classList.addAll(result.data.classes);

				logger.debug("classList.size():" + classList.size());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onGetError(int errorCode, String errorMsg,
					Throwable error)
			{

				UIUtils.showToast(getActivity(), errorMsg);
			}
		};

		service.setCallback(callback);
		service.postAES("isHistory=0", false);

	}

	/**
	 * Returns true if any loaded class has the same code, so joining a class already shown is
	 * refused without a request.
	 */
	private boolean isClassAdded(String classCode)
	{

		for (ClassInfo classInfo : classList)
		{
			if (classInfo.classCode.equals(classCode))
				return true;
		}

		return false;
	}

	/**
	 * 根据班级码从server端查找班级信息
	 * 
	 * @param classCode
	 */
	private void doFindClass(String classCode)
	{
		// Cleared first so that a failed or empty lookup leaves no code for doJoinClass to send.
		foundClassCode = "";

		FindClassService service = new FindClassService(this.getActivity());

		IOpenApiDataServiceCallback<StudentFindClassResponse> callback = new IOpenApiDataServiceCallback<StudentFindClassResponse>()
		{

			@Override
			public void onGetData(StudentFindClassResponse result)
			{
				// When no class is found, the dialog shows the not-found text and hides its submit
				// button, so a join cannot be started.
				if (result == null || result.data.classVo == null)
				{
					dialog.showClassInfo(getResources().getString(
							R.string.toast_no_class_found), "");
					dialog.hideSubmitBtn();
					return;
				}

				String className = result.data.classVo.name;
				String createDate = result.data.classVo.createTimeMs;

				// 该成员变量用于点击加入班级时用到。。。
				foundClassCode = result.data.classVo.classCode;

				dialog.showClassInfo(className, createDate);
				dialog.showSubmitBtn();
			}

			@Override
			public void onGetError(int errorCode, String errorMsg,
					Throwable error)
			{
				dialog.showClassInfo(getResources().getString(
						R.string.toast_no_class_found), "");
				dialog.hideSubmitBtn();
			}
		};

		service.setCallback(callback);
		service.postAES("classCode=" + classCode, false);
	}

	private void doJoinClass()
	{

		// Nothing is sent unless a preceding lookup has stored a code.
		if (foundClassCode == null || foundClassCode.equals(""))
			return;

		if (isClassAdded(foundClassCode))
		{
			UIUtils.showToast(getActivity(),
					R.string.toast_class_have_added);
			return;
		}

		JoinClassService service = new JoinClassService(this.getActivity());

		IOpenApiDataServiceCallback<GetClassResponse> callback = new IOpenApiDataServiceCallback<GetClassResponse>()
		{

			@Override
			public void onGetData(GetClassResponse result)
			{

				// The join answer carries the full current class list; only a non-empty answer
				// closes the dialog, replaces the shown rows and is saved through
				// ClassInfoDataAdaptor.
				if (result == null || result.data.classes.size() == 0)
					return;

				dialog.dismiss();

				classList.clear();
				classList.addAll(result.data.classes);
				adapter.notifyDataSetChanged();

				ClassInfoDataAdaptor adaptor = new ClassInfoDataAdaptor();
				adaptor.saveCurrClasses(result.data);

				UIUtils.showToast(getActivity(),
						R.string.toast_join_class_success);

			}

			@Override
			public void onGetError(int errorCode, String errorMsg,
					Throwable error)
			{

				// On failure the dialog stays open, so the student can try again.
				UIUtils.showToast(getActivity(), errorMsg);
			}
		};

		service.setCallback(callback);
		service.postAES("classCode=" + foundClassCode, false);
	}

}
