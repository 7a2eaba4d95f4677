/*
 * Gson envelope of a server reply: the payload under "result", a status under "message" with code,
 * serverTime and text.
 */
package com.ixrenix.huahua.video.net;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @SerializedName("result")
    public T data;
    @SerializedName("message")
    public Status status;

    public T getResult() {
        return data;
    }

    public boolean isSuccess() {
        // A missing status counts as failure; only code 200 succeeds.
        return status != null && status.isSuccess();
    }

    public class Status {
        @SerializedName("code")
        public int code;
        @SerializedName("serverTime")
        public long serverTime;
        @SerializedName("messageInfo")
        public String message;

        public boolean isSuccess() {
            return code == 200;
        }
    }

}
