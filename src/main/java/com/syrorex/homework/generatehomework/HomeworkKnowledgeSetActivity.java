/*
 * Lets the user pick knowledge points for one homework question from a three-level tree for the
 * logged-in user's subject, which is read from cache. A horizontal strip shows the first level.
 * Choosing an entry loads its children as groups of an expandable list, and each group's single
 * child row holds a grid of third-level items. Picks are kept in mKPSelectedList as "level-id"
 * strings, seeded from the intent. Each click on a leaf group or grid item toggles one pick
 * through refreshSelected, which redraws both lists so badges and highlights follow. The confirm
 * button writes the list onto the question in temporary storage and finishes.
 */
package com.syrorex.homework.generatehomework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrorex.R;
import com.syrorex.account.knowledgepoint.KnowledgePointBean;
import com.syrorex.account.knowledgepoint.KnowledgePointItem;
import com.syrorex.account.knowledgepoint.KnowledgePointSubject;
import com.syrorex.base.BaseActivity;
import com.syrorex.common.CacheKeys;
import com.syrorex.common.CacheManager;
import com.syrorex.homework.data.AQuestion;
import com.syrorex.network.respose.account.LoginUserInfo;
import com.syrorex.widget.HorizontalListView;
import com.syrorex.widget.TitleBarView;

import java.util.ArrayList;

public class HomeworkKnowledgeSetActivity extends BaseActivity{
    private HorizontalListView mListviewLevelOne;
    private ExpandableListView mListviewLevelTwo;
    
	private LayoutInflater mInflater;
	private KnowledgePointSubject mKnowledgePoints;
	/**
	 * First-level items of the matched subject; null when no subject was found, which makes both
	 * outer lists empty.
	 */
	private ArrayList<KnowledgePointItem> mKnowledgeList;
	
    private KnowledgeLevelOneAdapter mLevelOneAdapter;
    private KnowledgeLevelTwoAdapter mLevelTwoAdapter;
    
    /**
     * Index into HomeworkGenerateTempStorage's done questions; -1 when the intent carries no
     * position.
     */
    private int mQuestionPosition;
    /**
     * Group open in the level-two list, or -1 for none; lets onClick keep at most one group open
     * and lets getGroupView draw that group's arrow pointing up.
     */
    private int mExpandPosition = -1;
    /**
     * Entries have the form level + "-" + id, e.g. level 3 and id 105 give "3-105"; replaced by
     * the intent's list when one is supplied.
     */
    private ArrayList<String> mKPSelectedList = new ArrayList<String>();
    
	private TitleBarView mTitleBarView;
	
	
	@Override
	protected void findViewById() {
		// The subject lookup may return null (no knowledge file yet, or none for the subject): no
		// points to show then.
		mKnowledgePoints = getKnowledgePoint();
		mKnowledgeList = mKnowledgePoints == null ? null : mKnowledgePoints.getSub();
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mTitleBarView = (TitleBarView) findViewById(R.id.title);
		mListviewLevelOne = (HorizontalListView) findViewById(R.id.lt_knowledge_level_one);
		mListviewLevelTwo = (ExpandableListView) findViewById(R.id.lt_knowledge_level_two);
		// Hides the default arrow; getGroupView draws its own drop icons instead.
		mListviewLevelTwo.setGroupIndicator(null);
	}

