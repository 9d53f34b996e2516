/*
 * One batch entry: local file path in, uploaded object key out.
 */
package com.syrorex.common;

public class OSSOneFileData {
	public String localpath;
	public String resultUrl;
}
