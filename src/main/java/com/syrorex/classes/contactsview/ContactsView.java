/*
 * Shows a contact list grouped by first letter, with a pinned section header and a letter side bar
 * for jumping between groups. The constructors inflate the layout and wire up the side bar,
 * adapter and empty view. setContactsData then stores the list, hands it to the adapter and
 * installs the scroll listener that drives the header. Sections are the upper-cased character
 * codes of each item's first letter, so getSectionForPosition and getPositionForSection translate
 * between rows and letters for the scroll listener and the side bar. Both assume that items
 * sharing a letter sit next to each other, because each lookup finds only the first match.
 */
package com.syrorex.classes.contactsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.widget.sortlistview.SideBar;

import java.util.List;

public class ContactsView extends FrameLayout implements SectionIndexer {
	private Logger logger = AndroidLogger.getLogger(this.getClass()
			.getSimpleName());

	private ListView lvData;
	private LinearLayout titleLayout;
	private TextView tvCatalog;
	private TextView tvDialog;
	private SideBar sideBar;

	private ContactsListAdapter adapter;
	/**
	 * The list last passed to setContactsData. It stays null until then, and the click, scroll,
	 * side-bar and section-index code all read it.
	 */
	private List<ContactsItem> data;

	/**
	 * Starts at -1 so that the first onScroll with items always sets the header text.
	 */
	private int lastFirstVisibleItem = -1;
	
	/**
	 * Letters handed to SideBar.init whenever non-empty data is set.
	 */
	private String[] firstLetters = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};

	public ContactsView(Context context) {
		super(context);

		initView();
	}

	public ContactsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}
	
	/**
	 * Call this before clicks or the side bar are used, since they index into data, which is null
	 * until now. initData runs first so that the header and side bar are set up for the same list
	 * the adapter will show.
	 */
	public void setContactsData(List<ContactsItem> dataParam) {
		initData(dataParam);
		
		adapter.setData(dataParam);
	}

	public interface OnContactClickListener{
		public void onContactClicked(ContactsItem contactsItem);
	}
	
	public interface OnContactLongClickListener{
		public void onContactLongClicked(ContactsItem contactsItem);
	}

	/**
	 * listen to list item clicked
	 */
	
	public void setContactListener(final OnContactClickListener clickListener, final OnContactLongClickListener longClickListener) {

		// List positions are used directly as indexes into data, so the list must have no header
		// rows, and both listeners must be non-null by the time a tap arrives.
		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ContactsItem contact = data.get(position);
				clickListener.onContactClicked(contact);
			}

		});
		
		lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ContactsItem contact = data.get(position);
				longClickListener.onContactLongClicked(contact);
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
	}

	/**
	 * initialize data
	 * 
	 * @param dataParam
	 */
	private void initData (List<ContactsItem> dataParam) {
		data = dataParam;
		// Null data fails here on size(). An empty list only hides the header and leaves the side
		// bar's visibility as it was.
		if (data.size() <= 0) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.VISIBLE);
			sideBar.init(firstLetters);
			// Each call with non-empty data installs a new listener, which replaces the previous
			// one.
			lvData.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (totalItemCount > 0) {
						int section = getSectionForPosition(firstVisibleItem);
						int nextSection = getSectionForPosition(firstVisibleItem + 1);
						// nextSecPosition equals firstVisibleItem + 1 only when the row below the
						// top one starts a new letter group.
						int nextSecPosition = getPositionForSection(nextSection);
						// When a new row reaches the top, the header snaps back to margin 0 and
						// shows the first letter of that row's group.
						if (firstVisibleItem != lastFirstVisibleItem) {
							MarginLayoutParams params = (MarginLayoutParams) titleLayout
									.getLayoutParams();
							params.topMargin = 0;
							titleLayout.setLayoutParams(params);
							tvCatalog.setText(data.get(
									getPositionForSection(section)).firstLetter);
						}

						// Push effect: while the next group's first row sits directly under the
						// top row, the header slides up as the top row's bottom rises above the
						// header's height.
						if (nextSecPosition == firstVisibleItem + 1) {
							View childView = view.getChildAt(0);
							if (childView != null) {
								int titleHeight = titleLayout.getHeight();
								int bottom = childView.getBottom();

								MarginLayoutParams params = (MarginLayoutParams) titleLayout
										.getLayoutParams();
								if (bottom < titleHeight) {
									// Example: with a header 60 px tall and the top row's bottom
									// at 20, topMargin becomes -40, so only the header's lower 20
									// px still shows.
									params.topMargin = bottom - titleHeight;
									titleLayout.setLayoutParams(params);
								} else {
									// Resets only when the margin has actually changed, which
									// avoids a layout request on every scroll event.
									if (params.topMargin != 0) {
										params.topMargin = 0;
										titleLayout.setLayoutParams(params);
									}
								}
							}
						}

						// Remembered so that the margin reset and text update above happen once
						// per new top row.
						lastFirstVisibleItem = firstVisibleItem;
					}

				}
			});
		}
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.data_list_layout,
				this);

		lvData = (ListView) findViewById(R.id.lv_data);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		tvCatalog = (TextView) findViewById(R.id.title_layout_catalog);
		tvDialog = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidebar);

		sideBar.setTextView(tvDialog);
		sideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// The touched letter's char code is the section. A result of -1 means no
						// contact starts with that letter, so the list stays where it is. This
						// reads data, so it only works after setContactsData has run.
						int position = getPositionForSection(s.charAt(0));

						if (position != -1)
							lvData.setSelection(position);
					}
				});

		adapter = new ContactsListAdapter(getContext());
		lvData.setAdapter(adapter);
		
		setEmptyView();
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// the section is the char code of the item's first letter
		int letter = 0;
		
		if (position < data.size()) {
			// Positions past the end return 0, which matches no letter, so
			// getPositionForSection(0) gives -1. Upper-cased as in getPositionForSection.
			letter = data.get(position).firstLetter.toUpperCase().charAt(0);
		}
		
		return letter;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose upper-cased first letter has this code, or
		// -1 if none does; e.g. section 'B' over A, A, B, C gives 2. Every firstLetter must be
		// non-null and non-empty, or charAt(0) fails.
		for (int pos = 0; pos < data.size(); pos++) {
			String sortStr = data.get(pos).firstLetter;
			// Upper-cases before comparing, as getSectionForPosition does, so a lowercase first
			// letter maps to the section of its capital.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return pos;
			}
		}
		return -1;
	}
	
	/**
	 * 当没有数据时，显示的视图
	 */
	private void setEmptyView() {
		
		// Inflated without a parent and then added beside the list, because AdapterView only
		// toggles the empty view's visibility and the view must already be in the layout.
		View viewNoContent = LayoutInflater.from(getContext()).inflate(R.layout.view_no_content, null);
		ViewGroup parent = (ViewGroup) lvData.getParent();
		parent.addView(viewNoContent);
		
		ImageView ivNoData = (ImageView) viewNoContent.findViewById(R.id.iv_no_content);
		ivNoData.setBackgroundResource(R.drawable.class_no_student);
		
		// From here on, the list shows this view in place of itself whenever the adapter reports
		// no items.
		lvData.setEmptyView(viewNoContent);
	}
}
