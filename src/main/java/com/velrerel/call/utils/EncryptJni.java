/*
 * Exposes the native getMd5 function, loading the encrypt library on first class use.
 */
package com.velrerel.call.utils;

public class EncryptJni {
    public native static String getMd5(String str);

    static {
        System.loadLibrary("encrypt");
    }
}
