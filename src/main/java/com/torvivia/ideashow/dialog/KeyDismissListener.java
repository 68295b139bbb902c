/*
 * Key listener that cancels the dialog held by DialogHelper on the back key. It returns false for
 * every key, so the event is never consumed.
 */
package com.torvivia.ideashow.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyDismissListener implements DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				DialogHelper.dismissDialog();
				break; 
		}
		return false;
	}
}
