/*
 * Closes the camera selection dialog passed in at construction when the view is clicked, with no
 * other effect on the pages screen.
 */
package com.torvivia.ideashow.activity;

import android.view.View;

import com.torvivia.ideashow.dialog.CameraSelectDialog;

final class DismissDialogClickListener
	implements android.view.View.OnClickListener
{

	final PagesActivity activity;
	final private CameraSelectDialog dialog;

	DismissDialogClickListener(PagesActivity activity, CameraSelectDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
