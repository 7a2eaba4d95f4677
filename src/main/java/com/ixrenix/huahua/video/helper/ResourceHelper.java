/*
 * Lazy singleton using the holder idiom: the instance is built on the first getInstance call.
 * release clears memory caches only after Fresco has been initialized, since the image pipeline
 * cannot be fetched before then.
 */
package com.ixrenix.huahua.video.helper;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 退出主界面时释放共享资源：清空 Fresco 的内存图片缓存。
 */
public class ResourceHelper {

    private static class InstanceHolder {
        private static final ResourceHelper instance = new ResourceHelper();
    }

    public static ResourceHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void release() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
