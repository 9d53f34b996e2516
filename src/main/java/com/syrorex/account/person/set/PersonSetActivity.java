/*
 * Hosts the settings screens in one container: PersonSetFragment is added when the view is set up,
 * and later pages replace each other there. Back finishes the activity at once when two or more
 * entries are on the back stack; otherwise the default behaviour runs.
 */
package com.syrorex.account.person.set;

import android.support.v4.app.FragmentTransaction;

import com.syrorex.R;
import com.syrorex.account.person.OnDataBackListener;
import com.syrorex.base.BaseFragmentActivity;

/**
 * 设置页作为一个Activity存在，通过Fragment管理之间的逻辑跳转
 */
public class PersonSetActivity extends BaseFragmentActivity implements OnDataBackListener {

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {
        //默认加载设置页
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_ENTER_MASK)
                .add(R.id.personset_frame_lt, new PersonSetFragment())
                .commit();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_personset;
    }

    /**
     * Both data-back callbacks only reset the window title to the settings title; the from value
     * is not used.
     */
    @Override
    public void onResetPwBack(String from) {
        setTitle("设置");
    }

    @Override
    public void onResetPhoneBack(String from) {
        setTitle("设置");
    }

    @Override
    public void onBackPressed() {
        // With two stacked entries, Back closes settings instead of popping one page; with one
        // entry, the default call pops it, and with none it finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 2) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
