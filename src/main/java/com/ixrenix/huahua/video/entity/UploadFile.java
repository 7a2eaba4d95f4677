/*
 * Holds the url returned for an uploaded file.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadFile implements Serializable {
    @SerializedName("url")
    public String url;
}
