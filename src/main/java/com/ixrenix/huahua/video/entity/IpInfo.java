/*
 * Holds location details for an IP address; every field is a string except isChina.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

public class IpInfo {

    @SerializedName("area")
    public String area;
    @SerializedName("city")
    public String city;
    @SerializedName("country")
    public String country;
    @SerializedName("county")
    public String county;
    @SerializedName("ip")
    public String ip;
    /**
     * A boxed Boolean, so it stays null when the key is missing instead of defaulting to false.
     */
    @SerializedName("isChina")
    public Boolean isChina;
    @SerializedName("isp")
    public String isp;
    @SerializedName("province")
    public String province;

}
