/*
 * Binds a cursor of items to grid cells that show a name, a lazily loaded image with a progress
 * bar, and, when enabled, a favorite checkbox. One cursor is shared by every method, so each read
 * of a column must come after a moveToPosition for the intended row: getView does this, and the
 * checkbox listener does it through getItem. Toggling a checkbox stores the new state in
 * favoriteIds, keyed by itemid, and writes the favorite flag through DBItemProt. Later bindings
 * prefer that map over the cursor's favorite column, which keeps the value it had when the cursor
 * was queried.
 */
package com.galdenix.bee.mobilepos.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.lazyloader.ImageLoaderNew;
import com.galdenix.bee.mobilepos.modelnew.DBItemProt;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBItemDataHolder;

import java.util.HashMap;

public class GVItemAdapter extends BaseAdapter {
	private Activity mContext;
	private Cursor mCursor;
	private LayoutInflater mInflater;
	public ImageLoaderNew imgLoader;
	
	/**
	 * Fixed at construction; for every cell it picks viewWithFavorite or viewWithoutFavorite.
	 */
	private boolean showFavorite;
	/**
	 * Column names are looked up on each bind. tvItemColumnName gives the label text.
	 * ivItemColumnName gives the image path, which is used both as the image view tag and as the
	 * path handed to the image loader.
	 */
	private String tvItemColumnName;
	private String ivItemColumnName;
	private String itemFavoriteColumnName;
	private String itemIdColumnName;
	
