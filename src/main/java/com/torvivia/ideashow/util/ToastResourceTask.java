/*
 * Shows a short Toast of a string resource id given at construction; ToastPoster.postToastResource
 * posts it to the main looper so it runs on a thread with a Looper.
 */
package com.torvivia.ideashow.util;

import android.content.Context;
import android.widget.Toast;

final class ToastResourceTask implements Runnable {
    /** 用于显示 Toast 的上下文 */
    private final Context context;
    /** 需要显示的字符串资源 id */
    private final int resourceId;

    /**
     * 构造一个显示 Toast 的任务
     */
    ToastResourceTask(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public final void run() {
        Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
    }
}
