/*
 * Binds notification messages to list rows and keeps a second list of per-row checkbox states,
 * matched to the messages by index. The caller owns and changes both lists. After changing the
 * message list it calls initState to rebuild the states at the new length, then
 * notifyDataSetChanged. Each row shows or hides its checkbox according to its state, picks an icon
 * from the message type, and greys its text once the message is read. Ticking a box writes the new
 * state back at that row's index.
 */
package com.syrorex.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Logger logger = AndroidLogger.getLogger(this.getClass().getSimpleName());

    private Context context;

    private List<NotificationMsgVo> data;

    /**
     * One entry per message, indexed by position, holding TYPE_GONE, TYPE_UNCHECKED or
     * TYPE_CHECKED; it must be as long as data, or getView throws on get(position).
     */
    private List<Integer> checkedStates;
    /**
     * Checkbox state codes stored in checkedStates. TYPE_GONE hides the box; the other two show it
     * unticked or ticked.
     */
    public static final int TYPE_GONE = 0;
    public static final int TYPE_UNCHECKED = 1;
    public static final int TYPE_CHECKED = 2;

    /**
     * Text colours are resolved once in the constructor and reused for every row.
     */
    private int colorReaded;
    private int colorNotRead;
    private int colorContent;

    public MessageAdapter(List<NotificationMsgVo> data,Context context){
        this.data = data;
        this.context = context;

        // Starts empty, so initState or setCheckedStates must run before any row is drawn.
        checkedStates = new ArrayList<>();

        colorReaded = context.getResources().getColor(R.color.gray);
        colorNotRead = context.getResources().getColor(R.color.black);
        colorContent = context.getResources().getColor(R.color.common_text_color);
    }

    /**
     * Returns the live list, not a copy. Callers change entries in place and then call
     * notifyDataSetChanged.
     */
    public List<Integer> getCheckedStates(){
        return checkedStates;
    }

    public void setCheckedStates(List<Integer> checkedStates){
        this.checkedStates = checkedStates;
    }

    /*对CheckBox的初始化，在编辑状态时，checkedState=1,非编辑状态时checkedState=0*/
    public void initState(int type){
        // Rebuilds the states at the current data size, all set to type, discarding earlier ticks.
        // For example, 10 messages grown to 30 give 30 entries of type.
        checkedStates.clear();
        int size = data.size();
        for(int i=0;i<size;i++){
            checkedStates.add(type);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow a message when rows are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();

        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_message,viewGroup, false);//加载布局

        holder.box = (CheckBox)view.findViewById(R.id.cb_select);
        holder.tvTitle = (TextView)view.findViewById(R.id.tv_title);
        holder.tvTime = (TextView)view.findViewById(R.id.tv_time);
        holder.tvContent = (TextView)view.findViewById(R.id.tv_content);
        holder.ivTitle = (ImageView)view.findViewById(R.id.iv_title);

        //绑定CheckBox的状态改变监听器
        holder.box.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // position is fixed when this row is built, so the tick is stored at that
                    // index; states and data must stay aligned by index.
                    if(b){
                        checkedStates.set(position,TYPE_CHECKED);
                    }else
                        checkedStates.set(position,TYPE_UNCHECKED);
            }
        });

        //设置CheckBox的显示状态
        if(TYPE_GONE != checkedStates.get(position)) {
            holder.box.setVisibility(View.VISIBLE);
            // Any state other than TYPE_GONE and TYPE_UNCHECKED shows as ticked.
            if (TYPE_UNCHECKED == checkedStates.get(position)) {
                holder.box.setChecked(false);
            } else {
                // setChecked fires the listener above only on a real change, and then it only
                // writes back the TYPE_CHECKED already stored for this position.
                holder.box.setChecked(true);
            }
        }else {
            holder.box.setVisibility(View.GONE);
        }

        NotificationMsgVo vo = data.get(position);
        holder.tvTitle.setText(vo.msgTitle);
        // createTimeMs is a String and is shown exactly as received.
        holder.tvTime.setText(vo.createTimeMs);
        holder.tvContent.setText(vo.msgBody);

        //设置标题的图标
        int type = vo.msgType;
        // Types 1 and 4 share the finished icon and type 2 has its own. Every other value, type 3
        // included, falls through to the recommend icon.
        if(NotificationMsgVo.MSG_TYPE_HOMEWORK_SUBMIT_FINISHED == type||NotificationMsgVo.MSG_TYPE_HOMEWORK_CHECKED_FINISHED == type){
            holder.ivTitle.setImageResource(R.drawable.message_finished);
        }else if (NotificationMsgVo.MSG_TYPE_NEW_HOMEWORK == type){
            holder.ivTitle.setImageResource(R.drawable.message_new_homework);
        }else{
            holder.ivTitle.setImageResource(R.drawable.message_recommend_answer);
        }

        //根据已读未读设置字颜色色
        if(vo.isRead == 0){
            // Only isRead equal to 0 reaches this branch; any other value, not just 1, greys the
            // title, time and body alike.
            holder.tvTitle.setTextColor(colorNotRead);
            holder.tvTime.setTextColor(colorContent);
            holder.tvContent.setTextColor(colorContent);
        }else {
            holder.tvTitle.setTextColor(colorReaded);
            holder.tvTime.setTextColor(colorReaded);
            holder.tvContent.setTextColor(colorReaded);
        }

        return view;
    }

    private void showCheckBox(View view){
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,
                0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    private void clearCheckBox(View view){
        view.setVisibility(View.GONE);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,
                -1,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    class ViewHolder {
        public CheckBox box;
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvContent;
        public ImageView ivTitle;
    }

}
