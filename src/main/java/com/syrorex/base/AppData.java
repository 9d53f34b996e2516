/*
 * Fetches startup data from the server and caches it under public cache keys: the latest release
 * version, its URL and a region URL. Before the current region URL is overwritten, the previous
 * one is copied to a separate key, so the two keys hold the last two region URLs the server sent.
 */
package com.syrorex.base;

import android.content.Context;

import com.syrorex.common.CacheManager;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.StartupAppResponse;
import com.syrorex.network.service.StartupAppService;

public class AppData {
	private Context mContext;
	
	public AppData(Context context){
		mContext = context;
	}
	
	public void refresh(){
		StartupAppService service = new StartupAppService(mContext);
		service.setCallback(new IOpenApiDataServiceCallback<StartupAppResponse>() {

			@Override
			public void onGetData(StartupAppResponse data) {
				updateLocalData(data);
			}

			// Errors are ignored, so the cached values stay as they were.
			@Override
			public void onGetError(int errorCode, String errorMsg,
					Throwable error) {
			}
		});
		
		service.postNoEncode("");
	}
	
	private void updateLocalData(StartupAppResponse data){
		CacheManager.saveString(CacheManager.TYPE_PUBLIC, "appdata-versionurl", data.data.getLatestReleaseVersionUrl());
		CacheManager.saveString(CacheManager.TYPE_PUBLIC, "appdata-version", data.data.getLatestReleaseVersion());
		String lastRegionUrl = CacheManager.getString(CacheManager.TYPE_PUBLIC, "appdata-curr-regionurl");
		// When no current region URL is cached yet (null), the "last" key is not written.
		if(lastRegionUrl != null){
			CacheManager.saveString(CacheManager.TYPE_PUBLIC, "appdata-last-regionurl", lastRegionUrl);
		}
		CacheManager.saveString(CacheManager.TYPE_PUBLIC, "appdata-curr-regionurl", data.data.getRegionUrl());
	}
}
