/*
 * List adapter over a caller-owned list, where each row is inflated from one layout and filled by
 * the subclass's createView through a ViewHolder. getView inflates only when no recycled row is
 * given. For a recycled row, the holder comes back from the row's tag, which the ViewHolder
 * constructor set.
 */
package com.jalvidor.lib.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> dataList;
    private final int itemLayoutId;

    /**
     * The list is kept by reference, so changes the caller makes appear on the next getCount or
     * getView.
     */
    public CommonAdapter(Context context, List<T> dataList, int itemLayoutId) {
        this.mContext = context;
        this.dataList = dataList;
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void createView(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        // Runs for fresh and recycled rows alike, so createView must set every view it uses;
        // otherwise a recycled row keeps the previous item's values.
        createView(holder, getItem(position));
        return holder.convertView;
    }
}
