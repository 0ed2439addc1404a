/*
 * Pairs a filter label with the integer code chosen for it; both are fixed at construction, with
 * no setters.
 */
package com.norrerix.harp.features.subscribe.bean;

public class FilterBean {
    private String filter;
    private int code;

    public FilterBean(String filter, int code) {
        this.filter = filter;
        this.code = code;
    }

    public String getFilter() {
        return filter;
    }

    public int getCode() {
        return code;
    }
}
