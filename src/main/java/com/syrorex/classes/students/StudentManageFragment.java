/*
 * Lists the students of the host activity's class and shows how many there are. initView binds the
 * views and calls initData, which shows the class name and requests the student list. A long press
 * opens a dialog whose submit deletes that student on the server and then from the local list. A
 * tap opens StudentHomeworkStatisticsActivity with the class id, the tapped student and every
 * student id in list order. The students field is shared by loading, deleting and tapping.
 */
package com.syrorex.classes.students;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.base.BaseFragment;
import com.syrorex.classes.ClassesManageActivity;
import com.syrorex.classes.contactsview.ContactsItem;
import com.syrorex.classes.contactsview.ContactsView;
import com.syrorex.common.util.UIUtils;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.CommonResponse;
import com.syrorex.network.respose.classes.student.GetStudentResponse;
import com.syrorex.network.service.classes.student.DeleteStudentService;
import com.syrorex.network.service.classes.student.GetStudentsService;
import com.syrorex.widget.dialog.EditStudentDialog;

import java.util.ArrayList;
import java.util.List;

public class StudentManageFragment extends BaseFragment implements ContactsView.OnContactClickListener,
		ContactsView.OnContactLongClickListener {

	private ContactsView mContactView;
	private TextView tvStudentNum;
	private TextView tvClassTitle;// 班级名称
	private String classId;
	/**
	 * Starts empty so the count and the tap handler work before the list loads; it is replaced by
	 * the server's list.
	 */
	private List<ContactsItem> students = new ArrayList<ContactsItem>();
	private Logger logger = AndroidLogger.getLogger(this.getClass().getSimpleName());

	@Override
	protected void initView() {
		tvClassTitle = (TextView) rootView.findViewById(R.id.tv_classtitle);
		//班级学生人数
		tvStudentNum = (TextView) rootView.findViewById(R.id.tv_studentnum);
		mContactView = (ContactsView) rootView.findViewById(R.id.lv_students);
		mContactView.setContactListener(this, this);
		initData();
	}

	private void updateStudentCount() {
		// The count comes first and the string resource follows it; with 3 students the text is 3
		// followed by that resource.
		String strCount = students.size() + getResources().getString(R.string.people);
		tvStudentNum.setText(strCount);
	}

	/**
	 * 从服务器删除学生,若删除成功，则从名单中移除该学生并刷新，否则提示相应的错误信息
	 * 
	 * @param classId
	 */
	private void deleteStudent(String classId, final ContactsItem contact) {
		DeleteStudentService mService = new DeleteStudentService(getActivity());
		// 设置服务回调处理方法
		mService.setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {
			@Override
			public void onGetData(CommonResponse value) {
				// The local list and the count change only after the server reports success.
				students.remove(contact);
				updateStudentCount();
				mContactView.setContactsData(students);
			}

			@Override
			public void onGetError(int errorNo, String errorMsg, Throwable t) {
				UIUtils.showToast(getActivity(), errorMsg);
			}
		});
		// The student is identified by the contact's userId.
		String requestPara = "classId=" + classId + "&stuId=" + contact.userId;
		mService.postAES(requestPara, true);
	}

	/**
	 * 初始化班级信息及学生信息
	 */
	private void initData() {
		// 获取班级信息
		ClassesManageActivity activity = (ClassesManageActivity) getActivity();
		String title = activity.getClassName();
		classId = activity.getClassId();
		tvClassTitle.setText(title);

		// 请求服务器获取班级学生列表信息
		GetStudentsService mService = new GetStudentsService(getActivity());
		// 设置服务回调处理方法
		mService.setCallback(new IOpenApiDataServiceCallback<GetStudentResponse>() {
			@Override
			public void onGetData(GetStudentResponse value) {
				// A null reply or a null student list keeps the current list, which is empty on
				// first load, so the count shows 0.
				if (value != null && value.data.students != null) {
					students = value.data.students;
				}
				mContactView.setContactsData(students);
				// The count label is revealed only after the first successful reply.
				tvStudentNum.setVisibility(View.VISIBLE);
				updateStudentCount();
			}

			@Override
			public void onGetError(int errorNo, String errorMsg, Throwable t) {
				UIUtils.showToast(getActivity(), errorMsg);
			}
		});
		String requestPara = "classId=" + classId;
		mService.postAES(requestPara, true);
	}

	@Override
	public void onContactLongClicked(final ContactsItem contact) {
		EditStudentDialog mEditStudentDialog = new EditStudentDialog(getActivity(), new EditStudentDialog.OnSubmitListener() {

			@Override
			public void onSubmit(String action) {
				// The action argument is not checked, so any submit from the dialog leads to a
				// delete.
				ClassesManageActivity activity = (ClassesManageActivity) getActivity();
				String classId = activity.getClassId();
				deleteStudent(classId, contact);
			}
		});
		mEditStudentDialog.show();
	}

	/**
	 * 
	 * 老师端中班级学生名单中，查看某个学生的作业详情
	 */
	@Override
	public void onContactClicked(ContactsItem contact) {
		// 处理窗口跳转
		ArrayList<String> stuIds = new ArrayList<String>();
		// Ids are taken in the order of students, which is the order that the next and previous
		// buttons follow in the statistics screen.
		for (int i = 0, len = students.size(); i < len; i++) {
			stuIds.add(students.get(i).userId);
		}
		Intent intent = new Intent(getActivity(), StudentHomeworkStatisticsActivity.class);
		// 传递班级id 、学生id、班级所有学生id名单
		intent.putExtra("classId", classId);
		// The tapped student becomes the statistics screen's starting cursor, and it must be in
		// stuIds for navigation to start from it.
		intent.putExtra("stuId", contact.userId);
		intent.putStringArrayListExtra("stuIds", stuIds);
		startActivity(intent);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_classes_students;
	}
}