	/**
	 * Maps itemid to 1 or 0 for boxes toggled in this adapter, so a cell scrolled back into view
	 * shows the latest choice. This class never removes entries, including in setCursor.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Integer> favoriteIds = new HashMap<Integer, Integer>();
	/**
	 * A single listener is shared by all checkboxes; it finds its row from the Integer position
	 * that viewWithFavorite stores in the checkbox tag.
	 */
	CompoundButton.OnCheckedChangeListener cbOnCheckedChangeListener = 
			new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					CheckBox cb = (CheckBox) buttonView;
					// moves the cursor to the row the checkbox belongs to
					getItem((Integer) cb.getTag());
					// Recorded before the database write so that the next bind of this item reads
					// the map instead of the cursor's old value.
					favoriteIds.put(mCursor.getInt(mCursor.getColumnIndex("itemid")), isChecked ? 1 : 0);
					if (isChecked){
						// Only the item id and the favorite value, 1 here, are set; the rest are
						// null. The update is limited to rows whose itemid equals this row's
						// itemIdColumnName value.
						DBItemDataHolder itemFavoriteData = new DBItemDataHolder(
								mCursor.getInt(mCursor.getColumnIndex("itemid")),
								null,null,null,null,null,null,null,null,1,null);

						DBItemProt.getInstance().updateRecordInTable(itemFavoriteData, "itemid" + " = " + mCursor.getString(mCursor.getColumnIndex(itemIdColumnName)));
					
					} else{
						// Same update as above, but with favorite 0.
						DBItemDataHolder itemFavoriteData = new DBItemDataHolder(
								mCursor.getInt(mCursor.getColumnIndex("itemid")),
								null,null,null,null,null,null,null,null,0,null);
						String strCondition = "itemid" + " = " + mCursor.getString(mCursor.getColumnIndex(itemIdColumnName));
						DBItemProt.getInstance().updateRecordInTable(itemFavoriteData, strCondition);
					}
										
				}
			};
	
	/**
	 * The cursor must be open and non-null, because it is moved to its first row right away.
	 */
	public GVItemAdapter(Activity c,Cursor cursor, String ItemIdColumnName, String ItemFavoriteColumnName, String tvItemColumn, String ivItemColumn, boolean show){
		this.mContext = c;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mCursor = cursor;
		
		imgLoader = new ImageLoaderNew(c);
		this.showFavorite = show;
		this.tvItemColumnName = tvItemColumn;
		this.ivItemColumnName = ivItemColumn;
		this.itemFavoriteColumnName =  ItemFavoriteColumnName;
		this.itemIdColumnName = ItemIdColumnName;
		mCursor.moveToFirst();
	}
	
	/**
	 * Swaps the cursor without moving it or closing the old one. getView positions it per row, and
	 * notifyDataSetChanged is needed for the grid to redraw with the new rows.
	 */
	public void setCursor(Cursor newCursor){
		this.mCursor = newCursor;
	}
	
	@Override
	public int getCount() {
		return mCursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the shared cursor itself, positioned at the row; any later getItem or getView
		// moves it again.
		mCursor.moveToPosition(position);
		return mCursor;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions the cursor first; both view builders read the current row without moving it.
		getItem(position);
		return ((showFavorite)) ? viewWithFavorite(position, convertView, parent): viewWithoutFavorite(convertView, parent);
	}
	
	private View viewWithFavorite(int position, View convertView, ViewGroup parent){
		View rowView = convertView;
		
		// Inflates only when no recycled cell is passed in; the holder caches child views so
		// recycled cells skip findViewById.
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.incl_gvitem_item, parent, false);
			GVViewHolder viewHolder = new GVViewHolder();
			viewHolder.tvItem = (TextView) rowView.findViewById(R.id.incl_gvitems_item_tvItem);
			viewHolder.ivItem = (ImageView) rowView.findViewById(R.id.incl_gvitems_item_ivItem);
			viewHolder.pbItem = (ProgressBar) rowView.findViewById(R.id.incl_gvitems_item_pbItem);
			viewHolder.cbFavorite = (CheckBox) rowView.findViewById(R.id.incl_gvitems_cbFavorite);
			rowView.setTag(viewHolder);
		}

		GVViewHolder holder = (GVViewHolder) rowView.getTag();
		holder.tvItem.setText(mCursor.getString(mCursor.getColumnIndex(tvItemColumnName)));

		holder.ivItem.setTag(mCursor.getString(mCursor.getColumnIndex(ivItemColumnName)));
		holder.cbFavorite.setVisibility(CheckBox.VISIBLE);
		// a recycled row still has the listener attached; detach it so binding doesn't write to the database
		holder.cbFavorite.setOnCheckedChangeListener(null);
		// A null from the map means the item was not toggled here, so the cursor's favorite column
		// decides, and any value other than 1 shows unchecked. Example: the cursor holds 0 but the
		// user checked the box earlier; the map holds 1, so the box shows checked.
		Integer savedFavorite = favoriteIds.get(mCursor.getInt(mCursor.getColumnIndex("itemid")));
		int favorite = (savedFavorite != null) ? savedFavorite : mCursor.getInt(mCursor.getColumnIndex(itemFavoriteColumnName));
		if (favorite == 1){
			holder.cbFavorite.setChecked(true);
		}else{
			holder.cbFavorite.setChecked(false);
		}
		// The position must be in the tag before the listener is reattached, because the listener
		// reads it to move the cursor.
		holder.cbFavorite.setTag(position);
		
		holder.cbFavorite.setOnCheckedChangeListener(cbOnCheckedChangeListener);
		
		// Repositions the shared cursor to this row before reading the image path.
		mCursor.moveToPosition(position);
	    imgLoader.displayImage(holder.ivItem, holder.pbItem,
	    	mCursor.getString(mCursor.getColumnIndex(ivItemColumnName)));
	    
	    return rowView;
	}
	
	private View viewWithoutFavorite(View convertView, ViewGroup parent){
		View rowView = convertView;
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.incl_gvitem_item, parent, false);
			GVViewHolder viewHolder = new GVViewHolder();
			viewHolder.tvItem = (TextView) rowView.findViewById(R.id.incl_gvitems_item_tvItem);
			viewHolder.ivItem = (ImageView) rowView.findViewById(R.id.incl_gvitems_item_ivItem);
			viewHolder.pbItem = (ProgressBar) rowView.findViewById(R.id.incl_gvitems_item_pbItem);
			viewHolder.cbFavorite = (CheckBox) rowView.findViewById(R.id.incl_gvitems_cbFavorite);
			rowView.setTag(viewHolder);
		}
		
		GVViewHolder holder = (GVViewHolder) rowView.getTag();
		holder.tvItem.setText(mCursor.getString(mCursor.getColumnIndex(tvItemColumnName)));

		holder.ivItem.setTag(mCursor.getString(mCursor.getColumnIndex(ivItemColumnName)));
		
		// INVISIBLE keeps the checkbox's space, so cells have the same layout in both modes.
		holder.cbFavorite.setVisibility(CheckBox.INVISIBLE);
		
		imgLoader.displayImage(holder.ivItem, holder.pbItem, 
		    	mCursor.getString(mCursor.getColumnIndex(ivItemColumnName)));
		
		return rowView;
	}
	
	static class GVViewHolder {
		public TextView tvItem;
		public ImageView ivItem;
		public ProgressBar pbItem;
		public CheckBox cbFavorite;
	}
}
