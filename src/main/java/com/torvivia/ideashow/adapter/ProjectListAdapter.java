/*
 * Supplies rows for a project list, one per Project, showing the project's title, its page count
 * and a cover taken from the first page's thumbnail. Rows are recycled through a ProjectViewHolder
 * kept as the view's tag. The context and inflater are cached from the first parent that asks for
 * a row.
 */
package com.torvivia.ideashow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvivia.ideashow.R;
import com.torvivia.ideashow.model.Project;
import com.torvivia.ideashow.util.FileUtils;
import com.torvivia.ideashow.util.StringUtils;
import com.torvivia.ideashow.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Project list with a cover and page count per row. setProjects keeps a copy of the caller's list,
 * so a list being loaded in the background does not change under the ListView.
 */
public final class ProjectListAdapter extends BaseListAdapter {
	public static void init() {
		
	}
	
	private Context context;
	private LayoutInflater inflater ;
	private List projects = null;
	private ProjectListener listener = null;
	
    public ProjectListAdapter() {
    	super();
	}
    
    public final void setListener(ProjectListener listener) {
		this.listener = listener;
	}
	
    public final void setProjects(List projects) {
		// Throws if projects is null, because the ArrayList copy constructor reads its argument.
		this.projects = new ArrayList(projects);
	}

	@Override
	public final int getCount() {
		return projects != null? projects.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return projects != null ? projects.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(context == null)
			context = parent.getContext();
		
		if(inflater ==  null)
			inflater = LayoutInflater.from(context);
		
		ProjectViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ProjectViewHolder(this);

			convertView = inflater.inflate(R.layout.list_item_projects, null);
			holder.cover = (RoundCornerImageView) convertView.findViewById(R.id.img_project_cover);
			holder.name = (TextView) convertView.findViewById(R.id.txt_project_name);
			holder.count = (TextView) convertView.findViewById(R.id.txt_project_count);
			
			convertView.setTag(holder);
		} else {
			holder = (ProjectViewHolder)convertView.getTag();
		}
		
		// Guards against a position past the end of the list; in that case the row's views are
		// left unchanged.
		if(projects != null && projects.size() > position)
		{
			Project p = (Project)projects.get(position);
			if(p!= null)
			{
				holder.name.setText(p.getTitle());
				// The cover is reset to the default first, so a recycled row does not keep another
				// project's image when this project has no usable first page.
				holder.cover.setImageResource(R.drawable.list_default_project_cover);
				// The page count is joined directly to the localized string; for example, 3 pages
				// becomes "3" followed by that string.
				holder.count.setText(p.getPageCount() + context.getString(R.string.page));
				
				//set cover background
				if(p.getPageCount() > 0)
				{
					String imgName = p.getPages().get(0).getImagePath();
					
					//the image file may be missing, so check it before using it
					if(!StringUtils.isBlank(imgName) && FileUtils.isRegularFile(imgName))
					{
						Bitmap b = p.getPages().get(0).loadThumbnail();
						holder.cover.setImageBitmap(b);
					}
				}
			}
		}
		
		return convertView;
	}
}
