/*
 * Shows one student's checked homework: ranking, class average, a score pie chart and an
 * expandable list of objective and subjective question grids. findViewById must run before
 * initView, since initView uses the views it binds; initView reads the launch extras, wires the
 * HomeworkDetailAdapter over two lists owned here and calls initData, which posts the query. The
 * response callback refills those same lists, updates the header and chart, and notifies the
 * adapter. Question taps and the recommended-question jump all open StudentQuestionsDetailActivity
 * with the whole detail object and a flat index, objective questions first.
 */
package com.syrorex.student.statistics.entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.student.StudentGetCheckedHomeworkDetailResponse;
import com.syrorex.network.respose.student.StudentGetCheckedHomeworkDetailVo;
import com.syrorex.network.service.student.StudentGetCheckedHomeworkDetailByResultIdService;
import com.syrorex.network.service.student.StudentGetCheckedHomeworkDetailService;
import com.syrorex.student.statistics.detail.StudentQuestionsDetailActivity;
import com.syrorex.student.statistics.entry.view.StudentGradePieChart;
import com.syrorex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class StudentStatisticsActivity extends BaseActivity {
    private ExpandableListView listView;
    private TitleBarView mTitleBarView;
    private TextView tvRanking, tvAverageScore;
    private StudentGradePieChart mChart;

    /**
     * Shared by reference with the adapter; the response callback refills them in place so the
     * adapter sees the new contents.
     */
    private ArrayList<StudentQuestionVo> objective_list = new ArrayList<>();
    private ArrayList<StudentQuestionVo> subjective_list = new ArrayList<>();
    private HomeworkDetailAdapter adapter;
    /**
     * Set by the response callback and handed whole to the detail screen on every question open.
     */
    private StudentGetCheckedHomeworkDetailVo studentHomeworkDetailVo;  // 数据源

    /**
     * With redirect_type 0 and recommand set, this holds a result id instead: it is sent as
     * resultId and matched against each question's resultId.
     */
    private String classImgHomeworkCode; // 班级图片作业码 普通学生进入页面的时候唯一标识
    private String imgHomeworkId;
    private String classId;
    private String name;
    private boolean recommand;//是否点击推荐作业页面进入
    /**
     * -1 until read from the intent; only 0 and 1 lead to a request, any other value stops
     * initView before the adapter exists.
     */
    private int redirectType = -1;


    @Override
    protected void findViewById() {
        listView = (ExpandableListView) findViewById(R.id.expandableListView);
        mTitleBarView = (TitleBarView) findViewById(R.id.title); // 获取标题栏控件
        tvRanking = (TextView) findViewById(R.id.tv_ranking);
        tvAverageScore = (TextView) findViewById(R.id.tv_average_score);
        mChart = (StudentGradePieChart) findViewById(R.id.chart);
        initChart();
    }


    /**
     * 初始化pieChart
     */
    private void initChart() {
        int colorMiddleGray = getResources().getColor(R.color.common_text_middle_gray);
        int colorLightGray = getResources().getColor(R.color.common_text_light_gray);
        mChart.setCenterTextColor(colorMiddleGray);

        mChart.setCenterText2(getResources().getString(R.string.student_score_tag));

        mChart.setCenterTextSize1(33f);
        mChart.setCenterTextSize2(14f);

        mChart.setCircleInsideColor(colorLightGray);
        mChart.setCircleOutsideColor(colorMiddleGray);
        mChart.setRectDistance(2f);
        mChart.setStrokeWidth(5f);
        mChart.setCenterTextColor(colorMiddleGray);
    }

    private void initTitleBar() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE,
                View.GONE);
        // name comes from the intent for redirect_type 1 and is replaced by the homework title
        // once data arrives, so this can run twice.
        mTitleBarView.setTitleTextStr(name); // 标题栏标题
        mTitleBarView.setBtnLeft(R.drawable.title_icon_back,
                R.string.white_space);

        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StudentStatisticsActivity.this.finish();
            }
        });
    }


    @Override
    protected void initView() {
        Intent intent = getIntent();
        redirectType = intent.getIntExtra("redirect_type", -1);
        // Type 0 opens by class homework code, or by result id when recommand is set; the title
        // text waits for the response.
        if (redirectType == 0) {
            classImgHomeworkCode = intent.getStringExtra("classImgHomeworkCode");
            recommand = intent.getBooleanExtra("recommand", false);
            mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE,
                    View.GONE);
        } else {
            // Any type other than 0 or 1 leaves the screen empty: no adapter, no listeners and no
            // request.
            if (1 != redirectType) {
                return;
            }
            classId = intent.getStringExtra("classId");
            imgHomeworkId = intent.getStringExtra("imgHomeworkId");
            name = intent.getStringExtra("name");
            initTitleBar();
        }
        adapter = new HomeworkDetailAdapter(objective_list, subjective_list, this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StudentStatisticsActivity.this, StudentQuestionsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("questions_list", studentHomeworkDetailVo);
                bundle.putInt("index", position);
                bundle.putString("name", name);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StudentStatisticsActivity.this, StudentQuestionsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("questions_list", studentHomeworkDetailVo);
                // Subjective positions are offset by the objective count so the detail screen sees
                // one list, objective first: with 6 objective questions, the second subjective
                // cell gives index 7.
                bundle.putInt("index", objective_list.size() + position);
                bundle.putString("name", name);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
        listView.setGroupIndicator(null);//消除箭头
        listView.setAdapter(adapter);
        // Two matches getGroupCount; together with the consuming group-click listener below, both
        // groups stay expanded.
        for (int i = 0; i < 2; i++)//遍历所有的父项
        {
            listView.expandGroup(i);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so a tap on a header cannot collapse its
                // group.
                return true;//消除点击事件
            }
        });

        initData();
    }

    private void initData() {
        OpenApiDataServiceBase service;
        // The service choice must agree with the parameter name built below: the result-id service
        // pairs with resultId=, the other with classImgHomeworkCode or classId.
        if (recommand) {
            service = new StudentGetCheckedHomeworkDetailByResultIdService(this);
        } else {
            service = new StudentGetCheckedHomeworkDetailService(this);
        }
        service.setCallback(new IOpenApiDataServiceCallback<StudentGetCheckedHomeworkDetailResponse>() {

            @Override
            public void onGetData(StudentGetCheckedHomeworkDetailResponse response) {
                // A null response is ignored; nothing is shown and the screen stays open.
                if (null != response) {
                    studentHomeworkDetailVo = response.data.studentHomeworkDetailVo;
                    // Overwrites the launch name, so the title bar and later detail intents carry
                    // the homework title.
                    name = response.data.studentHomeworkDetailVo.homeworkTitle;
                    initTitleBar();

                    String ranking = "第" + studentHomeworkDetailVo.rank + "名";
                    String average = getResources().getString(R.string.class_average_score) + studentHomeworkDetailVo.averageScore;
                    tvRanking.setText(ranking);
                    tvAverageScore.setText(average);

                    generateProcessPieChart(studentHomeworkDetailVo.averageScore, studentHomeworkDetailVo.studentTotalScore);


                    List<StudentQuestionVo> list = response.data.studentHomeworkDetailVo.objectiveQuestions;
                    // A null or empty list leaves the previous contents in place rather than
                    // clearing the group.
                    if (null != list && list.size() > 0) {
                        objective_list.clear();
                        objective_list.addAll(list);
                    }

                    list = response.data.studentHomeworkDetailVo.subjectiveQuestions;
                    if (null != list && list.size() > 0) {
                        subjective_list.clear();
                        subjective_list.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // The jump runs only after the lists are filled, since the position search
                    // reads them.
                    if (recommand) {
                        gotoRecommandQuestion();
                    }
                }
            }

            @Override
            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                // Any error shows the toast_homework_checking message and closes the screen.
                UIUtils.showToast(StudentStatisticsActivity.this, R.string.toast_homework_checking);
                StudentStatisticsActivity.this.finish();
            }
        });

        StringBuilder builder = new StringBuilder();

        // Builds a form-style query: a single key for type 0, or classId and imgHomeworkId joined
        // by & for type 1.
        if (redirectType == 0) {
            if (recommand) {
                builder.append("resultId=" + classImgHomeworkCode);
            } else {
                builder.append("classImgHomeworkCode=" + classImgHomeworkCode);
            }
        } else if (1 == redirectType) {
            builder.append("classId=" + classId);
            builder.append("&imgHomeworkId=" + imgHomeworkId);
        } else {
            return;
        }

        // 这里数据都是加密的
        service.postAES(builder.toString(), true);

    }

    /**
     * 跳转到推荐作业页面
     */
    private void gotoRecommandQuestion() {
        int position = getRecommandQuestionPosition();
        Intent intent = new Intent(this, StudentQuestionsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("questions_list", studentHomeworkDetailVo);
        bundle.putInt("index", position);
        bundle.putString("name", name);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    /**
     * 推荐解法在班级作业页面客、主观题中的索引
     */
    private int getRecommandQuestionPosition() {
        // Returns a flat index with objective questions first: a match at subjective position 2
        // after 5 objective questions gives 7. With no match it returns 0, the first question.
        int position = 0;
        int objSize = objective_list.size();

        for (int i = 0; i < objSize; i++) {
            if (objective_list.get(i).resultId.equals(classImgHomeworkCode)) {
                position = i;
                return position;
            }
        }
        int subSize = subjective_list.size();
        for (int j = 0; j < subSize; j++) {
            if (subjective_list.get(j).resultId.equals(classImgHomeworkCode)) {
                position = objSize + j;
                return position;
            }
        }
        return position;
    }


    @Override
    protected int getContentLayout() {
        return R.layout.activity_student_statistics;
    }

    private void generateProcessPieChart(float averageScore, float studentTotalScore) {
        // The cast truncates the score for the center text: 87.6 shows as 87.
        mChart.setCenterText1((int) studentTotalScore + "");
        // Both scores go to the chart unscaled; invalidate then forces a redraw with the new
        // values.
        mChart.setAveragePercent(averageScore);
        mChart.setStudentPercent(studentTotalScore);
        mChart.invalidate();
    }
}
