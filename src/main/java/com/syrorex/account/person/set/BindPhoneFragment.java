/*
 * Shows the phone number passed in the "phone" argument and a button that opens
 * ChangePhoneFragment in reset mode in the same container. That transaction is added to the back
 * stack, so Back returns here. The inflated view is kept between onCreateView calls and detached
 * from any old parent before reuse. initData runs on every call, so the text and the listeners are
 * set again each time.
 */
package com.syrorex.account.person.set;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.widget.TitleBarView;

public class BindPhoneFragment extends Fragment{
    private View rootView;
    private TitleBarView mTitleBarView;
    private TextView tvPhone;
    private Button btnChangePhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person_bind_phone, container, false);
        } else {//视图已存在时先从原父布局中移除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        initData();
        return rootView;
    }

    /**
     * Reads the argument and finds the views again on each call, since the view may be a reused
     * one.
     */
    private void initData() {
        String phone = getArguments().getString("phone");
        tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
        tvPhone.setText(phone);

        btnChangePhone = (Button) rootView.findViewById(R.id.btn_change_phone);
        btnChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bud = new Bundle();
                // Type 0 makes ChangePhoneFragment show its reset title and call the reset service
                // once the code is verified.
                bud.putInt("type",0);

                Fragment fgtChangePhone = new ChangePhoneFragment();
                fgtChangePhone.setArguments(bud);

                //replace当前Fragment
                getFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.personset_frame_lt, fgtChangePhone)
                        .commit();
            }
        });

        //titlebar
        mTitleBarView = (TitleBarView) rootView.findViewById(R.id.title);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        mTitleBarView.setTitleTextStr("绑定手机");
        mTitleBarView.setBtnLeft(R.drawable.title_icon_back, R.string.white_space);
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the host activity's onBackPressed, so any Back rule defined
                // there applies here as well.
                getActivity().onBackPressed();
            }
        });
    }
}
