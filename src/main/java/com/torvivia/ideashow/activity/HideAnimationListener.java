package com.torvivia.ideashow.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener
	implements Animation.AnimationListener
{

	final PlayActivity activity;

	HideAnimationListener(PlayActivity activity)
	{
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation)
	{
		// The bottom background takes up no space once the hide animation ends.
		this.activity.bottomBackground.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationStart(Animation animation)
	{
	}
}
