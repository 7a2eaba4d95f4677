// Stand-in for the Baidu mobads content SDK's feed item: the SDK is not published in any registry and its content
// service cannot be reached from here. The stand-in NativeCPUManager builds the items.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {

    /** "news", "image", "video" or "ad". */
    String getType();

    String getTitle();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getThumbUrl();

    String getAuthor();

    /** "yyyy-MM-dd HH:mm". */
    String getUpdateTime();

    int getPlayCounts();

    String getBrandName();

    void onImpression(View view);

    void handleClick(View view);
}
