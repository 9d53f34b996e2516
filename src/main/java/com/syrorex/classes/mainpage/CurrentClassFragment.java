/*
 * Shows current classes (fetched with isHistory=0) in a swipe-menu list and sends add, rename,
 * move-to-history and delete requests for them. Each request goes through its own service with
 * postAES; on success its callback replaces the contents of classList with the classes in the
 * reply, refreshes the adapter and, for every call except the plain fetch, saves that list through
 * ClassInfoDataAdaptor and shows a success toast. Errors are shown as a toast with the server's
 * message. A footer row below the classes opens the add dialog, and a long press opens the rename
 * dialog.
 */
package com.syrorex.classes.mainpage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syrorex.R;
import com.syrorex.classes.ClassInfoDataAdaptor;
import com.syrorex.classes.ClassesManageActivity;
import com.syrorex.common.Constant;
import com.syrorex.common.util.UIUtils;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.ClassInfo;
import com.syrorex.network.respose.classes.ClassesWraper;
import com.syrorex.network.respose.classes.GetClassResponse;
import com.syrorex.network.respose.classes.UpdateClassResponse;
import com.syrorex.network.service.classes.AddClassService;
import com.syrorex.network.service.classes.DeleteClassService;
import com.syrorex.network.service.classes.RenameClassService;
import com.syrorex.network.service.classes.TeacherGetClassesService;
import com.syrorex.network.service.classes.UpdateClassService;
import com.syrorex.widget.dialog.EditClassDialog;
import com.syrorex.widget.swipemenulistview.SwipeMenu;
import com.syrorex.widget.swipemenulistview.SwipeMenuCreator;
import com.syrorex.widget.swipemenulistview.SwipeMenuItem;
import com.syrorex.widget.swipemenulistview.SwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CurrentClassFragment extends Fragment {
  private View rootView;
  /**
   * Inflated in initView before initListView adds it as the list footer; its row position equals
   * classList.size().
   */
  private View footerView;
  private SwipeMenuListView classLv;
  private ClassesAdapter adapter;
  /**
   * Created in doGetListViewData and handed to the adapter; every callback clears and refills this
   * same object rather than assigning a new list, so the adapter keeps showing it. List positions
   * index it directly.
   */
  private List<ClassInfo> classList;
  private Logger logger= AndroidLogger.getLogger(this.getClass().getSimpleName());
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_classes, container, false);
    initView();

    return rootView;
  }


  /**
   * Needs rootView and footerView set; installs the swipe menu, the menu-click and long-click
   * listeners, and the footer on classLv.
   */
  private void initListView(){

    // step 1. create a MenuCreator
    classLv=(SwipeMenuListView)rootView.findViewById(R.id.classes_lv);
    // Every swipe row gets two items, file then delete; this order fixes the index values handled
    // in onMenuItemClick.
    SwipeMenuCreator creator = new SwipeMenuCreator() {

      @Override
      public void create(SwipeMenu menu) {
        // create "file" item
        SwipeMenuItem fileItem = new SwipeMenuItem(

                getActivity().getApplicationContext());
        // set item background
        fileItem.setBackground(new ColorDrawable(Color.rgb(199, 199,
                205)));
        // set item width
        fileItem.setWidth(dp2px(90));
        // set item title
        fileItem.setTitle(R.string.title_file);
        // set item title fontsize
        fileItem.setTitleSize(18);
        // set item title font color
        fileItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(fileItem);

        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(

            getActivity().getApplicationContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        // set item width
        deleteItem.setWidth(dp2px(90));
        // set item title
        deleteItem.setTitle(R.string.delete);
        // set item title fontsize
        deleteItem.setTitleSize(18);
        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);
      }
    };

    classLv.setMenuCreator(creator);
    // step 2. listener item click event

    classLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

      @Override

      public void onMenuItemClick(int position, SwipeMenu menu, int index) {

        // index is the item's place in the order the creator added it: 0 is the file item, 1 the
        // delete item.
        switch (index) {

          case 0:
            // Sends isHistory=1 with the class id; the class list in the reply then replaces
            // classList.
            fileClass(classList.get(position).classId,1,position);
            break;
          case 1:
            deleteClass(classList.get(position).classId,position);

        }
      }
    });

    classLv.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

      @Override
      public void onSwipeStart(int position) {
        // swipe start
      }

      @Override
      public void onSwipeEnd(int position) {
        // swipe end
      }
    });


    classLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The footer row ("+ 添加班级") is no class to rename.
        if (classList.size()==position){
          return false;
        }
        // position is final so the submit callback, run later when the dialog is confirmed,
        // renames the class at that row.
        EditClassDialog dialog=new EditClassDialog(getActivity(), new EditClassDialog.onSubmitListener() {
          @Override
          public void onSubmit(String name) {
            renameClass(classList.get(position).classId,name,position);
          }
        },R.string.submit_edit);
        dialog.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
      }
    });

    // The footer is added here, before doGetListViewData sets the adapter on classLv.
    classLv.addFooterView(footerView);
  }

  /**
   * classList and adapter are assigned before doGetClasses is called, since its success callback
   * writes to both.
   */
  private void doGetListViewData() {
    classList=new ArrayList<>();

    adapter=new ClassesAdapter(classList,getActivity());
    classLv.setAdapter(adapter);
    doGetClasses();
    classLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks at position classList.size() land on the footer and open the add dialog; any
            // smaller position opens ClassesManageActivity for that class.
            if (classList.size()==position){
              EditClassDialog dialog=new EditClassDialog(getActivity(), new EditClassDialog.onSubmitListener() {
                @Override
                public void onSubmit(String name) {
                  doSubmitNewClass(name);
                }
              },R.string.submit_add);
              dialog.show();
            }else{
              Intent intent=new Intent();
              intent.putExtra("classId",classList.get(position).classId);
              intent.putExtra("className",classList.get(position).name);
              // Passes false for isHistory here, while HistoryClassFragment passes true for its
              // rows.
              intent.putExtra("isHistory",false);
              intent.setClass(getActivity(), ClassesManageActivity.class);
              startActivity(intent);
            }
          }
        }
    );
  }

  /**
   * Converts density-independent pixels to pixels with the display metrics; 90 dp at density 2.0
   * gives 180 px, and the cast drops any fraction.
   */
  private int dp2px(int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        getResources().getDisplayMetrics());
  }

  /**
   * Adds a class by name; a reply with an empty class list changes nothing and shows no toast.
   */
  private void doSubmitNewClass(String className){
    final ClassInfoDataAdaptor adaptor=new ClassInfoDataAdaptor();
    AddClassService service=new AddClassService (getActivity());
    service.setCallback(new IOpenApiDataServiceCallback<GetClassResponse>() {
        @Override
        public void onGetData(GetClassResponse data) {
          if (null!=data&&0!=data.data.classes.size()) {
            classList.clear();
            classList.addAll(data.data.classes);
            adapter.notifyDataSetChanged();
            adaptor.saveCurrClasses(data.data);
            UIUtils.showToast(getActivity(), R.string.toast_add_success);
          }
        }

        @Override
        public void onGetError(int errorCode, String errorMsg, Throwable error) {
          UIUtils.showToast(getActivity(),errorMsg);
        }
      });
      // The name is URL encoded, as in the rename request, so characters such as & or = in it
      // cannot split the form parameters.
      try {
        service.postAES("cname="+URLEncoder.encode(className, Constant.CHARACTER_ENCODING),false);
      } catch (UnsupportedEncodingException e) {
        // If the charset is unsupported, the stack trace is printed and no request is sent.
        e.printStackTrace();
      }
  }

  /**
   * Loads the current classes only; unlike the edit calls it saves nothing through
   * ClassInfoDataAdaptor and shows no toast, and an empty reply keeps the rows already shown.
   */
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
        }
    );
    service.postAES("isHistory=0",false);

  }

  /**
   * Unlike add and rename, the success branch checks only that data is non-null, so a reply with
   * an empty class list clears all rows.
   */
  private void deleteClass(String id,final int position){
    final ClassInfoDataAdaptor adaptor=new ClassInfoDataAdaptor();
    DeleteClassService service=new DeleteClassService(getActivity());
    service.setCallback(new IOpenApiDataServiceCallback<GetClassResponse>() {
      @Override
      public void onGetData(GetClassResponse data) {
        if (null!=data) {
          classList.clear();
          classList.addAll(data.data.classes);
          adapter.notifyDataSetChanged();
          adaptor.saveCurrClasses(data.data);
          UIUtils.showToast(getActivity(),R.string.toast_delete_success);
        }
      }

      @Override
      public void onGetError(int errorCode, String errorMsg, Throwable error) {
        UIUtils.showToast(getActivity(),errorMsg);
      }
    });
    service.postAES("classId="+id,false);
  }

  /**
   * Sends the class id and the URL-encoded new name; the list is replaced only when the reply
   * holds at least one class.
   */
  private void renameClass(String id,String name,final int position){
    final ClassInfoDataAdaptor adaptor=new ClassInfoDataAdaptor();
    RenameClassService service=new RenameClassService(getActivity());
    service.setCallback(new IOpenApiDataServiceCallback<GetClassResponse>() {
      @Override
      public void onGetData(GetClassResponse data) {
        if (null!=data&&0!=data.data.classes.size()) {
          classList.clear();
          classList.addAll(data.data.classes);
          adapter.notifyDataSetChanged();
          adaptor.saveCurrClasses(data.data);
          UIUtils.showToast(getActivity(),R.string.toast_update_success);
        }
      }

      @Override
      public void onGetError(int errorCode, String errorMsg, Throwable error) {
        UIUtils.showToast(getActivity(),errorMsg);
      }
    });
    try {
      // For the name A&B the body becomes classId= followed by the id, then &cname=A%26B, so the
      // ampersand stays inside the name.
      service.postAES("classId="+id+"&cname="+ URLEncoder.encode(name, Constant.CHARACTER_ENCODING),false);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the class id with the given isHistory value; like delete, only a null reply is skipped,
   * so an empty class list clears the rows.
   */
  private void fileClass(String id,int isHistory,int position){
    final ClassInfoDataAdaptor adaptor=new ClassInfoDataAdaptor();
    UpdateClassService service=new UpdateClassService(getActivity());
    service.setCallback(new IOpenApiDataServiceCallback<UpdateClassResponse>() {
      @Override
      public void onGetData(UpdateClassResponse data) {
        if (null!=data) {
          classList.clear();
          classList.addAll(data.data.classes);
          adapter.notifyDataSetChanged();
          // The reply is an UpdateClassResponse, so its class list is wrapped in a new
          // ClassesWraper to give saveCurrClasses the same type the other calls pass.
          ClassesWraper wraper=new ClassesWraper();
          wraper.classes=data.data.classes;
          adaptor.saveCurrClasses(wraper);
          UIUtils.showToast(getActivity(),R.string.toast_file_success);
        }
      }

      @Override
      public void onGetError(int errorCode, String errorMsg, Throwable error) {
        UIUtils.showToast(getActivity(),errorMsg);
      }
    });
    service.postAES("classId="+id+"&isHistory="+isHistory,false);
  }

  /**
   * Order matters: footerView must exist before initListView adds it, and initListView must find
   * classLv before doGetListViewData sets its adapter.
   */
  protected void initView() {
    footerView=LayoutInflater.from(getActivity()).inflate(R.layout.class_footer_view, null);
    initListView();
    doGetListViewData();
  }
}
