/*
 * Keeps the five OSS values as strings behind plain accessors, with no defaults or checks, so each
 * stays null when the server omits it.
 */
package com.syrorex.network.respose.account;

/**
 * OSS settings from startup1, cached under the oss-* keys.
 */
public class StartupReturnOssConfig {

	private String bucketName;

	private String cdnName;

	private String hostId;

	/** 图片目录前缀 */
	private String imgPath;

	/** 视频目录前缀 */
	private String videoPath;

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getCdnName() {
		return cdnName;
	}

	public void setCdnName(String cdnName) {
		this.cdnName = cdnName;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	/**
	 * Returned as stored; nothing here adds or removes a trailing slash when a caller joins it
	 * with a file name.
	 */
	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
}
