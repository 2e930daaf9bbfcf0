/*
 * Feeds a slide-out menu list from two parallel arrays, one of titles and one of icon resources,
 * where the entry at index i of each array makes up row i. getView inflates a row only when the
 * list has no recycled view to offer. It caches the row's icon and text views in a holder stored
 * as the row's tag, then binds the icon and title for the requested position.
 */
package com.galdenix.bee.mobilepos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;

public class MainSlideMenuAdapter extends BaseAdapter {

	String[] menuTitle;
	Integer[] menuIconRes;
	LayoutInflater inflater;
	
	/**
	 * Both arrays are kept as given, and menuIconRes must be at least as long as menuTitle because
	 * getCount reads only the title array.
	 */
	public MainSlideMenuAdapter(Context context, String[] menuTitle, Integer[] menuIconRes) {
		
		this.menuTitle	= menuTitle;
		this.menuIconRes= menuIconRes;
		this.inflater 	= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return menuTitle.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		View rowView	= view;
		// A recycled row already carries its holder, so findViewById runs only once for each new
		// row.
		if (rowView	== null) {
			
			rowView	= inflater.inflate(R.layout.main_slidemenu_item, parent, false);
			
			MainSlideMenuAdapterViewHolder viewHolder	= new MainSlideMenuAdapterViewHolder();
			
			viewHolder.ivMenuItemIcon 	= (ImageView) rowView.findViewById(R.id.main_slidemenu_item_ivMenuItemIcon);
			viewHolder.tvMenuItem 		= (TextView) rowView.findViewById(R.id.main_slidemenu_item_tvMenuItem);
			
			rowView.setTag(viewHolder);
		}
		
		MainSlideMenuAdapterViewHolder holder =	(MainSlideMenuAdapterViewHolder) rowView.getTag();
		holder.ivMenuItemIcon.setImageResource(menuIconRes[position]);
		holder.tvMenuItem.setText(menuTitle[position]);
		
		return rowView;
	}
	
	/**
	 * Holds a row's child views so that later binds skip the lookups.
	 */
	static class MainSlideMenuAdapterViewHolder {
		
		public ImageView ivMenuItemIcon;
		public TextView tvMenuItem;
	}
}
