/*
 * Caches one project row's cover, name and page-count views, stored as the row's tag.
 */
package com.torvivia.ideashow.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProjectViewHolder {
	
	final ProjectListAdapter outer;
	
	ProjectViewHolder(ProjectListAdapter outer) {
		this.outer = outer;
	}

	public ImageView cover;
	public TextView name;
	public TextView count;
}