	@Override
	protected void initView() {
		Intent intent = this.getIntent();
		mQuestionPosition = intent.getIntExtra(HomeworkAttrSetActivity.EXTRA_QUESTION_POSITION, -1);
		ArrayList<String> list = 
				intent.getStringArrayListExtra(HomeworkAttrSetActivity.EXTRA_QUESTION_KNOWLEDGES);
		if(list != null){
			mKPSelectedList = list;
		}
		
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		mTitleBarView.setTitleText(R.string.homework_tip_knowledge_point);
		mTitleBarView.setBtnLeft(R.drawable.title_icon_back, R.string.white_space);
		mTitleBarView.setBtnRightStr(R.string.common_ok);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				HomeworkKnowledgeSetActivity.this.finish();
			}   
		});
		mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				selectKnowledgePoint();
			}
		});
		
		initViews();
	}
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_homework_knowledgeset;
	}
	
	private void initViews(){
		mLevelOneAdapter = new KnowledgeLevelOneAdapter(mListviewLevelOne);
		mListviewLevelOne.setAdapter(mLevelOneAdapter);
		mListviewLevelOne.setOnItemClickListener(mLevelOneAdapter);
		
		ArrayList<KnowledgePointItem> list = null;
		if(mKnowledgeList != null && !mKnowledgeList.isEmpty()){
			// Level two starts with the first subject's children, matching mClickPosition 0 in the
			// level-one adapter.
			list = mKnowledgeList.get(0).getSub();
		}
		
		mLevelTwoAdapter = new KnowledgeLevelTwoAdapter(mListviewLevelTwo, list);
		mListviewLevelTwo.setAdapter(mLevelTwoAdapter);
	}
	
	/**
	 * Add the knowledge to current question<br>
	 * Return to the previous screen
	 */
	private void selectKnowledgePoint(){
		// get(mQuestionPosition) needs the intent to carry an index within the done-questions
		// list.
		AQuestion question = 
				HomeworkGenerateTempStorage.getInstance().getmQuestionsDone()
						.get(mQuestionPosition).question;
		if(question != null){
			// Only the confirm button reaches here; the back button finishes without writing, so
			// picks are discarded unless confirmed.
			question.setmKnowledgePoints(mKPSelectedList);
		}
		finish();
	}
	
	/**
	 * Get all knowledge points data from cache, then pick the one matching the user's subject
	 */
	private KnowledgePointSubject getKnowledgePoint(){
		KnowledgePointBean knowledgePoints = (KnowledgePointBean) CacheManager.getObject(CacheManager.TYPE_PUBLIC, 
				CacheKeys.APPDATA_KNOWLEDGE_POINT_BEAN, KnowledgePointBean.class);
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(CacheManager.TYPE_USER_INFO,
				CacheKeys.USERINFO_LOGINVO, LoginUserInfo.class);
		// no knowledge file yet (its download failed): no subject to show
		if (knowledgePoints == null) return null;
		// The user's subject id string is parsed to an int and matched against each subject's id;
		// the first match is returned.
		int stageAndSubject = Integer.valueOf(loginInfo.getSubjectId());
		ArrayList<KnowledgePointSubject> sub = knowledgePoints.getKnowledge();
		for (KnowledgePointSubject tmp : sub) {
			if (stageAndSubject == tmp.getId()) {
				return tmp;
			}
		}
		return null;
	}
	
	/**
	 * Toggles one item. A matching entry is removed, otherwise one is added if fewer than three
	 * are held. Both outer adapters are then notified.
	 */
	private void refreshSelected(KnowledgePointItem item){
		boolean match = false;
		for (String tmp : mKPSelectedList) {
			// substring(2) drops the first two characters, so "3-105" yields 105; this relies on a
			// one-character level before the dash. Only ids are compared, not levels.
			String numberString = tmp.substring(2);
			int tmpInt = Integer.valueOf(numberString);
			if (tmpInt == item.getId()) {
				// The removal inside the for-each is followed at once by break, so the loop never
				// steps on after the list changes.
				mKPSelectedList.remove(tmp);
				match = true;
				break;
			}
		}
		if(!match){
			// The limit applies only to adding; removing a pick is always allowed, even when the
			// list was seeded with more than three.
			if(3 <= mKPSelectedList.size()){
				Toast.makeText(this, R.string.homework_tip_knowledge_point_limit, Toast.LENGTH_SHORT).show();
				return;
			}
			String kpString = item.getLevel() + "-" + item.getId();
			mKPSelectedList.add(kpString);
		}
		
		// Level-three grids are not notified directly; they are rebuilt with fresh adapters when
		// the level-two list redraws its child rows.
		mLevelOneAdapter.notifyDataSetChanged();
		mLevelTwoAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Sums the level-two counts of the item's children, giving the badge number for a first-level
	 * tab.
	 */
	private int getKnowledgeSelectedNumberLevel1(KnowledgePointItem item){
		if(item == null){
			return 0;
		}
		int n = 0;
		
		ArrayList<KnowledgePointItem> listLevel2 = item.getSub();
		if(listLevel2 == null){
			return 0;
		}
		for(KnowledgePointItem itemLevel2 : listLevel2){
			n += getKnowledgeSelectedNumberLevel2(itemLevel2);
		}
		
		return n;
	}
	
	/**
	 * Counts the item itself plus each direct child, each worth 0 or 1; e.g. a group with two
	 * selected children gives 2. Levels below the children are not visited.
	 */
	private int getKnowledgeSelectedNumberLevel2(KnowledgePointItem item){
		if(item == null){
			return 0;
		}
		int n = 0;
		
		n += getKnowledgeSelectedNumberLevel3(item);
		
		ArrayList<KnowledgePointItem> listLevel3 = item.getSub();
		if(listLevel3 == null){
			return n;
		}
		for(KnowledgePointItem itemLevel3 : listLevel3){
			n += getKnowledgeSelectedNumberLevel3(itemLevel3);
		}
		
		return n;
	}
	
	/**
	 * Returns 1 if any entry's id equals the item's id, else 0, so duplicate entries still count
	 * once.
	 */
	private int getKnowledgeSelectedNumberLevel3(KnowledgePointItem item){
		int n = 0;
		if(item == null){
			return 0;
		}
		if(mKPSelectedList == null){
			return 0;
		}
		
		for (String tmp : mKPSelectedList) {
			String numberString = tmp.substring(2);
			int tmpInt = Integer.valueOf(numberString);
			if (tmpInt == item.getId()) {
				n = 1;
				break;
			}
		}
		return n;
	}
	
	/**
	 * The adapter of the level one list.
	 */
	class KnowledgeLevelOneAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		private HorizontalListView mListView;
		/**
		 * Highlighted tab; starts at 0 to match what initViews loads into level two.
		 */
		private int mClickPosition = 0;
		
		public KnowledgeLevelOneAdapter(HorizontalListView listview){
			mListView = listview;
		}
		@Override
		public int getCount() {
			return (mKnowledgeList == null) ? 0 : mKnowledgeList.size();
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
			KnowledgePointItem item = mKnowledgeList.get(position);
			View v = mInflater.inflate(R.layout.homework_knowledge_point_item_levelone, mListView, false);
			v.setTag(position);
			
			ImageView ivIcon = (ImageView) v.findViewById(R.id.knowledgepoint_icon);
			setIcon(ivIcon, item.getId());
			TextView tvName = (TextView) v.findViewById(R.id.knowledgepoint_name);
			tvName.setText(item.getName());
			
			// A fresh view is inflated on every call and convertView is ignored, so unselected
			// tabs start in their default state.
			if(mClickPosition == position){
				v.findViewById(R.id.knowledgepoint_icon).setSelected(true);
				tvName.setSelected(true);
				tvName.setTextColor(Color.WHITE);
			}
			
			// Shows a badge only when at least one point under this tab is picked.
			int count = getKnowledgeSelectedNumberLevel1(item);
			if(count != 0){
				TextView selectNumber = (TextView) v.findViewById(R.id.select_number);
				selectNumber.setVisibility(View.VISIBLE);
				selectNumber.setText(String.valueOf(count));
			}
			
			return v;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mClickPosition = position;
			// Collapses the open group before the data is swapped, so its expanded state does not
			// carry over to the new level-two list.
			mListviewLevelTwo.collapseGroup(mExpandPosition);
			mExpandPosition = -1;
			mLevelTwoAdapter.setKnowledgePoints(mKnowledgeList.get(position).getSub());
			this.notifyDataSetChanged();
		}
		
		private void setIcon(ImageView iconView, int id){
			// The icon drawable is looked up by name, e.g. id 12 looks for "knowledge_12" in this
			// package.
			String iconName = "knowledge_" + id;
			String packageName = getPackageName();
			int resId = getResources().getIdentifier(iconName, "drawable", packageName);
			iconView.setImageResource(resId);
		}
	}
	
	class KnowledgeLevelTwoAdapter extends BaseExpandableListAdapter implements View.OnClickListener{
		private ExpandableListView mListview;
		/**
		 * Shadows the activity's list; holds the second-level items of the chosen first-level
		 * entry.
		 */
		private ArrayList<KnowledgePointItem> mKnowledgeList;
		/**
		 * Set by getChildView just before initChildViewGridview reads it, so the two must run in
		 * that order.
		 */
		private ArrayList<KnowledgePointItem> mChildList;
		
		public KnowledgeLevelTwoAdapter(ExpandableListView listview, ArrayList<KnowledgePointItem> list){
			mListview = listview;
			mKnowledgeList = list;
		}
		
		public void setKnowledgePoints(ArrayList<KnowledgePointItem> list){
			this.mKnowledgeList = list;
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getGroupCount() {
			return (mKnowledgeList == null) ? 0 : mKnowledgeList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every group reports exactly one child, the row that hosts its grid.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			KnowledgePointItem item = mKnowledgeList.get(groupPosition);
			View v = mInflater.inflate(R.layout.homework_knowledge_point_item_leveltwo, mListview, false);
			Button btnLevel2 = (Button) v.findViewById(R.id.btn_level2);
			btnLevel2.setText(item.getName());
			v.setTag(groupPosition);
			// The group position is tagged on both the row and its button, so onClick works
			// whichever one is tapped.
			btnLevel2.setTag(groupPosition);
			btnLevel2.setOnClickListener(this);
			v.setOnClickListener(this);
			
			int count = getKnowledgeSelectedNumberLevel2(item);
			boolean isEnd = false;
			// A group with no children is a leaf and is picked directly rather than expanded.
			if(item == null || item.getSub() == null || item.getSub().size() == 0){
				isEnd = true;
			} else {
				isEnd = false;
			}
			// Leaves get a left check icon, selected or normal. Other groups get a bottom arrow
			// that points up when expanded. Any group with a pick beneath it gets green text.
			if(isEnd && count != 0){
				btnLevel2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.homework_knowledgepoint_select_icon_selected, 0, 0, 0);
				btnLevel2.setTextColor(getResources().getColor(R.color.common_green));
			} else if(isEnd && count == 0){
				btnLevel2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.homework_knowledgepoint_select_icon_normal, 0, 0, 0);
			} else if(!isEnd && count != 0){
				if(groupPosition == mExpandPosition){
					btnLevel2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.homework_knowledgepoint_dropup);
				} else {
					btnLevel2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.homework_knowledgepoint_dropdown);
				}
				btnLevel2.setTextColor(getResources().getColor(R.color.common_green));
			} else {
				if(groupPosition == mExpandPosition){
					btnLevel2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.homework_knowledgepoint_dropup);
				} else {
					btnLevel2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.homework_knowledgepoint_dropdown);
				}
			}
			
			return v;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Fills mChildList with this group's third-level items for the grid.
			mChildList = mKnowledgeList.get(groupPosition).getSub();
			View v = initChildViewGridview(groupPosition);
			
			return v;
		}
		
		private View initChildViewGridview(int groupPosition){
			LinearLayout lt = (LinearLayout) mInflater.inflate(R.layout.homework_knowledge_point_item_levelthree, mListview, false);
			GridView gridview = (GridView) lt.findViewById(R.id.gridview);
			KnowledgeLevelThreeAdapter adapter = new KnowledgeLevelThreeAdapter(mListview, mChildList);
			gridview.setAdapter(adapter);
			int count = 0;
			if(mChildList != null){
				count = mChildList.size();
			}
			// Calculate all lines height
			int lineCount = count / 3;
			if(count % 3 != 0) lineCount++;
			int oneLineHeight = (int) getResources().getDimension(R.dimen.homework_knowledge_point_view_height);
			int totalHeight = lineCount * oneLineHeight;
			if(totalHeight < oneLineHeight) totalHeight = oneLineHeight;
			int margin = (int) getResources().getDimension(R.dimen.homework_knowledge_point_margin);
			totalHeight += (margin * 2);
			
			// Re-setting layout params of gridview for the specific height
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridview.getLayoutParams();
			// The grid gets a fixed height equal to the rows counted above.
			params.height = totalHeight;
			gridview.setLayoutParams(params);
			return lt;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
        
        @SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// The tag is the group position set in getGroupView.
			int position = (Integer)v.getTag();
			KnowledgePointItem item = mKnowledgeList.get(position);
			// A group without children is a leaf, as getGroupView shows it.
			if(item.getSub() == null || item.getSub().size() == 0){
				refreshSelected(item);
			} else {
				// Tapping the open group closes it. Tapping another closes the open one first, so
				// at most one stays expanded.
				if(mExpandPosition == position){
					mListview.collapseGroup(position);
					mExpandPosition = -1;
				} else {
					if(-1 != mExpandPosition){
						mListview.collapseGroup(mExpandPosition);
					}
					boolean enableExpandAnimation = false;
					// The animated expandGroup(int, boolean) overload exists from API 14, so older
					// releases use the plain call.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
						enableExpandAnimation = true;
					}
					if (enableExpandAnimation){
						mListview.expandGroup(position, true);
					} else {
						mListview.expandGroup(position);
					}
					mExpandPosition = position;
				}
			}
		}
        
	}
	
	class KnowledgeLevelThreeAdapter extends BaseAdapter implements View.OnClickListener{
		private ExpandableListView mListview;
		/**
		 * Shadows the outer lists; holds the third-level items of one group.
		 */
		private ArrayList<KnowledgePointItem> mKnowledgeList;

		public KnowledgeLevelThreeAdapter(ExpandableListView listview, ArrayList<KnowledgePointItem> list){
			mListview = listview;
			mKnowledgeList = list;
		}

		public void setKnowledgeList(ArrayList<KnowledgePointItem> list){
			this.mKnowledgeList = list;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return (mKnowledgeList == null) ? 0 : mKnowledgeList.size();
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
			KnowledgePointItem item = mKnowledgeList.get(position);
			View v = mInflater.inflate(R.layout.homework_knowledge_point_item_levelthree_item, mListview, false);
			Button btnLevel3 = (Button) v.findViewById(R.id.btn_level3);
			btnLevel3.setText(item.getName());
			btnLevel3.setOnClickListener(this);
			// The item itself is tagged so onClick can toggle it without a position lookup.
			btnLevel3.setTag(item);
			
			// Marks the button selected when the item's id is in the pick list.
			int n = getKnowledgeSelectedNumberLevel3(item);
			if(n != 0){
				btnLevel3.setSelected(true);
			}
			return v;
		}

		@Override
		public void onClick(View v) {
			// Retrieves the item tagged in getView and toggles it through refreshSelected.
			KnowledgePointItem item = (KnowledgePointItem) v.getTag();
			refreshSelected(item);
		}
	}
}
