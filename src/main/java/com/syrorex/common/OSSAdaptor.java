/*
 * Uploads files to an OSS bucket and deletes them from it, reading the bucket name and path
 * prefixes from the user-info cache. uploadOSSFile sends one file and reports through
 * OnUploadSucc. uploadPictures sends a list one entry at a time: each success callback records the
 * key, advances the shared mLoop cursor and starts the next upload. After the last entry it
 * reports the filled list through OnUploadsSucc. Every listener call is posted to the activity's
 * UI thread.
 */
package com.syrorex.common;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.DeleteCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.FileNotFoundException;
import java.util.List;

public class OSSAdaptor {
	public final static int OSS_FILE_TYPE_IMAGE = 1;
	public final static int OSS_FILE_TYPE_VIDEO = 2;
	
	private Activity mActivity;
	private OnUploadSucc mUploadSuccCallback;
	private OnUploadsSucc mUploadsSuccCallback;
	/**
	 * Each success writes its key into the resultUrl of the entry at mLoop.
	 */
	private List<OSSOneFileData> mUploaddataList; //批量文件操作时用到
	/**
	 * Advances only on success, so after a failure it still points at the entry that failed.
	 */
	private int mLoop = 0;   //批量文件操作时用到
	
	public interface OnUploadSucc {
		public void OnUploadFileSucc(String url);
		/**
		 * Called for failed single uploads and for a failed entry in a batch.
		 */
		public void OnUploadFileFail();
	}
	
	public interface OnUploadsSucc {
		public void OnUploadFilesSucc(List<OSSOneFileData> list);
	}
	
	public OSSAdaptor(Activity activity, OnUploadSucc callback, OnUploadsSucc listcallback) {
		mActivity = activity;
		mUploadSuccCallback = callback;
		mUploadsSuccCallback = listcallback;
	}
	
	/**
	 * 删除OSS中的文件
	 * @param url
	 */
	public void deleteOSSFile(String url) {
		String bucketName = CacheManager.getString(CacheManager.TYPE_USER_INFO, CacheKeys.OSS_BUCKETNAME);
		OSSService ossService = OSSServiceProvider.getService();
        OSSBucket ossBucket = ossService.getOssBucket(bucketName);
        // The url argument is used directly as the object key inside the bucket.
        OSSData ossData = ossService.getOssData(ossBucket, url);

        ossData.deleteInBackground(new FileDeleteCallback());
	}
	 
