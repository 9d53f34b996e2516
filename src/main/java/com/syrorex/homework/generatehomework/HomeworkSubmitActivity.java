/*
 * Collects a homework title, target classes and a deadline from the screen, uploads the answer
 * images of fill-in and open-answer questions, then posts the arrangement to the server. A click
 * on submit runs submitHome2Server, which checks the three inputs in order, clears each answer's
 * URL list and gathers image paths with fillUploadData. It then either submits at once or waits
 * for OSSAdaptor to finish uploading. After an upload, dealUploadResult copies the URLs into the
 * shared question list in HomeworkGenerateTempStorage, and submitHome2ServerIndeed rebuilds the
 * request from the views.
 */
package com.syrorex.homework.generatehomework;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.common.ClassesDataService;
import com.syrorex.common.OSSAdaptor;
import com.syrorex.common.OSSOneFileData;
import com.syrorex.homework.data.AQAPair;
import com.syrorex.homework.data.HomeworkContants;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.homework.HomeworkArrangeBean;
import com.syrorex.network.respose.classes.ClassInfo;
import com.syrorex.network.respose.homework.HomeworkArrangeResponse;
import com.syrorex.network.service.homework.HomeworkArrangeService;
import com.syrorex.widget.TitleBarView;
import com.syrorex.widget.dateselector.widget.HomeworkDeadlineSelectorDialogBuilder;
import com.syrorex.widget.dialog.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeworkSubmitActivity extends BaseActivity implements View.OnClickListener,
        HomeworkDeadlineSelectorDialogBuilder.OnSaveListener {

    private TitleBarView mTitleBarView;
    private EditText     mTitleInputView;
    private GridView     mGvClasses;
    private TextView     mTvTimeSelected;                      // 选取的时间
    /**
     * Set by the ClassesDataService callback to the same list the adapter receives, so adapter
     * position i and list index i refer to the same class.
     */
    private List<ClassInfo>        mClassesList;
    /**
     * Created on the first deadline click and reused for every later one.
     */
    private HomeworkDeadlineSelectorDialogBuilder dialogBuilder;
    
    private AdapterClassInfoGrideview mClassAdapter;

    /**
     * Sent through LocalBroadcastManager after a successful release, so only receivers in this
     * app's process registered for this action see it.
     */
    public static final String ACTION_HOMEWORK_RELEASED = "ACTION_HOMEWORK_RELEASED";

    @Override
    protected void findViewById() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title);
        mTitleInputView = (EditText) findViewById(R.id.homework_submit_name_input);
        mGvClasses = (GridView) findViewById(R.id.gv_classes);
        mTvTimeSelected = (TextView) findViewById(R.id.tv_time_selected);
    }

    /**
     * Wires the back button to finish, the submit and deadline controls to onClick, and starts
     * loading the class list.
     */
    @Override
    protected void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        mTitleBarView.setTitleText(R.string.homework_submit);
        mTitleBarView.setBtnLeft(R.drawable.title_icon_back, R.string.white_space);
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.homework_deadline_select).setOnClickListener(this);//deadline
        
        mClassAdapter = new AdapterClassInfoGrideview(this);
        mGvClasses.setAdapter(mClassAdapter);
        // The class list arrives asynchronously; until onGetData runs, mClassesList is null and
        // name lookups in getClassIdFromName would throw.
        ClassesDataService cdataService = new ClassesDataService(this, new ClassesDataService.OnGetDataListener() {
            
            @Override
            public void onGetData(List<ClassInfo> classes) {
                mClassAdapter.setClassesList(classes);
                mClassesList = classes;  
            }
        });
        cdataService.getCurClasses();//获取班级列表
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_homework_submit;
    }

    /**
     * Closes the static loading dialog so it is not left showing for a destroyed activity when the
     * screen closes during an upload or request.
     */
    @Override
    protected void onDestroy() {
        LoadingDialog.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.homework_deadline_select://获取截止日期
                getDataTime();
                break;
            case R.id.submit:
                submitHome2Server();
                break;
            default:
                break;
        }
    }

    /**
     * Registers this activity as the save listener, so a chosen value reaches onSaveSelectedDate
     * and from there mTvTimeSelected.
     */
    private void getDataTime() {
        if (dialogBuilder==null) {
            dialogBuilder = HomeworkDeadlineSelectorDialogBuilder.getInstance(this);
            dialogBuilder.setOnSaveListener(this);
        }
        dialogBuilder.show();
    }
    
    /**
     * 获取选中的班级,获取应布置给哪个或者哪几个班级。
     * @return 获取选中的班级ID的数组。
     */
    private int[] getSelectClasses(){
        // The array is sized to the adapter's classes and indexed by position, so unselected
        // slots stay 0 rather than being compacted; three classes with only the second selected
        // give {0, id, 0}.
        int[] selectClasses;//标记班级ID
        // Stays false when no position is selected; the method then returns null, which
        // submitHome2Server reports as no class chosen.
        boolean bSelected = false;
        // The selection is read from the adapter, which keeps it for every class, so buttons
        // scrolled out of view are counted too.
        int childCount = mClassAdapter.getCount();
        selectClasses = new int[childCount];
        for (int i = 0; i < childCount; i++) {
            if (mClassAdapter.isPositionExist(i)) {
                // Relies on the adapter and mClassesList holding the same list, so index i here is
                // the class shown at position i.
                String className = mClassesList.get(i).name;
                // The lookup returns the first class with a matching name, so two classes sharing
                // a name both get the first one's ID.
                int classid = getClassIdFromName(className);//根据班级名字获取班级ID
                selectClasses[i] = classid;
                bSelected = true;
            }
        }
        if (!bSelected) //没有选择任何班级
            selectClasses = null;
        return selectClasses;
    }
    
    /**
     * Scans in list order and parses the first match's classId as an int; returns 0 when no name
     * matches, the same value left in unselected slots.
     */
    private int getClassIdFromName(String className) {
        for (ClassInfo classInfo : mClassesList) {
            if (classInfo.name.equals(className)) {
                return Integer.valueOf(classInfo.classId);
            }
        }
        return 0;
    }
    
    /**
     * 
     * @return 返回Deadline的毫秒数！失败返回-1！
     */
    @SuppressLint("SimpleDateFormat") private long getDeadLine(){
        long realDeadline = -1;
        // Expects text of the form yyyy-MM-dd HH:mm as set by onSaveSelectedDate; empty text gives
        // -1, which submitHome2Server reports as no deadline chosen.
        String sDeadline = mTvTimeSelected.getText().toString().trim();
        if (!"".equals(sDeadline)) {
            String[] strSplited = sDeadline.split(" ");
            // Exactly one space must separate date and time; any other count of parts gives -1.
            if (2 == strSplited.length) {
                // Only the date part is parsed, so the calendar starts at local midnight of that
                // day and the time is added afterwards as offsets.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date deadlineTmp;
                try {
                    deadlineTmp = sdf.parse(strSplited[0]);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return realDeadline;
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(deadlineTmp);
                String[] strTimeSplited = strSplited[1].split(":");
                if (2 == strTimeSplited.length) {
                    // For a time part of 08:30 this adds 8 hours and then 30 minutes to midnight;
                    // add rolls over, so an hour above 23 moves into the next day, and non-digit
                    // text makes Integer.valueOf throw NumberFormatException instead of yielding
                    // -1.
                    cal.add(Calendar.HOUR_OF_DAY, Integer.valueOf(strTimeSplited[0]));
                    cal.add(Calendar.MINUTE, Integer.valueOf(strTimeSplited[1]));
                    realDeadline = cal.getTimeInMillis();
                }
            }
        }
        return realDeadline;
    }
    
    // 收集解答题(4)和填空题(3)答案中需要上传的图片
    private  void fillUploadData(List<OSSOneFileData> uploaddataList){
        List<AQAPair> questionsDone = HomeworkGenerateTempStorage.getInstance().getmQuestionsDone();
        for (AQAPair aqaPair : questionsDone) {
            int questionType = aqaPair.answer.getType();
            if (HomeworkContants.QUESTION_TYPE_ANSWER == questionType || HomeworkContants.QUESTION_TYPE_FILLBLANK == questionType) {
                ArrayList<String> bitmaps = aqaPair.answer.answerBitmaps;
                // Produces one upload entry per image path, in question order and then image
                // order; choice and judge questions add nothing.
                for (String bmpPath : bitmaps) {
                    OSSOneFileData ossOneFileData = new OSSOneFileData();
                    ossOneFileData.localpath = bmpPath;
                    uploaddataList.add(ossOneFileData);
                }
            }
        }
    }

    /**
     * Matches each uploaded file to the first fill-in or open answer whose image list holds its
     * local path and appends the returned URL there. URLs therefore follow upload-list order, and
     * a path found in two answers gives its URL only to the first.
     */
    private void dealUploadResult(List<OSSOneFileData> uploaddataList){
        List<AQAPair> questionsDone = HomeworkGenerateTempStorage.getInstance().getmQuestionsDone();
        for (OSSOneFileData ossOneFileData : uploaddataList) {
            String localPath = ossOneFileData.localpath;
            String resultUrl = ossOneFileData.resultUrl;
            boolean bFound = false;
            for (AQAPair aqaPair : questionsDone) {
                int questionType = aqaPair.answer.getType();
                if (HomeworkContants.QUESTION_TYPE_ANSWER == questionType || HomeworkContants.QUESTION_TYPE_FILLBLANK == questionType) {
                    ArrayList<String> bitmaps = aqaPair.answer.answerBitmaps;
                    for (String bmpPath : bitmaps) {
                        if (bmpPath.equals(localPath)) {
                            aqaPair.answer.answerUrls.add(resultUrl);
                            bFound = true;
                            break;
                        }
                    }
                    if (bFound)
                        break;
                }
            }
        }
    }
    
    private void submitHome2Server() {
        // Checks run in the order title, classes, deadline; the first failure shows its toast and
        // returns before any dialog or upload starts.
        String title = mTitleInputView.getText().toString().trim();
        if ("".equals(title)) {
            Toast.makeText(this, "请填写作业名称！", Toast.LENGTH_SHORT).show();
            return;
        }
        int[] selectClasses = getSelectClasses();
        if (null == selectClasses) {
            Toast.makeText(this, "请选择班级！", Toast.LENGTH_SHORT).show();
            return;
        }
        long realDeadline = getDeadLine();
        if (-1 == realDeadline) {
            Toast.makeText(this, "请选择交作业截止时间！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The cancel listener does nothing, so dismissing the dialog does not stop an upload or
        // request already under way.
        LoadingDialog.showLoading(this, "布置作业...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        }, true);
        
        List<AQAPair> questionsDone = HomeworkGenerateTempStorage.getInstance().getmQuestionsDone();
        // Clearing first keeps a repeated submit from appending a second copy of every URL in
        // dealUploadResult.
        for (AQAPair aqaPair : questionsDone) {
            aqaPair.answer.answerUrls.clear();
        }
        List<OSSOneFileData> uploaddataList = new ArrayList<OSSOneFileData>();
        fillUploadData(uploaddataList);
        
        // With no images nothing needs uploading, so the request is sent immediately.
        if (0 == uploaddataList.size()) {
            postSubmitMessage();
        } else {
            // Only the success callback is handled here; the arrangement is posted after every
            // returned URL has been copied into the answers.
            OSSAdaptor ossAdaptor = new OSSAdaptor(this, null, new OSSAdaptor.OnUploadsSucc() {
                @Override
                public void OnUploadFilesSucc(List<OSSOneFileData> uploaddataList) {
                    dealUploadResult(uploaddataList);
                    postSubmitMessage();
                }
            });
            ossAdaptor.uploadPictures(uploaddataList);
        }
    }

    private void postSubmitMessage() {
        // runOnUiThread runs at once when already on the UI thread and otherwise posts to it, so
        // the submit step reads views on the UI thread whichever thread the upload callback uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitHome2ServerIndeed();
            }
        });
    }
    
    /**
     * 实际提交作业的方法。有图片时需要在全部图片上传完毕后才可进行
     */
    private void submitHome2ServerIndeed() {
        // Title, deadline and class IDs are read again from the views here rather than carried
        // over from the checks, so edits made while uploads run are what gets sent.
        HomeworkArrangeBean bean = new HomeworkArrangeBean(HomeworkGenerateTempStorage.getInstance().getmQuestionsDone());
        
        bean.getHomework().setTitle(mTitleInputView.getText().toString().trim());
        bean.getHomework().setDeadline(getDeadLine());
        bean.getHomework().setClassIds(getSelectClasses());
        
        HomeworkArrangeService service = new HomeworkArrangeService(this);
        service.setCallback(new IOpenApiDataServiceCallback<HomeworkArrangeResponse>() {
            @Override
            public void onGetData(HomeworkArrangeResponse result) {
                LoadingDialog.close();
                homeworkReleased();
            }

            @Override
            public void onGetError(int errorCode, String message, Throwable error) {
                LoadingDialog.close();
                Toast.makeText(HomeworkSubmitActivity.this, "布置作业错误：" + message, Toast.LENGTH_SHORT).show();
            }
        });
        // Sends the bean's toString form; success closes the dialog and releases, while failure
        // closes the dialog, shows the server message and keeps the screen open for another
        // attempt.
        service.postAES(bean.toString(), false);//传输真正实体
    }

    /**
     * 发布作业发布完成，成功发布后的处理
     */
    private void homeworkReleased() {
        // The broadcast goes out before finish, so listeners learn of the release while this
        // screen closes.
        Intent intentBroadcast = new Intent(ACTION_HOMEWORK_RELEASED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
        finish();
    }

    @Override
    public void onSaveSelectedDate(String date) {
        // getDeadLine later parses this text, so its format decides whether submission passes the
        // deadline check.
        mTvTimeSelected.setText(date);
    }
    
}
