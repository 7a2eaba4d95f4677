/*
 * Holds a status code as text and a message; getMessage() stays null.
 */
package com.ixrenix.huahua.video.net;

public class MException extends Exception {
    public String code;
    public String message;

    public MException(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
