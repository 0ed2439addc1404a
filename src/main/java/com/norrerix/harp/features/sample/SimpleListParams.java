/*
 * Request parameters with no fields of their own: CommonParamsBuilder and the annotation's path
 * define the whole request sent by testGetList.
 */
package com.norrerix.harp.features.sample;

import com.norrerix.harp.http.request.CommonParamsBuilder;

import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;

@HttpRequest(builder = CommonParamsBuilder.class, path = "api/pecooAppVersion/queryAppVersion")
public class SimpleListParams extends RequestParams {

}
