/*
 * Shows a short Toast with the text given at construction; ToastPoster.postToastText posts it to
 * the main looper for display.
 */
package com.torvivia.ideashow.util;

import android.content.Context;
import android.widget.Toast;

final class ToastTextTask implements Runnable {
    /** 用于显示 Toast 的上下文 */
    private final Context context;
    /** 需要显示的字符串 */
    private final String text;

    /**
     * 构造一个显示 Toast 的任务
     */
    ToastTextTask(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public final void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
