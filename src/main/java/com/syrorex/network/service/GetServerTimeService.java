/*
 * Fetches the server time by giving OpenApiDataServiceBase the getTimeMillis path and
 * SystemTimeResponse as the reply class; everything else is inherited.
 */
package com.syrorex.network.service;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.SystemTimeResponse;

public class GetServerTimeService extends OpenApiDataServiceBase{

	
	public GetServerTimeService(Context pContext) {
		super(pContext);
	}
	
	@Override
	protected String getResouceURI() {
		return "/c/rest/p/sys/getTimeMillis";
	}

	@Override
	protected Object getDataBeanTypeOrClass() {
		return SystemTimeResponse.class;
	}

}
