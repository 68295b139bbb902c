/*
 * Dialog with the shared dialog style that, once created, shows the share layout and adds no
 * behaviour of its own.
 */
package com.torvivia.ideashow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.torvivia.ideashow.R;

public final class ShareDialog extends Dialog {

	public ShareDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_share);
	}
}
