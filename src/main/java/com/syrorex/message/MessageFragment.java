/*
 * Runs the message screen. It loads notifications page by page into a pull-to-refresh list and
 * switches between a browse mode and an edit mode with per-row checkboxes. In edit mode it sends
 * delete and mark-read requests for the ticked rows. The messages field is the same list the
 * adapter displays, and the adapter's state list matches it by index. Every change to messages is
 * therefore followed by initState, or by removal at the same index, before notifyDataSetChanged.
 * Deletes and read marks change local data before their request is sent, and a failed request only
 * shows a toast.
 */
package com.syrorex.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.R;
import com.syrorex.account.person.PersonInfoDataAdaptor;
import com.syrorex.classes.homework.checkentry.QuestionsProgressActivity;
import com.syrorex.classes.homework.result.HomeworkResultActivity;
import com.syrorex.common.util.UIUtils;
import com.syrorex.homework.dohomework.StudentDoHomeworkActivity;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.CommonResponse;
import com.syrorex.network.respose.message.GetMessageResponse;
import com.syrorex.network.service.message.DeleteMessageService;
import com.syrorex.network.service.message.GetMessageService;
import com.syrorex.network.service.message.MarkReadedMessagesService;
import com.syrorex.student.statistics.entry.StudentStatisticsActivity;
import com.syrorex.widget.TitleBarView;
import com.syrorex.widget.pulltorefresh.PullToRefreshBase;
import com.syrorex.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements View.OnClickListener{

    private View rootView;
    private MessageAdapter adapter;
    /**
     * Shared by reference with the adapter as its data. Assigning a new list to this field would
     * leave the adapter showing the old one.
     */
    private List<NotificationMsgVo> messages = new ArrayList<>();
    private TitleBarView mTitleBarView;
    private PullToRefreshListView mPullRefreshListView;
    private RelativeLayout rlEdit;
    private Button btnSetReaded;
    private Button btnDelete;
    /**
     * Drives the left title button: false means its next press ticks every row.
     */
    private boolean allSelected = false;//用来判断是全选还是全不选的状态切换

    private static final int TYPE_EDIT = 0;
    private static final int TYPE_BROWSE = 1;
    /**
     * Current mode. The page callbacks read it to choose the checkbox state for newly loaded rows.
     */
    private int type = TYPE_BROWSE;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message,container,false);

        initView();

        return rootView;
    }

    protected void initView(){

        // A recreated view always starts in browse mode, which matches how the title bar is built
        // below.
        type = TYPE_BROWSE;

        rlEdit = (RelativeLayout)rootView.findViewById(R.id.rl_edit);
        btnSetReaded = (Button)rootView.findViewById(R.id.btn_set_readed);
        btnDelete = (Button)rootView.findViewById(R.id.btn_delete);
        btnSetReaded.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);

        // The field outlives onCreateView, so rows left from an earlier view are dropped before
        // the new adapter takes the list.
        messages.clear();
        adapter = new MessageAdapter(messages,getActivity());
        mPullRefreshListView.setAdapter(adapter);
        setEmptyView();

        // Starts with an empty list that the first page fills. Until then the empty view set up
        // above is shown.
        getFirstPageOfMessages(0);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                messages.clear();
                // the cleared rows and their states go at once, before the reply
                adapter.initState(MessageAdapter.TYPE_GONE);
                adapter.notifyDataSetChanged();
                getFirstPageOfMessages(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no rows there is no last id to page from, so pull-up falls back to a fresh
                // first page.
                if(messages.size()<=0){
                    messages.clear();
                    getFirstPageOfMessages(0);
                }else {
                    // Inserting at messages.size() appends. The last message id is the cursor: 20
                    // rows ending in id 981 send maxId=981.
                    getNextPageOfMessages(messages.size(),messages.get(messages.size() - 1).id);
                }

            }
        });

        //长按事件直接消费，不做处理
        mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press, so it does not also trigger the item
                // click.
                return true;
            }
        });

        //单击时将消息设为已读并跳转
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list reports positions one past the messages index, so i-1 maps the row back
                // to its message.
                NotificationMsgVo vo = messages.get(i-1);
                // Clicks work in both modes. An unread message is marked read locally and redrawn
                // grey before its single-id request is sent, and the redirect below runs either
                // way.
                if(1 != vo.isRead){
                    vo.isRead = 1;
                    adapter.notifyDataSetChanged();
                    setReadedMessages(vo.id);
                }
                redirect(vo);
            }
        });

        //titlebar button右侧编辑
        mTitleBarView = (TitleBarView)rootView.findViewById(R.id.title);
        // The fourth visibility starts GONE. It becomes VISIBLE only when a page with messages
        // arrives, and onClick sets it back to GONE once the list is empty.
        mTitleBarView.setCommonTitle(View.GONE,View.VISIBLE,View.GONE,View.GONE);
        mTitleBarView.setBtnLeft(View.VISIBLE,R.string.select_all);
        mTitleBarView.setBtnRight(View.VISIBLE,R.string.edit);
        mTitleBarView.setTitleText(R.string.message);

        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press switches between ticking and unticking every row, and swaps the label
                // to match.
                if(allSelected){
                    setCheckedStatusAll(MessageAdapter.TYPE_UNCHECKED);
                    mTitleBarView.setBtnLeftStr(R.string.select_all);
                }else{
                    setCheckedStatusAll(MessageAdapter.TYPE_CHECKED);
                    mTitleBarView.setBtnLeftStr(R.string.not_select_all);
                }
                allSelected = !allSelected;
            }
        });

        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type == TYPE_BROWSE){
                    setCheckedStatusAll(MessageAdapter.TYPE_UNCHECKED);//需要先设置每个CheckBox的状态
                    // Resetting the label and allSelected here makes the first left press after
                    // entering edit mode tick everything.
                    mTitleBarView.setBtnLeftStr(R.string.select_all);
                    allSelected = false;
                    showEditView();
                    showTitleBar(TYPE_EDIT);
                    type = TYPE_EDIT;
                }else {
                    // Leaving edit mode hides every box and drops the ticks.
                    setCheckedStatusAll(MessageAdapter.TYPE_GONE);
                    clearEditView();
                    showTitleBar(TYPE_BROWSE);
                    type = TYPE_BROWSE;
                }
            }
        });
    }

    //根据消息的类别，跟踪到不同的界面
    private void redirect(NotificationMsgVo vo){

        // Both extras go to every destination. The early returns below end the method without
        // starting anything.
        Intent intent = new Intent();
        intent.putExtra("classImgHomeworkCode",vo.relativeId);
        intent.putExtra("redirect_type",0);

        // relativeStatus means different things per message type. For new homework, status 1 only
        // shows a toast; for checked homework, status 1 opens the statistics screen.
        if(NotificationMsgVo.MSG_TYPE_NEW_HOMEWORK == vo.msgType){
            if(vo.relativeStatus == 0){//未提交
                intent.setClass(getActivity(), StudentDoHomeworkActivity.class);
            }else if(1 == vo.relativeStatus){//待批改
                UIUtils.showToast(getActivity(),R.string.toast_homework_checking);
                return;
            }else if(2 == vo.relativeStatus){//已批改
                intent.setClass(getActivity(), StudentStatisticsActivity.class);
            }else if(3 == vo.relativeStatus){//已截至
                UIUtils.showToast(getActivity(),R.string.toast_homework_deadlined);
                return;
            }else {
                return;
            }
        }else if(NotificationMsgVo.MSG_TYPE_HOMEWORK_CHECKED_FINISHED == vo.msgType){
            if(vo.relativeStatus == 0){
                UIUtils.showToast(getActivity(),R.string.toast_homework_un_submmit);
                return;
            }else if(1 == vo.relativeStatus){//已批改
                intent.setClass(getActivity(), StudentStatisticsActivity.class);
            }else {
                return;
            }
        }else if(NotificationMsgVo.MSG_TYPE_HOMEWORK_RECOMMENDED == vo.msgType){
            // Recommended messages ignore relativeStatus and always open statistics with the
            // recommand flag set.
            intent.setClass(getActivity(), StudentStatisticsActivity.class);
            intent.putExtra("recommand",true);
        }else if(NotificationMsgVo.MSG_TYPE_HOMEWORK_SUBMIT_FINISHED == vo.msgType){
            if(vo.relativeStatus == 0){//未提交
                intent.setClass(getActivity(), QuestionsProgressActivity.class);
            }else {
                // Any non-zero status opens the result screen, not just one particular value.
                intent.setClass(getActivity(), HomeworkResultActivity.class);
            }
        }else {
            // Message types outside the four known ones lead nowhere.
            return;
        }
        startActivity(intent);
    }

    //设置所有的checkbox为某状态
    private void setCheckedStatusAll(int type){
        // Overwrites existing entries only and never changes the list length, so it does nothing
        // while the state list is empty. The parameter hides the mode field of the same name.
        List<Integer> states = adapter.getCheckedStates();
        int count = states.size();
        for(int i=0;i<count;i++){
            states.set(i,type);
        }
        adapter.notifyDataSetChanged();
    }

    //绑定标题栏样式，左侧为空，中间标题，右侧编辑按钮
    private void showTitleBar(int type){
        // Only changes the title bar; the caller updates the type field itself. Edit mode also
        // shows the first element and relabels the right button as cancel.
        if (type == TYPE_BROWSE) {
            mTitleBarView.setBtnRightStr(R.string.edit);
            mTitleBarView.setCommonTitle(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE);
        }else{
            mTitleBarView.setBtnRightStr(R.string.common_cancel);
            mTitleBarView.setCommonTitle(View.VISIBLE,View.VISIBLE,View.GONE,View.VISIBLE);

        }
    }

    /*显示编辑的view，由上向下划出*/
    private void showEditView(){
        rlEdit.setVisibility(View.VISIBLE);
        // A 300 ms slide from one own height above the view down into place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,
                0,Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0);
        animation.setDuration(300);
        rlEdit.startAnimation(animation);
    }

    /*清除编辑的view，由下向上划出*/
    private void clearEditView(){
        rlEdit.setVisibility(View.GONE);
        // A 300 ms slide upward by one own height.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,
                0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1);
        animation.setDuration(300);
        rlEdit.startAnimation(animation);
    }

    /*分页获取消息*/
    private void getNextPageOfMessages(final int location, Long maxId){

        String mid;
        // A zero maxId sends an empty cursor, the same as the first-page request. Any other id is
        // sent as its decimal text.
        if(0L == maxId){
            mid = "";
        }else{
            mid = "" + maxId;
        }

        GetMessageService service = new GetMessageService(getActivity());
        service.setCallback(new IOpenApiDataServiceCallback<GetMessageResponse>() {
            @Override
            public void onGetData(GetMessageResponse data) {
                // The refresh indicator is stopped first, so it ends on a filled page, an empty
                // reply and an error alike.
                mPullRefreshListView.onRefreshComplete();
                if(data!=null&&data.data.notificationMsgVos.size()>0){
                    if(TYPE_BROWSE == type) {
                        mTitleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
                    }else{
                        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
                    }
                    // The new page goes in at location, and every row's state is then rebuilt. In
                    // edit mode this clears earlier ticks to unticked.
                    messages.addAll(location,data.data.notificationMsgVos);
                    if(type == TYPE_EDIT){
                        adapter.initState(MessageAdapter.TYPE_UNCHECKED);
                    }else {
                        adapter.initState(MessageAdapter.TYPE_GONE);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    // No more messages. Only pull-down stays enabled until a successful first page
                    // switches the mode back to BOTH.
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                mPullRefreshListView.onRefreshComplete();
            }
        });
        // The request body is plain form text, for example maxId=981, or maxId= for the empty
        // cursor.
        String params = "maxId=" + mid;
        service.postAES(params,false);
    }

    /*获取第一页数据,首次进入，下拉刷新调用*/
    private void getFirstPageOfMessages(final int location){
        GetMessageService service = new GetMessageService(getActivity());
        service.setCallback(new IOpenApiDataServiceCallback<GetMessageResponse>() {
            @Override
            public void onGetData(GetMessageResponse data) {
                mPullRefreshListView.onRefreshComplete();
                if(data!=null&&data.data.notificationMsgVos.size()>0){
                    // BOTH turns pull-up back on, since an earlier empty page may have switched it
                    // off.
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    if(TYPE_BROWSE == type) {
                        mTitleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
                    }else{
                        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
                    }
                    // The list ends up holding exactly this page. location is 0 at every call
                    // site, so the page starts at the top.
                    messages.clear();
                    messages.addAll(location,data.data.notificationMsgVos);
                    if(type == TYPE_EDIT){
                        adapter.initState(MessageAdapter.TYPE_UNCHECKED);
                    }else {
                        adapter.initState(MessageAdapter.TYPE_GONE);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//没有数据了
                }
            }

            @Override
            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                // On error the list stays as it was; after a pull-down it is already empty.
                mPullRefreshListView.onRefreshComplete();
            }
        });
        // An empty cursor is what separates this request from a next-page request.
        String params = "maxId=";
        service.postAES(params,false);
    }

    /*删除消息*/
    private void deleteMessages(){
        List<Integer> states = adapter.getCheckedStates();
        int count = states.size();
        List<Long> deleteIds = new ArrayList<>();
        List<Integer> deleteIndexes = new ArrayList<>();
        // Indexes are collected in ascending order, which the backward removal below depends on.
        // Ticks at rows 2 and 5 give those rows' ids and the indexes [2, 5].
        for(int i=0;i<count;i++){
            if(MessageAdapter.TYPE_CHECKED == states.get(i)){
                deleteIds.add(messages.get(i).id);
                deleteIndexes.add(i);
            }
        }
        if(deleteIds.size()>0) {

            for(int i=deleteIndexes.size()-1;i>=0;i--){//i--，方式倒着删除，正序会出现大量角标错误
                // The (int) cast selects List.remove(int index); an Integer argument would call
                // remove(Object) and search for an equal value instead. Both lists lose the same
                // index, so they stay aligned.
                states.remove((int) deleteIndexes.get(i));
                messages.remove((int) deleteIndexes.get(i));
            }

            adapter.setCheckedStates(states);
            // Rows disappear locally before the request is sent. A failed request only shows its
            // message, and the rows are not put back.
            adapter.notifyDataSetChanged();
            DeleteMessageService service = new DeleteMessageService(getActivity());
            service.setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {
                @Override
                public void onGetData(CommonResponse data) {
                    UIUtils.showToast(getActivity(),R.string.toast_delete_success);
                }

                @Override
                public void onGetError(int errorCode, String errorMsg, Throwable error) {
                    UIUtils.showToast(getActivity(),errorMsg);
                }
            });
            // fastjson writes the ids as a JSON array, so ids 12 and 15 are sent as
            // msgIds=[12,15].
            String params = "msgIds=" + JSON.toJSONString(deleteIds);
            service.postAES(params,false);
        }else {
            UIUtils.showToast(getActivity(),R.string.no_msg_selected);
        }
    }

    /*设置已读*/
    private void setReadedMessages(){
        List<Integer> states = adapter.getCheckedStates();
        int count = states.size();
        List<Long> setReadedIds = new ArrayList<>();
        List<Integer> markIndexes = new ArrayList<>();
        // A row qualifies only if it is both ticked and unread. Ticked rows 1, 3 and 4, with row 3
        // already read, send two ids.
        for(int i=0;i<count;i++){
            if((MessageAdapter.TYPE_CHECKED == states.get(i))&&(messages.get(i).isRead == 0)){//需要已经被check了，而且是未读的
                setReadedIds.add(messages.get(i).id);
                markIndexes.add(i);
            }
        }

        if(markIndexes.size()>0) {
            int markSize = markIndexes.size();
            for (int i = 0; i < markSize; i++) {
                // The read flags change locally before the request is sent, and stay changed if it
                // fails.
                messages.get(markIndexes.get(i)).isRead = 1;
            }
            adapter.notifyDataSetChanged();

            MarkReadedMessagesService service = new MarkReadedMessagesService(getActivity());
            service.setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {
                @Override
                public void onGetData(CommonResponse data) {
                    UIUtils.showToast(getActivity(),R.string.set_readed_success);
                }

                @Override
                public void onGetError(int errorCode, String errorMsg, Throwable error) {
                    UIUtils.showToast(getActivity(),errorMsg);
                }
            });
            String params = "msgIds=" + JSON.toJSONString(setReadedIds);
            service.postAES(params,false);
        }else {
            UIUtils.showToast(getActivity(),R.string.no_unreaded_msg_selected);
        }

    }

    /*单条消息进入详情时，将消息设置为已读*/
    private void setReadedMessages(Long id){
        // Called on item clicks. Success is silent and failure shows the server message; the read
        // flag the caller already set is left unchanged.
        List<Long> setReadedIds = new ArrayList<>();
        setReadedIds.add(id);

        MarkReadedMessagesService service = new MarkReadedMessagesService(getActivity());
        service.setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {
            @Override
            public void onGetData(CommonResponse data) {

            }

            @Override
            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                UIUtils.showToast(getActivity(),errorMsg);
            }
        });
        String params = "msgIds=" + JSON.toJSONString(setReadedIds);
        service.postAES(params,false);
    }

    @Override
    public void onClick(View view) {
        // Only the two edit-bar buttons come here. Both actions read the ticks before
        // setCheckedStatusAll below wipes them, so this order must stay.
        switch (view.getId()){
            case R.id.btn_delete:
                deleteMessages();
                break;
            case R.id.btn_set_readed:
                setReadedMessages();
                break;

        }
        // Either button always ends edit mode, whether or not anything was selected.
        clearEditView();
        showTitleBar(TYPE_BROWSE);
        setCheckedStatusAll(MessageAdapter.TYPE_GONE);
        type = TYPE_BROWSE;

        // With no messages left, the fourth title element is hidden again, as it is at startup.
        if(messages.size()<=0){
            mTitleBarView.setCommonTitle(View.GONE,View.VISIBLE,View.GONE,View.GONE);
        }
    }

    private void setEmptyView(){
        PersonInfoDataAdaptor personInfoDataAdaptor = new PersonInfoDataAdaptor();
        // User types 1 and 0 get their own picture and text; any other value keeps the layout's
        // defaults.
        int userType = personInfoDataAdaptor.getUserType();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent so that it can be added to the list's parent below.
        View view = inflater.inflate(R.layout.view_no_message,null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_no_message);
        TextView tv = (TextView)view.findViewById(R.id.tv_no_message);
        if(1 == userType){//学生
            iv.setBackgroundResource(R.drawable.no_message_student);
            tv.setText(R.string.no_msg_message_for_student);
        }else if(userType == 0){//老师
            iv.setBackgroundResource(R.drawable.no_message_teacher);
            tv.setText(R.string.no_msg_message_for_teacher);
        }

        ListView listView = mPullRefreshListView.getRefreshableView();
        ViewGroup parent = (ViewGroup) listView.getParent();
        // The placeholder sits beside the ListView in the same parent, and setEmptyView switches
        // between the two as the adapter count changes.
        parent.addView(view);
        listView.setEmptyView(view);

        // The cast expects a FrameLayout parent, whose addView gave the view FrameLayout params.
        // Setting their gravity to centre places the placeholder in the middle.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

}
