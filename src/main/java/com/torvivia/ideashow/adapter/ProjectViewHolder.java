package com.torvivia.ideashow.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the cover, name and count views of one project row.
 */
final class ProjectViewHolder {
	
	final ProjectListAdapter outer;
	
	private ProjectViewHolder(ProjectListAdapter outer) {
		this.outer = outer;
	}

	ProjectViewHolder(ProjectListAdapter outer, byte marker) {
		this(outer);
	}

	public ImageView cover;
	public TextView name;
	public TextView count;
}
