/*
 * Holds shared string key constants, such as teacher, order and set-meal ids, an HTML URL and
 * generic data, so code writing and reading a value uses the same key.
 */
package com.norrerix.harp.global;

public class ExtraParams {
    public static final String TEACHER_ID = "teacher_id";
    public static final String PARTNER_ID = "partner_id";
    public static final String CLASS_TYPE = "class_type";
    public static final String SET_MEAL_ID = "set_meal_id";
    public static final String ENTRY_TAG = "entry_tag";
    public static final String ORDER_ID = "order_id";
    public static final String DATA = "data";
    public static final String HTML_URL = "html_url";
}