	/**
	 * filePathType is given to the SDK alongside the path, in the same place where upLoadOneFile
	 * passes "image/jpeg".
	 */
	public void uploadOSSFile(int fileType, String path, String filePathType, String typePostfix) {
		String bucketName = CacheManager.getString(CacheManager.TYPE_USER_INFO, CacheKeys.OSS_BUCKETNAME);
		if(bucketName == null) {
			Log.e("OSSAdaptor", "uploadOSSFile fail, bucketName is null!");
			return ;
		}
		
		String urlPath = null;
		// Any fileType other than OSS_FILE_TYPE_IMAGE takes the video prefix, not only
		// OSS_FILE_TYPE_VIDEO.
		if(fileType == OSS_FILE_TYPE_IMAGE) {
			urlPath = CacheManager.getString(CacheManager.TYPE_USER_INFO, CacheKeys.OSS_IMGPATH);
		} else {
			urlPath = CacheManager.getString(CacheManager.TYPE_USER_INFO, CacheKeys.OSS_VIDEOPATH);
		}
		
		OSSService ossService = OSSServiceProvider.getService();
        OSSBucket ossBucket = ossService.getOssBucket(bucketName);
        
        // For example, prefix "img/", time 1700000000000 and postfix "png" give the key
        // "img/1700000000000.png".
        String fileName = urlPath + System.currentTimeMillis() + "." + typePostfix;
        
        OSSFile ossFile = ossService.getOssFile(ossBucket, fileName);
        try {
        	ossFile.setUploadFilePath(path, filePathType);
			ossFile.uploadInBackground(new FileSavedCallback());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts from the entry at mLoop, which is 0 on a new instance; an empty list throws
	 * IndexOutOfBoundsException from get.
	 */
	public void uploadPictures(List<OSSOneFileData> list) {
		mUploaddataList = list;
		String path = mUploaddataList.get(mLoop).localpath;
		upLoadOneFile(path);
	}
	
	//上传一个文件
	private void upLoadOneFile(String path) {
		String bucketName = CacheManager.getString(CacheManager.TYPE_USER_INFO, CacheKeys.OSS_BUCKETNAME);
		// A null bucket name ends the batch here with no callback to either listener.
		if(bucketName == null) {
			Log.e("OSSAdaptor", "uploadOSSFile fail, bucketName is null!");
			return ;
		}
		
		String urlPath = CacheManager.getString(CacheManager.TYPE_USER_INFO, CacheKeys.OSS_IMGPATH);
		OSSService ossService = OSSServiceProvider.getService();
		OSSBucket ossBucket = ossService.getOssBucket(bucketName);
		// Batch entries are always stored with a jpg suffix and the image/jpeg type, whatever the
		// local file holds.
		String fileName = urlPath + System.currentTimeMillis() + "." + "jpg";
		OSSFile ossFile = ossService.getOssFile(ossBucket, fileName);
		try {
			ossFile.setUploadFilePath(path, "image/jpeg");
			ossFile.uploadInBackground(new OneFileSaved());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	class FileSavedCallback extends SaveCallback {
        @Override
        public void onProgress(String objectKey, int byteCount, int totalSize) {
        }

        @Override
        public void onSuccess(final String objectKey) {
        	mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mUploadSuccCallback != null) {
						// Receives the object key reported by the SDK, the same value the batch
						// path stores in resultUrl.
						mUploadSuccCallback.OnUploadFileSucc(objectKey);
					}
					
				}
        	});
        }

        @Override
        public void onFailure(final String objectKey, final OSSException ossException) {
        	mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			        String errorMessageDetail = ossException.getLocalizedMessage();
			        if(mUploadSuccCallback != null) {
			        	mUploadSuccCallback.OnUploadFileFail();
			        }
			        Log.e("OSSAdaptor", "FileSavedCallback onFailure:" + objectKey + "   detail:" + errorMessageDetail);
			        Toast.makeText(mActivity, "上传图片失败！", Toast.LENGTH_SHORT).show();
				}
        	});
        }
    }
	
	/**
	 * 删除文件返回类
	 *
	 */
	 class FileDeleteCallback extends DeleteCallback {
        @Override
        public void onSuccess(final String objectKey) {
        	// A successful delete has no visible effect.
        	mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
        }

        @Override
        public void onFailure(final String objectKey, final OSSException ossException) {
        	mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, "上传图片失败！", Toast.LENGTH_SHORT).show();
					Log.e("OSSAdaptor", "FileDeleteCallback onFailure:" + objectKey);
				}
			});
        }
	 }
	
	//上传一个文件的回调
	class OneFileSaved extends SaveCallback {
		
		@Override
        public void onFailure(final String objectKey, final OSSException ossException) {
        	mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			        // A failure ends the chain: later entries are never attempted and
			        // OnUploadFilesSucc is not called.
			        if(mUploadSuccCallback != null) {
			        	mUploadSuccCallback.OnUploadFileFail();
			        }
			        Log.e("OSSAdaptor", "OneFileSaved onFailure:" + objectKey + "   detail:" + ossException.getLocalizedMessage());
			        Toast.makeText(mActivity, "上传图片失败！", Toast.LENGTH_SHORT).show();
				}
        	});
        }

		@Override
        public void onProgress(String objectKey, int byteCount, int totalSize) {
        }

        @Override
        public void onSuccess(String objectKey) {
        	// The key must be stored before mLoop moves on, since mLoop selects the entry.
        	mUploaddataList.get(mLoop).resultUrl = objectKey;
        	mLoop++;
        	// The list callback fires only once every file has succeeded, posted to the UI thread.
        	if(mLoop == mUploaddataList.size()) {
        		mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mUploadsSuccCallback != null) {
							mUploadsSuccCallback.OnUploadFilesSucc(mUploaddataList);
						}
					}
        		});
        	} else {
               	// Starting the next upload only from this callback keeps uploads one at a time and
               	// in list order; with three entries mLoop goes 1, 2, 3, and at 3 the list callback
               	// fires.
               	String path = mUploaddataList.get(mLoop).localpath;
               	upLoadOneFile(path);
        	}
        }
    }
}
