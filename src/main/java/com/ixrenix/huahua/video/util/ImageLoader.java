/*
 * Loads a network image into a Fresco SimpleDraweeView and asks the pipeline to decode it at a
 * given size.
 */
package com.ixrenix.huahua.video.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 用 Fresco 按目标尺寸加载网络图片。
 */
public class ImageLoader {

    /**
     * 图片按 width x height 解码；尺寸未知（&lt;= 0）时按原图。url 为空时清空图片。
     */
    public static void load(SimpleDraweeView view, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            // The cast picks the Uri overload of setImageURI.
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the old controller lets Fresco reuse it for the new request.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .build());
    }
}
