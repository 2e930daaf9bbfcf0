/*
 * A cursor-backed list adapter that reports each row's id from a column the caller names, not the
 * default id column, so item click and selection callbacks receive that column's value.
 */
package com.galdenix.bee.mobilepos.util;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

public class CustomSimpleCursorAdapter extends SimpleCursorAdapter {
	String primaryColumn;
    public CustomSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, String primaryColumn) {
         super(context, layout, c, from, to);
         this.primaryColumn = primaryColumn;
    }
    // uses the value of the primary column as the item id
    @Override
    public long getItemId(int position) {
         // Moves the cursor the adapter shares, leaving it at this position for the caller.
         getCursor().moveToPosition(position);
         // getColumnIndex returns -1 for an absent column, so primaryColumn must be in the
         // cursor's projection.
         return getCursor().getInt(getCursor().getColumnIndex(primaryColumn));
    }
}
