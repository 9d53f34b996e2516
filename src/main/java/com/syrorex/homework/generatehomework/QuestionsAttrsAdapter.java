/*
 * Shows each question held in HomeworkGenerateTempStorage as a list row with its number, image,
 * selected type and knowledge-point names, and handles the row's type, knowledge-point and delete
 * buttons. getCount reloads the list from storage, so getView and the click handlers use whatever
 * list the last getCount fetched. Each row's container is tagged with its position, and onClick
 * reads that tag from the clicked button's parent to find the question to change. Type changes and
 * deletions edit the stored questions and call notifyDataSetChanged; knowledge-point editing goes
 * to HomeworkKnowledgeSetActivity via the host activity.
 */
package com.syrorex.homework.generatehomework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.syrorex.R;
import com.syrorex.account.knowledgepoint.KnowledgePointBean;
import com.syrorex.account.knowledgepoint.KnowledgePointItem;
import com.syrorex.account.knowledgepoint.KnowledgePointSubject;
import com.syrorex.common.CacheKeys;
import com.syrorex.common.CacheManager;
import com.syrorex.homework.data.AQAPair;
import com.syrorex.homework.data.HomeworkContants;
import com.syrorex.widget.PictureView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionsAttrsAdapter extends BaseAdapter implements View.OnClickListener{

    private Activity    mActivity;
    private LayoutInflater mInflater;
    /**
     * Used only as the parent during inflation so row layout params are resolved against the list.
     */
    private ListView    mListview;
    private List<AQAPair> mQuestionsDone;
    
    
    public QuestionsAttrsAdapter(Activity activity, ListView lv) {
        this.mActivity = activity;
        this.mListview = lv;
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Re-reading on each count makes changes made to storage elsewhere appear after
        // notifyDataSetChanged; a null list counts as zero rows.
        mQuestionsDone = HomeworkGenerateTempStorage.getInstance().getmQuestionsDone();
        return null == mQuestionsDone ? 0 : mQuestionsDone.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View getItemShow(){
       // attachToRoot is false because the ListView adds the row itself; mListview only supplies
       // layout params.
       return mInflater.inflate(R.layout.homework_question_attrset, mListview, false);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous question's state, so setupOneView resets every
        // field, listener and tag for the new position.
        View v = convertView;
        if (convertView == null) {
            v = getItemShow();
        }
        setupOneView(v,position);
        return v;
    }
    
    private void setupOneView(View v,int position){
        AQAPair aQAPair = mQuestionsDone.get(position);
        String bmp = aQAPair.question.getQuestionBitmap();
        TextView tvQNumber = (TextView) v.findViewById(R.id.tv_question_number);
        // Numbers are 1-based: position 0 shows "1.".
        tvQNumber.setText((position+1)+".");
        PictureView image = (PictureView)v.findViewById(R.id.image_question);
        // Glide loads the question image from its local file path.
        Glide.with(mActivity)
                .load(new File(bmp))
                .into(image);
        setTypeSelected(v, position);
        showKnowledgeSelected(v, position);
        // onClick reads this tag from the clicked button's parent, so the handled buttons must be
        // direct children of lt_question_attr.
        v.findViewById(R.id.lt_question_attr).setTag(Integer.valueOf(position));
        v.findViewById(R.id.btn_questiontype_choice).setOnClickListener(this);
        v.findViewById(R.id.btn_questiontype_judge).setOnClickListener(this);
        v.findViewById(R.id.btn_questiontype_fillblank).setOnClickListener(this);
        v.findViewById(R.id.btn_questiontype_answer).setOnClickListener(this);
        v.findViewById(R.id.btn_knowledge_point).setOnClickListener(this);
        v.findViewById(R.id.btn_delete).setOnClickListener(this);
    }
    //显示知识点
    private void showKnowledgeSelected(View v, int position) {
        TextView tv = (TextView) v.findViewById(R.id.tv_knowledgeshow);
        
        ArrayList<String> listKps = mQuestionsDone.get(position).question.getmKnowledgePoints();
        int count = listKps.size();
        // Names are joined with a bullet before each and a newline only between them, so two
        // points A and B give "●A\n●B"; INVISIBLE rather than GONE keeps the view's space when
        // there are none.
        if (0 != count) {
            String strKps = "";
            int i = 0;
            for (String strKp : listKps) {
                String strKpName = getKPName(strKp);
                strKps += "●" + strKpName;
                if (count != (++i))
                    strKps += "\n";
            }
            tv.setText(strKps);
            tv.setVisibility(View.VISIBLE);
        } else
            tv.setVisibility(View.INVISIBLE);
    }
    
    private String getKPName(String strKp){
        // The knowledge-point tree is read from the public cache on each call, once per displayed
        // point.
        KnowledgePointBean appDatabean = (KnowledgePointBean) CacheManager.getObject(CacheManager.TYPE_PUBLIC, CacheKeys.APPDATA_KNOWLEDGE_POINT_BEAN, KnowledgePointBean.class);

        // The first two characters are dropped and the rest parsed as the numeric ID, so an entry
        // whose characters after the second are 123 searches for ID 123; a non-digit remainder
        // makes Integer.valueOf throw.
        String numberString = strKp.substring(2);
        int id = Integer.valueOf(numberString);
        ArrayList<KnowledgePointSubject> subjects = appDatabean.getKnowledge();
        String kpName = null;
        // Subjects are searched in order and each subject's items depth-first; the first match's
        // name is returned, or null if no item has the ID.
        for (KnowledgePointSubject knowledgePointSubject : subjects) {
            ArrayList<KnowledgePointItem> subList = knowledgePointSubject.getSub();
            if (null != subList) {
                for (KnowledgePointItem knowledgePointItem : subList) {
                    kpName = getKPNameFromKnowledgePointItem(id, knowledgePointItem);
                    if (null != kpName)
                        break;
                }
                if (null != kpName)
                    break;
            }
        }
        return kpName;
    }
    
    /**
     * Checks this item, then its children in order, returning on the first match so a later item
     * with the same ID never replaces an earlier one.
     */
    private String getKPNameFromKnowledgePointItem(int id, KnowledgePointItem knowledgePointItem){
        int itemId = knowledgePointItem.getId();
        String kpName = null;
        if (id == itemId) {
            kpName = knowledgePointItem.getName();
        } else {
            ArrayList<KnowledgePointItem> subList = knowledgePointItem.getSub();
            if (null != subList){
                for (KnowledgePointItem subItem : subList) {
                    kpName= getKPNameFromKnowledgePointItem(id, subItem);
                    if (null != kpName) {
                        break;
                    }
                }
            }
        }
        return kpName;
    }
    
    private void setTypeSelected(View v,int position) {
        // All four buttons are cleared first because a recycled row may still show the previous
        // question's type.
        v.findViewById(R.id.btn_questiontype_choice).setSelected(false);
        v.findViewById(R.id.btn_questiontype_judge).setSelected(false);
        v.findViewById(R.id.btn_questiontype_fillblank).setSelected(false);
        v.findViewById(R.id.btn_questiontype_answer).setSelected(false);
        
        int qType = mQuestionsDone.get(position).question.getType();
        
        int idSelect = 0;
        switch (qType) {
             case HomeworkContants.QUESTION_TYPE_CHOICE:
                 idSelect = R.id.btn_questiontype_choice;
                 break;
             case HomeworkContants.QUESTION_TYPE_JUDGE:
                 idSelect = R.id.btn_questiontype_judge;
                 break;
             case HomeworkContants.QUESTION_TYPE_FILLBLANK:
                 idSelect = R.id.btn_questiontype_fillblank;
                 break;
             case HomeworkContants.QUESTION_TYPE_ANSWER:
                 idSelect = R.id.btn_questiontype_answer;
                 break;
        }
        // A type outside the four constants, such as 0, leaves no button selected.
        if (0 != idSelect) {
            View vSelected = v.findViewById(idSelect);
            vSelected.setSelected(true);
        }
    }
    
    @Override
    public void onClick(View v) {
        // The position comes from the parent's tag set in setupOneView, so every button handled
        // here must share that one tagged parent.
        View questionline = (View) v.getParent();
        int position = (Integer)questionline.getTag();
        
        int id = v.getId();
        switch (id) {
            case R.id.btn_delete:
                deleteQuestion(position);
                break;
            case R.id.btn_knowledge_point:
                selectknowledgePoint(position);
                break;
            case R.id.btn_questiontype_choice:
            case R.id.btn_questiontype_judge:
            case R.id.btn_questiontype_fillblank:
            case R.id.btn_questiontype_answer:
                setType(questionline,v,position);
                break;

        }
    }
    
    private void deleteQuestion(int position) {
        int size = mQuestionsDone.size();
        // A tag from a row not yet rebound can point past the current end; such clicks are logged
        // and ignored.
        if (position >= size) {
            Log.d("QuestionsAttrsAdapter", "deleteQuestion out of bound! ------position:" + position + "------size:"+size);
            return;
        }
        mQuestionsDone.remove(position);
        // Removing the last question finishes the host activity instead of showing an empty list;
        // otherwise rebinding renumbers the rows and refreshes their position tags.
        if (0 == mQuestionsDone.size()) {
            Toast.makeText(mActivity, "题目已经被删除完，请重新添加题目！", Toast.LENGTH_SHORT).show();
            mActivity.finish();
        } else
            notifyDataSetChanged();
    }
    
    private void selectknowledgePoint(int position){
        ArrayList<String> kps = mQuestionsDone.get(position).question.getmKnowledgePoints();
        
        Intent intent = new Intent(mActivity, HomeworkKnowledgeSetActivity.class);
        // The position travels with the intent so the result, returned to the host activity under
        // REQUEST_CODE_KNOWLEDGE_POINT_SELECT, can be matched back to this question.
        intent.putExtra(HomeworkAttrSetActivity.EXTRA_QUESTION_POSITION, position);//下发位置
        intent.putStringArrayListExtra(HomeworkAttrSetActivity.EXTRA_QUESTION_KNOWLEDGES, kps);//题目关联的知识点
        
        mActivity.startActivityForResult(intent, HomeworkAttrSetActivity.REQUEST_CODE_KNOWLEDGE_POINT_SELECT);
    }
    /**
    * 设置当前题目的类型（选择，判断，填空，答案题）
    * @param questionline 当前的题目
    * @param v 题目选择的类型
    * @param position 题目位置
    */
    private void setType(View questionline, View v,int position){
         int qId = v.getId();
         // type stays 0 for an unrecognised button, which setTypeSelected shows as nothing
         // selected.
         int type = 0;
         switch (qId) {
              case R.id.btn_questiontype_choice:
                   type = HomeworkContants.QUESTION_TYPE_CHOICE;
                   break;
              case R.id.btn_questiontype_judge:
                   type = HomeworkContants.QUESTION_TYPE_JUDGE;
                   break;
              case R.id.btn_questiontype_fillblank:
                   type = HomeworkContants.QUESTION_TYPE_FILLBLANK;
                   break;
              case R.id.btn_questiontype_answer:
                   type = HomeworkContants.QUESTION_TYPE_ANSWER;
                   break;
         }
         mQuestionsDone.get(position).question.setType(type);//标记选取后的题目类型
         // Question and answer types are kept equal; HomeworkSubmitActivity checks the answer's
         // type to decide which images it uploads.
         mQuestionsDone.get(position).answer.setType(type);
         // Rebinds the rows so the newly chosen type button is shown selected.
         notifyDataSetChanged();
         return;
    }

}
