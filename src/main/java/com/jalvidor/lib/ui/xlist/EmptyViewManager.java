/*
 * Adds a centred TextView beside a ListView as its empty view and switches it between a loading
 * text and a no-data text with an image. A tap does something only in the no-data state: it
 * returns the view to loading and asks the listener to retry. Because the state is already
 * loading, repeated taps during a retry start nothing more.
 */
package com.jalvidor.lib.ui.xlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表为空时代替列表显示：加载中，或无数据（文字 + 图片，点击重试）
 */
public class EmptyViewManager {

    public enum EmptyEnum {
        EMPTY_NORMAL, EMPTY_NODATA
    }

    public interface EmptyListener {
        void doRetry();
    }

    private final TextView emptyView;
    private EmptyListener emptyListener;
    private EmptyEnum type = EmptyEnum.EMPTY_NORMAL;
    private String noDataText;
    private Drawable noDataImage;

    /**
     * The list must already have a parent ViewGroup. The text view is added to that parent at full
     * size, and the ListView shows it only while the adapter is empty.
     */
    public EmptyViewManager(Context context, ListView listView) {
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(emptyView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == EmptyEnum.EMPTY_NODATA && emptyListener != null) {
                    setType(EmptyEnum.EMPTY_NORMAL);
                    emptyListener.doRetry();
                }
            }
        });
        setType(EmptyEnum.EMPTY_NORMAL);
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    /**
     * The text and image are only stored here; they appear on the next setType(EMPTY_NODATA).
     */
    public void setNoDataDefault(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setNoDataImage(Drawable noDataImage) {
        this.noDataImage = noDataImage;
    }

    public void setType(EmptyEnum type) {
        this.type = type;
        boolean noData = type == EmptyEnum.EMPTY_NODATA;
        emptyView.setText(noData ? noDataText : "加载中…");
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, noData ? noDataImage : null, null, null);
    }
}
