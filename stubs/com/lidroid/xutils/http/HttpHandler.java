/*
 * Stand-in for xUtils 2's download handle (com.lidroid.xutils, not served). The code only holds
 * handles and their state as types, so the stand-in declares just those types.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
    public enum State {
    }
}
