/*
 * Backs a grid of page thumbnails, one cell per Page, and styles each cell as selected, dimmed or
 * normal based on two stored positions. Callers set the pages and positions, and the grid then
 * asks getView for cells. Cells are recycled through a PageViewHolder kept as the view's tag. The
 * context and inflater come from the first parent seen, and the context stays cached until reset
 * clears it.
 */
package com.torvivia.ideashow.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivia.ideashow.R;
import com.torvivia.ideashow.model.Page;
import com.torvivia.ideashow.util.SdkVersion;

import java.util.ArrayList;
import java.util.List;

public final class PageGridAdapter extends BaseListAdapter {
	private List pages;
	private PageGridListener listener = null;
	
	private Context context;
	private LayoutInflater inflater ;
	
	/**
	 * A value of -1 means no cell is dimmed or selected. A position that matches the selected one
	 * takes the selected style even if it is also the dimmed one.
	 */
	private int dimmedPosition = -1;
	private int selectedPosition = -1;
	
	public PageGridAdapter() {
		pages = new ArrayList();
	}	
	
	public final void clearPages()
	{
		pages.clear();
	}
	
	public final void setDimmedPosition(int position)
	{
		this.dimmedPosition = position;
	}
	
	/**
	 * Copies the given items into the existing list, so later changes to the caller's list do not
	 * reach the grid.
	 */
	public final void setPages(List pages)
	{
		this.pages.clear();
		this.pages.addAll(pages);
	}
	
	/**
	 * Drops the cached context, the listener and the pages, but keeps the cached inflater.
	 */
	public final void reset() {
		context = null;
		listener = null;
		pages.clear();
	}
	
	public final void setSelectedPosition(int position)
	{
		this.selectedPosition = position;
	}
	
	@Override
	public final int getCount() {
		return pages != null? pages.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return pages != null ? pages.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(context == null)
			context = parent.getContext();
		
		if(inflater == null)
			inflater = LayoutInflater.from(context);
		
		PageViewHolder holder = null;
		if (convertView == null) {
			holder = new PageViewHolder(this);

			convertView = inflater.inflate(R.layout.gridview_item_page, null);
			holder.image = (ImageView) convertView.findViewById(R.id.img_page);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.img_selected);
			holder.frame = (ImageView) convertView.findViewById(R.id.img_select_frame);
			holder.title = (TextView) convertView.findViewById(R.id.txt_page_title);
			
			convertView.setTag(holder);
		} else {
			holder = (PageViewHolder)convertView.getTag();
		}

		// This relies on position being below getCount(), since no bounds check is done here.
		Page p = (Page)pages.get(position);
		
		// With selectedPosition 3 and dimmedPosition 3, cell 3 takes this branch: full alpha, the
		// check icon and frame shown, and a gray title.
		if(selectedPosition != -1 && selectedPosition == position)
		{
			if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH))
			{
				holder.image.setAlpha(1.0f);
			}
			holder.selectedIcon.setVisibility(View.VISIBLE);
			holder.frame.setVisibility(View.VISIBLE);
			holder.title.setTextColor(context.getResources().getColor(R.color.gray));
		}
		else {
			// Alpha is set only on Ice Cream Sandwich and later. Older versions show dimming by
			// drawing a transparent frame over the image instead. In both cases the title ends up
			// gray.
			if(dimmedPosition != -1 && dimmedPosition == position)
			{
				if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH))
				{
					holder.image.setAlpha(0.5f);
					holder.selectedIcon.setVisibility(View.INVISIBLE);
					holder.frame.setVisibility(View.INVISIBLE);
					holder.title.setTextColor(context.getResources().getColor(R.color.white));
				}
				else{
					holder.frame.setImageResource(R.drawable.gridview_transparent_bg);
					holder.selectedIcon.setVisibility(View.INVISIBLE);
					holder.frame.setVisibility(View.VISIBLE);
				}
				holder.title.setTextColor(context.getResources().getColor(R.color.gray));
			}
			else{
				if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH))
				{
					holder.image.setAlpha(1.0f);
				}
				holder.selectedIcon.setVisibility(View.INVISIBLE);
				
				holder.frame.setVisibility(View.INVISIBLE);
				holder.title.setTextColor(context.getResources().getColor(R.color.black));
			}
		}
		
		holder.image.setImageBitmap(p.loadThumbnail());
		holder.title.setText(p.getTitle());
		
		return convertView;
	}
}
