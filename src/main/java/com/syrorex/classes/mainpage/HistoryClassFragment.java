/*
 * Shows history classes, fetched with isHistory=1, in a plain list whose rows open
 * ClassesManageActivity with isHistory set to true. No footer, swipe menu or edit requests are set
 * up here, and the fetched list is not saved through any local store. An empty reply leaves the
 * rows already shown, and errors appear as a toast.
 */
package com.syrorex.classes.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrorex.R;
import com.syrorex.classes.ClassesManageActivity;
import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.ClassInfo;
import com.syrorex.network.respose.classes.GetClassResponse;
import com.syrorex.network.service.classes.TeacherGetClassesService;

import java.util.ArrayList;
import java.util.List;

public class HistoryClassFragment extends Fragment{
  private View rootView;
  private ListView classLv;
  private ClassesAdapter adapter;
  private List<ClassInfo> classList;

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(getContentLayout(), container, false);
    initView();
    return rootView;
  }


  private void doGetClasses(){
    TeacherGetClassesService service=new TeacherGetClassesService(getActivity());
    service.setCallback(new IOpenApiDataServiceCallback<GetClassResponse>() {
      @Override
      public void onGetData(GetClassResponse data) {
        if (null!=data&&0!=data.data.classes.size()) {
          classList.clear();
          classList.addAll(data.data.classes);
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onGetError(int errorCode, String errorMsg, Throwable error) {
        UIUtils.showToast(getActivity(),errorMsg);
      }
    });
    service.postAES("isHistory=1",false);
  }

  /**
   * Uses the same layout as CurrentClassFragment, including its classes_lv list.
   */
  protected int getContentLayout() {
    return R.layout.fragment_classes;
  }

  /**
   * The fetch starts before classList and adapter are assigned, and its success callback uses
   * both, so that callback must run only after this method returns.
   */
  protected void initView() {
    doGetClasses();
    classLv=(ListView)rootView.findViewById(R.id.classes_lv);
    classList=new ArrayList<ClassInfo>();

    adapter=new ClassesAdapter(classList,getActivity());
    classLv.setAdapter(adapter);

    classLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent();
        intent.putExtra("classId",classList.get(position).classId);
        intent.putExtra("className",classList.get(position).name);
        intent.putExtra("isHistory",true);
        intent.setClass(getActivity(), ClassesManageActivity.class);
        startActivity(intent);
      }
    });

  }
}
