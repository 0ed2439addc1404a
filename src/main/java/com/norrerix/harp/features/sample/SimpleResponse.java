/*
 * Result shape for the version query, filled by the GsonResponseParser named in @HttpResponse.
 * Fields are private with getters only, and all six are Strings, so code, isForcedUpdate and
 * isShow must be compared as text, not as numbers or booleans.
 */
package com.norrerix.harp.features.sample;

import com.norrerix.harp.http.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class SimpleResponse {
    private String code;
    private String versionNo;
    private String downloadUrl;
    private String isForcedUpdate;
    private String remark;
    private String isShow;

    public String getCode() {
        return code;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIsForcedUpdate() {
        return isForcedUpdate;
    }

    public String getRemark() {
        return remark;
    }

    public String getIsShow() {
        return isShow;
    }
}
