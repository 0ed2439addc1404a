/*
 * Single-method callback that maps a value of type T to R.
 */
package com.norrerix.harp.http;

public interface Function <T,R>{
    R call(T t);
}
