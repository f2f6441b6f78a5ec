/*
 * Unchecked exception whose message carries the numeric install state that catch blocks store.
 */
package com.nd.hilauncherdev.launcher.dynamicres;

/**
 * M级动态库下载动态资源时的异常
 */

public class DynamicResourceException extends RuntimeException {

    public DynamicResourceException(){}

    public DynamicResourceException(String err) {
        super(err);
    }
}
