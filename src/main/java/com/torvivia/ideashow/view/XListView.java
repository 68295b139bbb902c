package com.torvivia.ideashow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The project list: a ListView with one empty header and one empty footer, neither selectable.
 */
public class XListView extends ListView {
	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void initHeader() {
		// The null data and false keep the header out of selection and clicks; it still takes
		// adapter position 0.
		addHeaderView(new View(getContext()), null, false);
	}

	public final void initFooter() {
		addFooterView(new View(getContext()), null, false);
	}
}
