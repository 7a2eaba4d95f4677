/*
 * Wraps the numeric result code of an upload; only the code is kept, and success means a code of
 * zero, whatever extra detail a constructor receives.
 */
package com.bytedance.tea.crash.upload;

import org.json.JSONObject;

/**
 * 上传结果包装类
 */
public class UploadResult {

    /**
     * Every constructor sets this and nothing else.
     */
    private final int code;

    public UploadResult(int code) {
        this.code = code;
    }

    /** 上传成功 */
    public boolean isSuccess() {
        return this.code == 0;
    }

    public UploadResult(int code, Throwable throwable) {
        this.code = code;
        if (throwable != null) {
            String ignored = throwable.getMessage();

        }
    }

    public UploadResult(int code, String result) {
        this.code = code;
    }

    public UploadResult(int code, JSONObject result) {

        this.code = code;
    }
}
