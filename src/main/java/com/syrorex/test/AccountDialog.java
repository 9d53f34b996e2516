/*
 * Shows a dialog that lists test accounts in two expandable groups, teachers then students, read
 * from XML files in the app's assets; tapping an entry passes its cellphone to the listener and
 * closes the dialog. The constructor runs initView, which creates both lists and the adapter,
 * before initData, which parses the files with a SAX handler and fills those lists, so the two
 * calls must stay in that order. The adapter and the click handler both map group 0 to
 * teacherAccount and group 1 to studentAccount, so the two must change together.
 */
package com.syrorex.test;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syrorex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AccountDialog extends Dialog {
	private List<PhoneRow> teacherAccount;
	private List<PhoneRow> studentAccount;
	private Context context;
	private ExpandableListView listView;
	private TestAccountAdapter adapter;

	/**
	 * Receives the chosen cellphone just before the dialog dismisses itself.
	 */
	public OnAccountSelectedListener listener;

	/**
	 * 账号选择时触发接口
	 */
	public interface OnAccountSelectedListener {
		void onAcountSelected(String account);
	}

	public AccountDialog(Context context, OnAccountSelectedListener listener) {
		super(context, R.style.CustomStyle);
		setContentView(R.layout.test_dialog_account);
		this.listener = listener;
		this.context = context;
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Student accounts come from the assets 1.xml to 15.xml, each parsed with type 0; a file
		// that fails to parse is logged and skipped, and the loop goes on to the next one.
		for (int i = 1; i <= 15; i++) {
			String name = i + ".xml";
			InputStream is = fileRead(name);
			List<PhoneRow> rows;
			try {
				rows = parse(is, 0);
				studentAccount.addAll(rows);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The teacher file is parsed with type 1, so each of its rows is kept as soon as its
		// cellphone is read.
		InputStream teacherStream = fileRead("teacherUser.xml");
		List<PhoneRow> rows = null;
		try {
			rows = parse(teacherStream, 1);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// rows stays null when parsing throws, which leaves the teacher group empty.
		if (rows != null) {
			teacherAccount.addAll(rows);
		}

		// The adapter was attached in initView while both lists were empty, so it must be told
		// that they have now filled.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		teacherAccount = new ArrayList<PhoneRow>();
		studentAccount = new ArrayList<PhoneRow>();
		listView = (ExpandableListView) findViewById(R.id.expandableListView_accout);
		adapter = new TestAccountAdapter();
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String phone = "";
				switch (groupPosition) {
				case 0:
					// childPosition indexes the list of the clicked group, which is the same list
					// that getChildrenCount sized.
					phone = teacherAccount.get(childPosition).getCellphone();
					break;
				case 1:
					phone = studentAccount.get(childPosition).getCellphone();
				default:
					break;
				}

				listener.onAcountSelected(phone);
				dismiss();
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	@Override
	public void show() {
		super.show();

	}

	/**
	 * 加载xml文件并解析
	 * 
	 * @param type 用于解析老师和学生标记 0为学生，1为老师
	 */
	private List<PhoneRow> parse(InputStream is, int type)
			throws ParserConfigurationException, SAXException, IOException {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handler matches on localName, which a parser fills only when namespace-aware.
		factory.setNamespaceAware(true);
		// 不解析外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		MyHandler handler = new MyHandler(type);
		// The stream is closed even when parsing throws, and the exception still reaches initData.
		try {
			parser.parse(is, handler);
		} finally {
			is.close();
		}
		return handler.getData();
	}

	/**
	 * 读取Assets文件夹内的文件
	 */
	private InputStream fileRead(String name) {
		// Returns null when the asset cannot be opened, and the error is only logged.
		InputStream is = null;
		try {
			is = context.getAssets().open(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	class TestAccountAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			// Fixed at two groups, with teachers at 0 and students at 1.
			return 2;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int count = -1;
			switch (groupPosition) {
			case 0:
				count = teacherAccount.size();
				break;
			case 1:
				count = studentAccount.size();
			default:
				break;
			}
			return count;
		}

		@Override
		public Object getGroup(int groupPosition) {
			Object obj = null;
			switch (groupPosition) {
			case 0:
				obj = teacherAccount;
				break;
			case 1:
				obj = studentAccount;
			default:
				break;
			}
			return obj;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Object obj = null;
			switch (groupPosition) {
			case 0:
				obj = teacherAccount.get(childPosition);
				break;
			case 1:
				obj = studentAccount.get(childPosition);
			default:
				break;
			}
			return obj;
		}

		@Override
		public long getGroupId(int groupPosition) {

			// Ids are plain positions, which is why hasStableIds reports false.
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
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A new header view is inflated on every call, and convertView is not reused here.
			View view = LayoutInflater.from(context).inflate(
					R.layout.listview_header, parent, false);
			TextView tvHeader = (TextView) view.findViewById(R.id.header_tv);

			switch (groupPosition) {
			case 0:
				tvHeader.setText("老师");
				break;
			case 1:
				tvHeader.setText("学生");
			default:
				break;
			}

			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Child rows are bare TextViews, so a recycled convertView can be cast back directly.
			if (convertView == null) {
				convertView = new TextView(context);
			}

			TextView textView = (TextView)convertView;
			textView.setBackgroundColor(context.getResources().getColor(R.color.white));
			switch (groupPosition) {
			case 0:
				PhoneRow rowT = teacherAccount.get(childPosition);
				textView.setText(rowT.getCellphone());
				break;
			case 1:
				PhoneRow rowS = studentAccount.get(childPosition);
				// Student entries show the class name after three spaces, while teacher entries
				// show only the number.
				textView.setText(rowS.getCellphone() + "   " + rowS.getClassName());
			default:
				break;
			}

			return textView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/** SAX解析类 */
	private class MyHandler extends DefaultHandler {

		/**
		 * The row being filled, replaced with a new object at each row start tag.
		 */
		private PhoneRow row;
		private List<PhoneRow> data;
		private StringBuilder builder;
		private int type;

		public MyHandler(int type) {
			this.type = type;
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// Created once per document, so each parse call gets its own list.
			data = new ArrayList<PhoneRow>();
			builder = new StringBuilder();
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			if (localName.equals("row")) {
				row = new PhoneRow();
			}
			// The builder is cleared at every start tag, so it holds only the text of the element
			// that ends next.
			builder.setLength(0);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			// Rows are added to the list by reference, so fields set after the add still appear in
			// the stored row.
			if (localName.equals("userId")) {
				row.setUserId(builder.toString());
			} else if (localName.equals("cellphone")) {
				row.setCellphone(builder.toString());
				if (1 == type) { // 仅老师手机号放入集合中
					data.add(row);
				}
			} else if (localName.equals("className")) {
				row.setClassName(builder.toString());
				// Student rows are kept when their className ends, so a student row that has no
				// className element is never added.
				if (0 == type) {
					data.add(row);
				}
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// characters may be called several times for one element's text, so each chunk is
			// appended rather than assigned.
			builder.append(ch, start, length);
		}

		public List<PhoneRow> getData() {
			return data;
		}

	}

}
