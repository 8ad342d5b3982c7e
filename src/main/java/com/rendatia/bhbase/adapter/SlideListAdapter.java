/*
 * Wraps another ListAdapter and tells the AbListAdapter superclass which child views, found by
 * fixed ids inside each row, serve as the expand toggle, the expandable area and the arrow. The
 * boolean given at construction is returned unchanged by getExpandableFlag.
 */
package com.rendatia.bhbase.adapter;

import android.view.View;
import android.widget.ListAdapter;

public class SlideListAdapter extends AbListAdapter {
	
    private int toggle_button_id;
    private int expandable_view_id;
    private int expandable_arrow_id;
    private boolean mFlag;

    public SlideListAdapter(ListAdapter wrapped, int toggle_button_id, int expandable_view_id,int expandable_arrow_id,boolean flag) {
            super(wrapped);
            this.toggle_button_id = toggle_button_id;
            this.expandable_view_id = expandable_view_id;
            this.expandable_arrow_id = expandable_arrow_id;
            mFlag =flag;

    }

    @Override
    public View getExpandToggleButton(View parent) {
            // Searches only the given row; findViewById returns null when that row's layout has no
            // view with this id.
            return parent.findViewById(toggle_button_id);
    }

    @Override
    public View getExpandableView(View parent) {
            return parent.findViewById(expandable_view_id);
    }

    @Override
    public View getExpandableArrow(View parent) {
            return parent.findViewById(expandable_arrow_id);
    }

    @Override
    public boolean getExpandableFlag() {
            return mFlag;

    }
}
