/*
 * Supplies the class list, asking ClassInfoDataAdaptor first and sending a
 * TeacherGetClassesService request only when that returns null. In both cases the list is
 * delivered through the listener given at construction: directly on a local hit, or from the
 * request callback after a fetch.
 */
package com.syrorex.common;

import android.content.Context;

import com.syrorex.classes.ClassInfoDataAdaptor;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.ClassInfo;
import com.syrorex.network.respose.classes.GetClassResponse;
import com.syrorex.network.service.classes.TeacherGetClassesService;

import java.util.List;

public class ClassesDataService {
	private OnGetDataListener listener;
	private Context mContext;
	private ClassInfoDataAdaptor adaptor;
	private List<ClassInfo> classes;
	
	public interface OnGetDataListener {
		public void onGetData(List<ClassInfo> classes);
	}
	
	public ClassesDataService(Context context, OnGetDataListener listener) {
		mContext = context;
		this.listener = listener;
	}
	
	/**
	 * Returns null until getCurClasses has found or fetched a list.
	 */
	public List<ClassInfo> getData() {
		return classes;
	}
	
	public void notifyObserver() {
		listener.onGetData(classes);
	}
	
	public void getCurClasses() {
		adaptor = new ClassInfoDataAdaptor();
		classes = adaptor.getCurrClasses();
		if(classes == null) {
			TeacherGetClassesService service = new TeacherGetClassesService(mContext);
			service.setCallback(new IOpenApiDataServiceCallback<GetClassResponse>() {
				@Override
				public void onGetData(GetClassResponse data) {
					// The response is handed to the adaptor before the field and listener are
					// updated.
					adaptor.saveCurrClasses(data.data);
					classes = data.data.classes;
					notifyObserver();
				}
				
				// On error the listener is never called and classes stays null.
				@Override
				public void onGetError(int errorCode, String message, Throwable e) {}
			});
			service.postAES("isHistory=0", false);
		} else {
			notifyObserver();
		}
	}
}
