/*
 * Builds a state-dependent background that shows one of two drawables.
 */
package com.torvivia.ideashow.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class SelectorDrawables {
	
	/**
	 * 使用两张来创建一个创建一个状态选择的selector背景
	 * @param notSelected 默认图片
	 * @param selected 高亮图片
	 * @return
	 */
	public static StateListDrawable createStateSelector(Drawable notSelected, Drawable selected) {
        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable uses the first entry whose states all match, so order matters. Enabled
        // and pressed, or enabled and focused, shows selected; any other enabled state falls to
        // the enabled-only entry. The focused-only entry is reached only by disabled views.
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, selected);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, selected);
        bg.addState(new int[]{android.R.attr.state_enabled}, notSelected);
        bg.addState(new int[]{android.R.attr.state_focused}, selected);
        bg.addState(new int[]{android.R.attr.state_window_focused}, notSelected);
        // The empty state set matches anything and serves as the fallback.
        bg.addState(new int[]{}, notSelected);
        return bg;
    }
}
