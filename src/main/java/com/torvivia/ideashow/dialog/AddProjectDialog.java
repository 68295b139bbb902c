/*
 * Dialog that shows the add-project layout and keeps references to its name field and its two
 * buttons. showAnimated sets a popup window animation before showing it. onClick dismisses the
 * dialog when the clicked view has the cancel button's id and ignores any other id.
 */
package com.torvivia.ideashow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.torvivia.ideashow.R;

public final class AddProjectDialog extends Dialog implements android.view.View.OnClickListener{
	private Window window = null;
	private Context context;
	
	private EditText projectNameField;
	private Button cancelButton;
	private Button confirmButton;
	
	public AddProjectDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}
	
	/**
	 * The animation has to be set on the window before show(), so that the opening transition
	 * already uses it.
	 */
	public final void showAnimated() {
		window = getWindow();
		window.setWindowAnimations(R.style.PopupAnimation);
		show();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_add_project);
		
		// These lookups only find views after setContentView has inflated the layout, so they must
		// stay below it.
		projectNameField = (EditText) findViewById(R.id.edit_project_name);
		cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
		confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_dialog_cancel:
				dismiss();
				break;
			// Any other id, including the confirm button's, leaves the dialog open.
			default:
				break;
		}
	}
}
