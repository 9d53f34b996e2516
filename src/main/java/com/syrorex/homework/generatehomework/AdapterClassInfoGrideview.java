/*
 * Supplies grid cells for a list of ClassInfo entries and tracks which positions the user has
 * toggled on. setClassesList replaces the data and redraws. getView inflates a new cell for each
 * position, tags it with that position, marks it selected if the position is in mSelectClassList,
 * and makes the adapter its click listener. onClick flips the cell's state and adds or removes the
 * tagged position, so the selection is keyed by position and matches classes only while the list
 * order stays the same.
 */
package com.syrorex.homework.generatehomework;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrorex.R;
import com.syrorex.network.respose.classes.ClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView适配器，选择班级
 *
 */
public class AdapterClassInfoGrideview extends BaseAdapter implements View.OnClickListener {
	private Activity mActivity;
	private LayoutInflater mInflater;
	
	/**
	 * Holds the positions of selected cells, each at most once, because onClick checks
	 * isPositionExist before adding.
	 */
	private ArrayList<Integer> mSelectClassList = new ArrayList<Integer>();//保存选中的班级
	private List<ClassInfo> mClassesList;

	public AdapterClassInfoGrideview(Activity activity) {
		mActivity = activity;
		mInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setClassesList(List<ClassInfo> classesList) {
		mClassesList = classesList;
		notifyDataSetChanged();		
	}
	
	@Override
	public int getCount() {
		// A null list, as before setClassesList is first called, shows an empty grid.
		return mClassesList == null ? 0 : mClassesList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HomeworkClassItemView view = (HomeworkClassItemView) mInflater.inflate(R.layout.homework_classitem, parent, false);
		view.setOnClickListener(this);
		
		// onClick reads this tag back as the position to add to or remove from the selection.
		view.setTag(Integer.valueOf(position));
		
	
		if(refreshViewStatus(position)){			
			view.setmSelectStatus(true);
		}
		String className = getClassName(position);
		view.setText(className);
		return view;
	}
	
	//刷新view状态，判断当前位置是否在选中
	private boolean refreshViewStatus(int position){
		
		for(Integer tmp : mSelectClassList){
			// tmp is unboxed here, so this compares int values, not Integer identity.
			if(tmp == position){
				return true;
			}
		}		
		return false;
	}

	boolean isPositionExist(int position){
		for(Integer tmp : mSelectClassList){
			if(tmp == position){
				return true;
			}
		}
		return false;
	}

	private String getClassName(int position) {
		return mClassesList.get(position).name;
	}

	/**
	 *   注意此界面只选择了班级，并没有准备将结果保存
	 */
	@Override
	public void onClick(View v) {

		HomeworkClassItemView classItemView = (HomeworkClassItemView)v;

		boolean bSelect = classItemView.ismSelectStatus();
		classItemView.setmSelectStatus(!bSelect);
		v.setSelected(!bSelect);

		Integer position = (Integer)v.getTag();

		if(bSelect){

			for(Integer tmp : mSelectClassList){
				if(tmp.intValue() == position.intValue()){
					mSelectClassList.remove(tmp);
					return;
				}
			}

		}else{

			if (!isPositionExist(position)){
				mSelectClassList.add(position);
			}

		}

	}

}
