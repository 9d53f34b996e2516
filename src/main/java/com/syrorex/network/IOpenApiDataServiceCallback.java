/*
 * Callback that receives either the requested data or an error's code, message and cause.
 */
package com.syrorex.network;

public interface IOpenApiDataServiceCallback<T> {

	void onGetData(T returnObject);// 获取数据

	void onGetError(int errorCode, String errorMsg, Throwable error);// 获取数据时发生错误
}
