/*
 * Empty subclass; all behavior is inherited from the androidx FileProvider.
 */
package com.ixrenix.huahua.video.base;

import androidx.core.content.FileProvider;

public class MangoFileProvider extends FileProvider {

}
