/*
 * Builds a two-tab host whose pages, current classes first and history classes second, are child
 * fragments shown in the classes_container view. The host is created on the first onCreateView and
 * kept in a field; later calls detach it from its old parent and return the same host, always
 * reselecting the first tab.
 */
package com.syrorex.classes.mainpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import com.syrorex.R;
import com.syrorex.common.util.ScreenUtils;

public class ClassesFragment extends Fragment {
  private FragmentTabHost mTabHost;
  private int paddingLR,paddingTop;
  private TabWidget mTabWidget;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if(mTabHost==null){
      // The 50 and 20 are scaled by the value ScreenUtils.getScreendensity returns; with 2.0 the
      // tab strip gets 100 px side padding and 40 px top padding.
      paddingLR = (int) (50* ScreenUtils.getScreendensity(getActivity()));
      paddingTop = (int) (20* ScreenUtils.getScreendensity(getActivity()));
      View item_curclass=LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_view_curclasses, null);
      View item_hisclass=LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_view_hisclasses, null);
      mTabHost = new FragmentTabHost(getActivity());
      mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.classes_container);
      mTabHost.addTab(mTabHost.newTabSpec("current").setIndicator(item_curclass),
              CurrentClassFragment.class, null);
      mTabHost.addTab(mTabHost.newTabSpec("history").setIndicator(item_hisclass),
              HistoryClassFragment.class, null);
      mTabWidget = mTabHost.getTabWidget();
      mTabWidget.setPadding(paddingLR, paddingTop, paddingLR, 0);
      mTabWidget.setBackgroundResource(R.color.common_bottom);
    }else{
      // A view may have only one parent, so the kept host must leave its previous container before
      // it is returned, or adding it again would throw.
      ViewGroup p = (ViewGroup) mTabHost.getParent();
      if (p != null) {
        p.removeView(mTabHost);
      }
    }
    mTabHost.setCurrentTab(0);
    return mTabHost;
  }

}
