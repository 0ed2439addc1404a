/*
 * Turns a response body string into Java objects for xUtils, choosing list or bean parsing by the
 * declared result class. It then optionally passes the object through a Function hook.
 */
package com.norrerix.harp.http;

import com.norrerix.baselib.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * gson解析
 */
public class GsonResponseParser implements ResponseParser {

    /**
     * When non-null, receives the parsed object, and its return value becomes the parse result in
     * place of the object.
     */
    private Function func;

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }


    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        Object object = null;
        // Only a raw List result class uses list parsing; every other class, including HttpResult,
        // is parsed as a single bean of resultType.
        if (resultClass == List.class) {
            object = GsonUtils.parseJsonToList(result, resultType);
        } else {
            object = GsonUtils.parseJsonToBean(result, resultType);
        }
        if (func != null) {
            return func.call(object);
        }
        return object;
    }

}
