// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.OSSException (that SDK
// is served by no registry here).
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
	private static final long serialVersionUID = 1L;

	public OSSException(String message, Throwable cause) {
		super(message, cause);
	}
}
