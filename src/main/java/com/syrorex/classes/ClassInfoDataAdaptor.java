/*
 * Reads and writes two lists of classes, current and historical, each stored as a ClassesWraper in
 * the account-data cache under its own key. The getters unwrap the list and return null when
 * nothing is cached. The savers store the whole wrapper and replace any earlier value.
 */
package com.syrorex.classes;

import com.syrorex.common.CacheManager;
import com.syrorex.network.respose.classes.ClassInfo;
import com.syrorex.network.respose.classes.ClassesWraper;

import java.util.List;

public class ClassInfoDataAdaptor {
	public List<ClassInfo> getCurrClasses(){
		ClassesWraper wraper = (ClassesWraper) CacheManager.getObject(CacheManager.TYPE_ACCOUNT_DATA, "classes-curr-info",
				ClassesWraper.class);
		List<ClassInfo> infos = null;
		if(wraper != null){
			// A cached wrapper whose list is null also yields null.
			infos = wraper.classes;
		}
		return infos;
	}
	
	public void saveCurrClasses(ClassesWraper wraper){
		CacheManager.saveObject(CacheManager.TYPE_ACCOUNT_DATA, "classes-curr-info", wraper);
	}
	
	public List<ClassInfo> getHisClasses(){
		ClassesWraper wraper = (ClassesWraper) CacheManager.getObject(CacheManager.TYPE_ACCOUNT_DATA, "classes-his-info",
				ClassesWraper.class);
		List<ClassInfo> infos = null;
		if(wraper != null){
			infos = wraper.classes;
		}
		return infos;
	}
	
	public void saveHisClasses(ClassesWraper wraper){
		CacheManager.saveObject(CacheManager.TYPE_ACCOUNT_DATA, "classes-his-info", wraper);
	}
}
