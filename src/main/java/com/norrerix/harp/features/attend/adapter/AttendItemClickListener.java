/*
 * Receives row taps: left is cancel, middle is consult, right is the action button.
 */
package com.norrerix.harp.features.attend.adapter;

public interface AttendItemClickListener <T> {
    void onLeftClick(T t, int position);
    void onMidClick(T t,int position);
    void onRightClick(T t, int position);
}
