/*
 * Click listener that ignores its arguments and cancels the dialog DialogHelper showed last.
 */
package com.torvivia.ideashow.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogHelper.dismissDialog();
	}
}
