/*
 * Builds and shows a two-button alert. The primary button runs the caller's listener. The
 * secondary button and the back key both call dismissDialog, which cancels whichever dialog sits
 * in the shared static field.
 */
package com.torvivia.ideashow.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogHelper {
	public static AlertDialog dialog;
	
	public static AlertDialog showDialog(Context context, String title, String message, String primaryText, String secondaryText, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Kept in the static field, so dismissDialog cancels the dialog shown last.
		dialog = builder.setTitle(title).setMessage(message).create();
		dialog.setButton(primaryText, listener);
		dialog.setButton2(secondaryText, new DismissClickListener());
		dialog.setOnKeyListener(new KeyDismissListener());
		dialog.show();
		return dialog;
	}
	
	/**
	 * Does nothing when no dialog is held. Because the field is set to null after cancel, a second
	 * call is a no-op.
	 */
	public static void dismissDialog() {
		if(DialogHelper.dialog != null){
			dialog.cancel();
			dialog = null;
		}
	}
}
