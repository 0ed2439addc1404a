/*
 * Observer called with a date string; refresh passes an empty string.
 */
package com.norrerix.harp.features.attend;

public interface IChangeDate {
    void change(String dateStr);
}
