package com.lzy.okgo.utils;

/**
 * Stand-in for OkGo's HttpUtils (com.lzy.net:okgo is not served): BindPhonePopWin imports it and calls nothing of it.
 */
public class HttpUtils {
}
