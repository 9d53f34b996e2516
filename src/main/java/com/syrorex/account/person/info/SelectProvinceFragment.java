/*
 * Runs a two-step list: it first shows the provinces, a tap on one swaps the list for that
 * province's cities, and a tap on a city posts the combined region to the server. mProvince is the
 * shared state that tells onItemClick and the back button which step is showing. On a successful
 * reply the fragment broadcasts the updated login data, reports the region to the host activity
 * and pops itself off the back stack. On an error it only shows the server's message and stays
 * open.
 */
package com.syrorex.account.person.info;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.account.UserInfoUpdatedProcess;
import com.syrorex.common.Constant;
import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.account.LoginResponse;
import com.syrorex.network.service.account.UpdateSchoolInfoService;
import com.syrorex.widget.TitleBarView;

/**
 * Picks the school's region: a province (R.array.province_item), then one of its cities (the
 * province's own array, in the same order). The choice is saved with UpdateSchoolInfoService and
 * handed to the host as the school (SUBMIT_TYPE_SCHOOL), then the screen closes.
 */
public class SelectProvinceFragment extends Fragment implements AdapterView.OnItemClickListener {

	/** The cities of each province, in the order of R.array.province_item. */
	private static final int[] CITIES = { R.array.beijin_province_item, R.array.heibei_province_item,
			R.array.shandong_province_item, R.array.shanghai_province_item, R.array.guangdong_province_item,
			R.array.anhui_province_item, R.array.fujian_province_item, R.array.gansu_province_item,
			R.array.guangxi_province_item, R.array.guizhou_province_item, R.array.hainan_province_item,
			R.array.henan_province_item, R.array.heilongjiang_province_item, R.array.hubei_province_item,
			R.array.hunan_province_item, R.array.jilin_province_item, R.array.jiangsu_province_item,
			R.array.jiangxi_province_item, R.array.liaoning_province_item, R.array.neimenggu_province_item,
			R.array.ningxia_province_item, R.array.qinghai_province_item, R.array.shanxi1_province_item,
			R.array.shanxi2_province_item, R.array.sichuan_province_item, R.array.tianjin_province_item,
			R.array.xizang_province_item, R.array.xinjiang_province_item, R.array.yunnan_province_item,
			R.array.zhejiang_province_item, R.array.chongqing_province_item, R.array.taiwan_province_item,
			R.array.hongkong_province_item, R.array.aomen_province_item };

	private TextView mSelected;
	private ListView mList;
	/** null while the provinces are listed */
	private String mProvince;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_select_area, container, false);
		TitleBarView title = (TitleBarView) rootView.findViewById(R.id.title);
		title.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		title.setTitleText(R.string.personnal_info_school);
		title.setBtnLeft(R.drawable.title_icon_back, R.string.white_space);
		title.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the city step the back button returns to the province list instead of leaving
				// the screen.
				if (mProvince != null) {
					showProvinces();
				} else {
					getActivity().onBackPressed();
				}
			}
		});
		mSelected = (TextView) rootView.findViewById(R.id.tv_select_area);
		mList = (ListView) rootView.findViewById(R.id.lv_area);
		mList.setOnItemClickListener(this);
		// Must follow the view lookups, since showProvinces writes to mSelected and mList.
		showProvinces();
		return rootView;
	}

	private void showProvinces() {
		// Clearing the province puts onItemClick back into province mode.
		mProvince = null;
		mSelected.setText("请选择学校所在省份");
		show(R.array.province_item);
	}

	private void show(int arrayId) {
		mList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_area, R.id.tv_name,
				getResources().getStringArray(arrayId)));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The name comes from the adapter, so it is the text shown in the tapped row.
		String name = (String) parent.getItemAtPosition(position);
		if (mProvince == null) {
			mProvince = name;
			mSelected.setText(name);
			// The tapped position indexes CITIES directly, so CITIES must hold one array per entry
			// of R.array.province_item, in the same order; a shorter CITIES throws
			// ArrayIndexOutOfBoundsException here.
			show(CITIES[position]);
		} else {
			// A city entry equal to its province's name is saved once; otherwise the two are
			// joined by a space, so province "X" with city "Y" saves "X Y".
			save(mProvince.equals(name) ? name : mProvince + " " + name);
		}
	}

	private void save(final String region) {
		UpdateSchoolInfoService service = new UpdateSchoolInfoService(getActivity());
		service.setCallback(new IOpenApiDataServiceCallback<LoginResponse>() {
			@Override
			public void onGetData(LoginResponse data) {
				// The host activity must implement SubmitFragment.OnPersonInfoSubmitListener, or
				// the cast that follows throws ClassCastException.
				UserInfoUpdatedProcess.sendUserInfoUpdatedBroadCast(getActivity(), data.data.getLoginVo());
				((SubmitFragment.OnPersonInfoSubmitListener) getActivity())
						.onPersonInfoSubmit(PersonInfoActivity.SUBMIT_TYPE_SCHOOL, region);
				UIUtils.showToast(getActivity(), R.string.toast_update_success);
				// The fragment leaves the back stack only after a successful reply, so a failed
				// save keeps the city list on screen for another try.
				getFragmentManager().popBackStack();
			}

			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error) {
				UIUtils.showToast(getActivity(), errorMsg);
			}
		});
		try {
			// The region goes URL-encoded as the schoolName form field.
			service.postAES("schoolName=" + URLEncoder.encode(region, Constant.CHARACTER_ENCODING), true);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
