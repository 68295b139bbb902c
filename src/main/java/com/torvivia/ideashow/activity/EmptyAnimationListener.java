/*
 * Animation listener for the play screen whose start, repeat and end callbacks all do nothing, so
 * attaching it has no effect on the animation.
 */
package com.torvivia.ideashow.activity;

import android.view.animation.Animation;

final class EmptyAnimationListener
	implements Animation.AnimationListener
{

	final PlayActivity activity;


	EmptyAnimationListener(PlayActivity activity)
	{
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation)
	{
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationStart(Animation animation)
	{
	}
}
