package com.torvivia.ideashow.activity;

import android.view.View;

import com.torvivia.ideashow.dialog.CameraSelectDialog;

/**
 * Only closes the photo-source dialog. The activity reference is never used.
 */
final class DismissDialogClickListener
	implements android.view.View.OnClickListener
{

	final PagesActivity activity;
	final private CameraSelectDialog dialog;

	DismissDialogClickListener(PagesActivity pagesactivity, CameraSelectDialog b1)
	{
		this.activity = pagesactivity;
		dialog = b1;
	}

	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
