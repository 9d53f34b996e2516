package com.syrorex.student.statistics.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrorex.R;

import java.util.List;

/**
 * Grid of a checked homework's questions for the student: each cell is the question number on a
 * mark of how it went (right, half right, wrong, by resultStats).
 */
public class QuestionsGridViewAdapter extends BaseAdapter {

	/**
	 * Must not be null, since getCount reads its size.
	 */
	private List<StudentQuestionVo> questions;
	private Context mContext;
	/** The scale a full mark is counted on (100); kept for the cells' shared shape with the teacher's grid. */
	private int fullScale;

	public QuestionsGridViewAdapter(Context context, List<StudentQuestionVo> questions, int fullScale) {
		this.mContext = context;
		this.questions = questions;
		this.fullScale = fullScale;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the grid's layout params apply.
			// Recycled cells are reused and fully rebound below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_student_question, parent, false);
		}
		StudentQuestionVo vo = questions.get(position);
		TextView cell = (TextView) convertView.findViewById(R.id.btn_question);
		// orderIndex is shown as it is, so the numbering follows the data.
		cell.setText(String.valueOf(vo.orderIndex));
		// Set on every bind, because a recycled cell still carries the previous question's mark.
		cell.setBackgroundResource(markOf(vo.resultStats));
		return convertView;
	}

	/** The mark of a result: QUESTION_RIGHT, QUESTION_HALF_RIGHT, anything else wrong. */
	static int markOf(int resultStats) {
		switch (resultStats) {
		case StudentQuestionVo.QUESTION_RIGHT:
			return R.drawable.student_answer_right;
		case StudentQuestionVo.QUESTION_HALF_RIGHT:
			return R.drawable.student_answer_half_right;
		default:
			return R.drawable.student_answer_wrong;
		}
	}
}
