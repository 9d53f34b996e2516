/*
 * Shows a teacher's statistics for one checked homework in three switchable panes (score
 * distribution, student ranking, error rate). initView reads the launch intent. redirect_type 0
 * carries a classImgHomeworkCode and hides the title bar. Type 1 carries the title, classId and
 * imgHomeworkId and sets up the title bar at once. It then sends one detail request through
 * getStatisticsData, collects the three layout fragments and wires the radio group to
 * showFragmentByBtnIndex. On success the server's homework title goes into the title bar, and the
 * detail object is broadcast locally for the result fragments to render.
 */
package com.syrorex.classes.homework.result;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RadioGroup;

import com.syrorex.R;
import com.syrorex.base.BaseFragmentActivity;
import com.syrorex.common.util.UIUtils;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.homework.TeacherGetCheckedHomeWorkDetailResponse;
import com.syrorex.network.service.classes.homework.TeacherGetCheckedHomeWorkDetailService;
import com.syrorex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class HomeworkResultActivity extends BaseFragmentActivity
{
    private Logger logger = AndroidLogger.getLogger(getClass().getSimpleName());
    private RadioGroup topRg;
    private FragmentManager fragmentManager;
    private List<Fragment> allFragments;
    private String imgHomeworkId;
    private String classId;
    private String classImgHomeworkCode;
    private String title;
    private TitleBarView mTitleBarView;
    /**
     * Stays -1 when the intent has no redirect_type extra, which initView treats as an unknown
     * type and loads nothing.
     */
    private int redirectType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        logger.debug("onDestroy");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        logger.debug("onResume");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        logger.debug("onPause");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        logger.debug("onStop");
    }

    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();
        logger.debug("onResumeFragments");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        logger.debug("onStart");
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        logger.debug("onRestart");
    }

    /**
     * Hides every fragment and shows the one at index in a single transaction, so one pane is
     * visible at a time. Indices follow the add order in initView: 0 score distribution, 1 student
     * ranking, 2 error rate. Needs initView to have set fragmentManager and allFragments first.
     */
    private void showFragmentByBtnIndex(int index)
    {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : allFragments)
        {
            ft.hide(fragment);
        }
        ft.show(allFragments.get(index)).commit();
    }

    /**
     * initView reads mTitleBarView and topRg, so these lookups must have run before it.
     */
    @Override
    protected void findViewById()
    {
        topRg = (RadioGroup)findViewById(R.id.topRg);
        mTitleBarView = (TitleBarView)findViewById(R.id.title);
    }

    /**
     * Applies the visibility flags, the current title text and a back button that finishes the
     * activity. It runs from initView for type 1 and again from the success callback in either
     * type. So in type 0 the parts that initView set to GONE are made visible once data arrives.
     */
    private void initTitleBar()
    {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        mTitleBarView.setTitleTextStr(title);
        mTitleBarView.setBtnLeft(R.drawable.title_icon_back, R.string.white_space);
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    protected void initView()
    {
        Intent intent = getIntent();
        // For an unknown type initView returns before the request, the fragment list and the radio
        // listener are set up, so allFragments stays null.
        redirectType = intent.getIntExtra("redirect_type", -1);
        if (redirectType == 0)
        {
            classImgHomeworkCode = intent.getStringExtra("classImgHomeworkCode");
            mTitleBarView.setCommonTitle(View.GONE, View.GONE, View.GONE, View.GONE);
        }
        else if (1 == redirectType)
        {
            title = intent.getStringExtra("name");
            classId = intent.getStringExtra("classId");
            imgHomeworkId = intent.getStringExtra("imgHomeworkId");
            initTitleBar();
        }
        else
        {
            //类型错误，不加载
            return;
        }

        // The request goes out before the fragment list is built; its callback touches only the
        // title bar and a broadcast, not fragmentManager.
        getStatisticsData();
        fragmentManager = getSupportFragmentManager();

        allFragments = new ArrayList<Fragment>();
        // This add order fixes the indices used by showFragmentByBtnIndex and the radio listener
        // below.
        allFragments.add(fragmentManager.findFragmentById(R.id.fragment_ScoreDistribution));
        allFragments.add(fragmentManager.findFragmentById(R.id.fragment_StudentRanking));
        allFragments.add(fragmentManager.findFragmentById(R.id.fragment_ErrorRate));

        // Pane 0 is shown directly because the listener is attached afterwards and reacts only to
        // later checks.
        showFragmentByBtnIndex(0);

        topRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Any other id leaves the current pane unchanged.
                switch (checkedId)
                {
                    case R.id.rb_ScoreDistribution:
                        showFragmentByBtnIndex(0);
                        break;
                    case R.id.rb_StudentRanking:
                        showFragmentByBtnIndex(1);
                        break;
                    case R.id.rb_ErrorRate:
                        showFragmentByBtnIndex(2);
                        break;
                }
            }
        });
    }

    private void getStatisticsData() // 请求数据
    {
        TeacherGetCheckedHomeWorkDetailService service = new TeacherGetCheckedHomeWorkDetailService(this);
        service.setCallback(new IOpenApiDataServiceCallback<TeacherGetCheckedHomeWorkDetailResponse>()
        {
            @Override
            public void onGetData(TeacherGetCheckedHomeWorkDetailResponse output)
            {
                // A null response is dropped without a toast.
                if (output != null)
                {
                    title = output.data.teacherCheckedHomeworkDetailVo.homeworkTitle;
                    initTitleBar();
                    
                    // The detail is wrapped twice: a Serializable under "data" inside a Bundle,
                    // itself stored under "data". Receivers of the BaseResultFragment action must
                    // unwrap both levels.
                    Intent intent = new Intent(BaseResultFragment.STATISTICS_DATA_RECEIVED);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", output.data.teacherCheckedHomeworkDetailVo);
                    intent.putExtra("data", bundle);
                    LocalBroadcastManager.getInstance(HomeworkResultActivity.this).sendBroadcast(intent);
                }
            }

            // An error is shown; the title and all three fragments keep whatever they showed
            // before.
            @Override
            public void onGetError(int errorCode, String errorMessage, Throwable e)
            {
                UIUtils.showToast(HomeworkResultActivity.this, errorMessage);
            }
        });

        // Type 0 builds "classImgHomeworkCode=<code>" and type 1 builds
        // "classId=<id>&imgHomeworkId=<id>". A missing extra is appended as the text "null".
        StringBuilder params = new StringBuilder();
        if (redirectType == 0)
        {
            params.append("classImgHomeworkCode=" + classImgHomeworkCode);
        }
        else if (1 == redirectType)
        {
            params.append("classId=" + classId);
            params.append("&imgHomeworkId=" + imgHomeworkId);
        }
        else
        {
            //类型错误，不加载
            return;
        }
        service.postAES(params.toString(), true);
    }

    @Override
    protected int getContentLayout()
    {
        return R.layout.activity_homework_statistics;
    }
}
