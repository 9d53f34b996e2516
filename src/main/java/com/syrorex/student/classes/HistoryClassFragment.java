/*
 * Lists the student's past classes, requested with isHistory=1, and opens HomeWorkManageActivity
 * for a tapped class with its classId, its name and isHistory true. The list, the adapter and the
 * click listener are created once together with the cached root view. Each later onCreateView only
 * detaches that view and requests the classes again, refilling the same list in place.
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
import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.ClassInfo;
import com.syrorex.network.respose.classes.GetClassResponse;
import com.syrorex.network.service.student.StudentGetClassesService;
import com.syrorex.student.homework.HomeWorkManageActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryClassFragment extends Fragment
{
	private View rootView;

	// 班级列表
	private List<ClassInfo> classList;

	// 适配器
	private ClassesAdapter adapter;

	// 显示班级的listView
	private ListView classLv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			rootView = inflater.inflate(
					R.layout.fragment_student_curclasses, container,
					false);

			classLv = (ListView) rootView.findViewById(R.id.classes_lv);

			classList = new ArrayList<ClassInfo>();
			adapter = new ClassesAdapter(classList, getActivity());
			classLv.setAdapter(adapter);

			// There is no footer here, so every position maps straight to an entry in classList.
			classLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{

					Intent intent = new Intent();
					intent.putExtra("classId",
							classList.get(position).classId);
					intent.putExtra("className",
							classList.get(position).name);
					intent.putExtra("isHistory", true);
					intent.setClass(getActivity(),
							HomeWorkManageActivity.class);
					startActivity(intent);
				}
			});
		} else
		{
			// Detaches the cached view from its old parent so the tab host can attach it again.
			ViewGroup view = (ViewGroup) rootView.getParent();
			if (view != null)
			{
				view.removeView(rootView);
			}
		}

		// Runs on every view creation, so coming back to this tab reloads the history list from
		// the server.
		doGetClasses();

		return rootView;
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

				// A null or empty answer keeps the rows from the previous load instead of clearing
				// them.
				if (result == null || result.data.classes.size() == 0)
					return;

				classList.clear();
				classList.addAll(result.data.classes);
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
		service.postAES("isHistory=1", false);

	}
}
