/*
 * Shows a short Toast with the fixed last_version string when run; ToastPoster posts it to the
 * main thread.
 */
package com.torvivia.ideashow.util;

import android.content.Context;
import android.widget.Toast;

import com.torvivia.ideashow.R;

final class LastVersionToastTask implements Runnable {
    /** 用于显示 Toast 的上下文 */
    private final Context context;
    /** 需要显示的字符串资源 id */
    private final int messageResId;

    /**
     * 构造一个提示已经最后一个版本 Toast 的任务
     */
    LastVersionToastTask(final Context context) {
        this.context = context;
        // The message is fixed at construction rather than passed in.
        this.messageResId = R.string.last_version;
    }

    @Override
    public final void run() {
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
    }
}
