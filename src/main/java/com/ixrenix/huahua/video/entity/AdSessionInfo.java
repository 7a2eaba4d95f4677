/*
 * Holds one ad session as parsed by Gson and passes it between Android components as a Parcelable.
 * Every numeric setting is kept as a string and converted only on request. The Parcel constructor
 * reads the fields back in exactly the order writeToParcel writes them.
 */
package com.ixrenix.huahua.video.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AdSessionInfo implements Parcelable {
    @SerializedName("sid")
    public String sessionId;

    @SerializedName("status")
    private String status;

    /**
     * The "0" defaults stay in place when the JSON omits a key, because Gson creates the object
     * through the no-argument constructor.
     */
    @SerializedName("ari")
    private String adRequestInterval = "0";
    @SerializedName("arnupr")
    private String adRequestNumPerRound = "0";
    @SerializedName("acnupt")
    private String adClickCount = "0";
    @SerializedName("acmr")
    private String adClickRate = "0";

    public AdSessionInfo() {
    }

    /**
     * Builds a session that isActive reports as active, with every limit set to "0" and no session
     * id.
     */
    public static AdSessionInfo createActive() {
        AdSessionInfo adSessionInfo = new AdSessionInfo();
        adSessionInfo.status = "1";
        adSessionInfo.adRequestInterval = "0";
        adSessionInfo.adRequestNumPerRound = "0";
        adSessionInfo.adClickCount = "0";
        adSessionInfo.adClickRate = "0";
        return adSessionInfo;
    }

    public boolean isActive() {
        return "1".equals(status);
    }

    /**
     * Parses the interval string: null or "" gives 0, "30" gives 30, and text that is not an
     * integer throws NumberFormatException.
     */
    public int getAdRequestIntervalValue() {
        if (TextUtils.isEmpty(adRequestInterval)) return 0;
        return Integer.parseInt(adRequestInterval);
    }

    /**
     * The read order must match writeToParcel; swapping one read shifts every later value into the
     * wrong field.
     */
    protected AdSessionInfo(Parcel in) {
        sessionId = in.readString();
        status = in.readString();
        adRequestInterval = in.readString();
        adRequestNumPerRound = in.readString();
        adClickCount = in.readString();
        adClickRate = in.readString();
    }

    public static final Creator<AdSessionInfo> CREATOR = new Creator<AdSessionInfo>() {
        @Override
        public AdSessionInfo createFromParcel(Parcel in) {
            return new AdSessionInfo(in);
        }

        @Override
        public AdSessionInfo[] newArray(int size) {
            return new AdSessionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(status);
        dest.writeString(adRequestInterval);
        dest.writeString(adRequestNumPerRound);
        dest.writeString(adClickCount);
        dest.writeString(adClickRate);
    }
}
