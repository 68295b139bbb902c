package com.torvivia.ideashow.activity;

import android.view.animation.Animation;

final class HideAnimationListener
	implements Animation.AnimationListener
{

	final PlayActivity activity;

	HideAnimationListener(PlayActivity playactivity)
	{
		this.activity = playactivity;
	}

	public final void onAnimationEnd(Animation animation)
	{
		// The value 8 is View.GONE, so the bottom background takes up no space once the hide
		// animation ends.
		this.activity.bottomBackground.setVisibility(8);
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationStart(Animation animation)
	{
	}
}
