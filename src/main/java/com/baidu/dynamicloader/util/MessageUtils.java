/*
 * Shows a long toast for a string resource, used when a plugin component cannot be started.
 */
package com.baidu.dynamicloader.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 插件加载过程中给用户的提示。
 */
public class MessageUtils {

    /**
     * 长时间显示字符串资源 resId 的提示。
     */
    public static void makeLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
