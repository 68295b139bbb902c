/*
 * Runnable that shows a short Toast with a text given at construction; ToastPoster.postToast posts
 * it to the main looper so it can be triggered from any thread.
 */
package com.torvivia.ideashow.util;

import android.content.Context;
import android.widget.Toast;

final class ToastMessageTask implements Runnable {
    /** 用于显示 Toast 的上下文 */
    private final Context context;
    /** 需要显示的字符串 */
    private final String message;

    /**
     * 构造一个显示 Toast 的任务
     */
    ToastMessageTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
