/*
 * Turns GetBuilder's url, tag, params and headers into a bodyless HEAD request through
 * OtherRequest.
 */
package com.velsalia.www.zhanghome.okhttp.builder;

import com.velsalia.www.zhanghome.okhttp.request.OtherRequest;
import com.velsalia.www.zhanghome.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder{



	@Override
	public RequestCall build()
	{
		return new OtherRequest(null, null, "HEAD", url, tag, params, headers).build();
	}
}
