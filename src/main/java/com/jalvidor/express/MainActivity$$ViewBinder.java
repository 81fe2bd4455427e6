/*
 * Connects the nine view fields of a MainActivity to the views with matching IDs, and later
 * releases them. bind reads each view through the finder once the layout is in place. unbind sets
 * every field back to null so the activity no longer holds the views.
 */
package com.jalvidor.express;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the field if the ID is absent. castView
   * converts the found view to the field's declared type, so a layout change that removes or
   * retypes a view fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'tvScan'");
    target.tvScan = finder.castView(view, R.id.tv_scan, "field 'tvScan'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.tv_pending, "field 'tvPending'");
    target.tvPending = finder.castView(view, R.id.tv_pending, "field 'tvPending'");
    view = finder.findRequiredView(source, R.id.tv_delivery, "field 'tvDelivery'");
    target.tvDelivery = finder.castView(view, R.id.tv_delivery, "field 'tvDelivery'");
    view = finder.findRequiredView(source, R.id.tv_signed, "field 'tvSigned'");
    target.tvSigned = finder.castView(view, R.id.tv_signed, "field 'tvSigned'");
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tvHistory'");
    target.tvHistory = finder.castView(view, R.id.tv_history, "field 'tvHistory'");
    view = finder.findRequiredView(source, R.id.tv_scan_to, "field 'tvScanTo'");
    target.tvScanTo = finder.castView(view, R.id.tv_scan_to, "field 'tvScanTo'");
  }

  /**
   * Clears exactly the fields that bind fills; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tvAccount = null;
    target.tvScan = null;
    target.etInput = null;
    target.tvSearch = null;
    target.tvPending = null;
    target.tvDelivery = null;
    target.tvSigned = null;
    target.tvHistory = null;
    target.tvScanTo = null;
  }
}
