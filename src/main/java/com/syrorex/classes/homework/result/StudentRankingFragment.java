/*
 * Lists the homework's students in received order with a rank number, name and score, and marks
 * the first three rows. initView binds a ListView to an adapter over an empty list.
 * dataReceivedAction later replaces the list field with one Item per student score and notifies
 * the adapter. The adapter reads the field on every call, so it sees the new list. Ranks are row
 * positions, so the order comes entirely from the response.
 */
package com.syrorex.classes.homework.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.classes.beans.StudentScore;
import com.syrorex.classes.beans.TeacherCheckedHomeworkDetailVo;

import java.util.ArrayList;
import java.util.List;

public class StudentRankingFragment extends BaseResultFragment
{
    private List<Item> list;
    private StudentAdapter adapter;
    private ListView lvList;

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public StudentRankingFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initData()
    {
        list = new ArrayList<Item>();
        adapter = new StudentAdapter();
        lvList.setAdapter(adapter);
    }

    /**
     * Needs initView to have created the adapter first; each student's rank is their index in
     * studentScores plus one.
     */
    @Override
    protected void dataReceivedAction(TeacherCheckedHomeworkDetailVo output)
    {
        List<StudentScore> studentScores = output.studentScores;
        int count = studentScores.size();
        list = new ArrayList<StudentRankingFragment.Item>();
        for (int i = 0; i < count; i++)
        {
            Item item = new Item(studentScores.get(i).name, studentScores.get(i).score);
            list.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentLayout()
    {
        return R.layout.fragment_student_ranking;
    }

    @Override
    protected void initView()
    {
        lvList = (ListView)rootView.findViewById(R.id.lv_data);
        initData();
    }

    class StudentAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Rows are display-only: returning false for every position makes them unselectable and
         * unclickable.
         */
        @Override
        public boolean isEnabled(int position)
        {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A new row inflates its views and caches them in a ViewHolder tag. A recycled row
            // reuses the holder, but every field is rebound because the row still shows another
            // position's values.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_student_ranking, parent, false);
                holder.tvRanking = (TextView)convertView.findViewById(R.id.tv_ranking);
                holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
                holder.ivNice = (ImageView)convertView.findViewById(R.id.iv_nice);
                holder.tvGrade = (TextView)convertView.findViewById(R.id.tv_grade);

                // The rank is zero-padded to two digits: position 8 shows "09" and position 9
                // shows "10".
                if (position < 9)
                {
                    holder.tvRanking.setText("0" + (position + 1));
                }
                else
                {
                    holder.tvRanking.setText((position + 1) + "");
                }

                holder.tvName.setText(nameAlign(list.get(position).name));
                holder.tvGrade.setText(list.get(position).grade + "");
                // Positions 0 to 2 show the mark; the others use INVISIBLE, so the image keeps its
                // space and the columns stay aligned.
                if (position < 3)
                {
                    holder.ivNice.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.ivNice.setVisibility(View.INVISIBLE);
                }
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();

                if (position < 9)
                {
                    holder.tvRanking.setText("0" + (position + 1));
                }
                else
                {
                    holder.tvRanking.setText((position + 1) + "");
                }

                holder.tvName.setText(nameAlign(list.get(position).name));
                holder.tvGrade.setText(list.get(position).grade + "");
                if (position < 3)
                {
                    holder.ivNice.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.ivNice.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

    }

    class ViewHolder
    {
        TextView tvRanking;

        TextView tvName;

        ImageView ivNice;

        TextView tvGrade;

    }

    /**
     * One list row; grade holds the student's score and is displayed as its decimal text.
     */
    class Item
    {
        Item(String name, int grade)
        {
            this.name = name;
            this.grade = grade;
        }

        String name;

        int grade;
    }

    // pads two-character names with spaces so they line up with longer ones
    private String nameAlign(String name)
    {
        // null becomes an empty string. Only a trimmed length of exactly 2 is changed, so "AB"
        // becomes "A    B" with four spaces, while "A" and "ABC" pass through unchanged.
        if (name == null)
            name = "";
        else if (name.trim().length() > 1 && name.trim().length() < 3)
            name = name.charAt(0) + "    " + name.charAt(1);
        return name;
    }
}
