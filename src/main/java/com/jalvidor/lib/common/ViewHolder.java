/*
 * Holds one row view and caches child lookups by id. The constructor stores the holder as the
 * row's tag, which is how CommonAdapter finds it again when the row is reused.
 */
package com.jalvidor.lib.common;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
