/*
 * Adapter for the slide menu list that pairs a title and an icon resource id at each position. It
 * reuses row views through a tag-stored view holder.
 */
package com.galdenix.bee.mobilepos.slidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;

public class SlideMenuAdapter extends BaseAdapter {

	LayoutInflater inflater;
	String[] menuTitle;
	/**
	 * Must be at least as long as menuTitle, since getView indexes both arrays with the same
	 * position.
	 */
	Integer[] menuIconRes;
	
	public SlideMenuAdapter(Context context, String[] menuInfos, Integer[] menuIconResources) {
		this.menuTitle = menuInfos;
		this.menuIconRes = menuIconResources;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Swaps both arrays without notifying observers, so the caller must trigger a list refresh for
	 * the change to show.
	 */
	public void setMenu(String[] menuTitle, Integer[] menuIconRes) {
		this.menuTitle = menuTitle;
		this.menuIconRes = menuIconRes;
	}
	
	@Override
	public int getCount() {
		// The row count comes from the titles array alone.
		return menuTitle.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed, so callers must work from the position or id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids change if the arrays are reordered.
		return position;
	}

	static class MainSlideMenuAdapterViewHolder {
		public ImageView ivMenuItemIcon;
		public TextView tvMenuItem;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and findViewById run only for new rows; recycled rows reuse the holder stored
		// in their tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.slidemenu_item, parent, false);
			MainSlideMenuAdapterViewHolder holder = new MainSlideMenuAdapterViewHolder();
			holder.ivMenuItemIcon = (ImageView) convertView.findViewById(R.id.slidemenu_item_ivMenuItemIcon);
			holder.tvMenuItem = (TextView) convertView.findViewById(R.id.slidemenu_item_tvMenuItem);
			convertView.setTag(holder);
		}
		
		// Both branches reach here with a tagged view, so the holder is never null.
		MainSlideMenuAdapterViewHolder holder = (MainSlideMenuAdapterViewHolder) convertView.getTag();
		holder.ivMenuItemIcon.setImageResource(menuIconRes[position]);
		holder.tvMenuItem.setText(menuTitle[position]);
		return convertView;
	}

}
