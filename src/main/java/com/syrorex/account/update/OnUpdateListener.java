package com.syrorex.account.update;

/**
 * 更新监听接口
 * 
 */
public interface OnUpdateListener {
	// 开始下载
	void onStartDownload();
	
	// 下载中
	void onDownloading(int progress);
	
	// 下载完成
	void onFinishDownload();
	
}
