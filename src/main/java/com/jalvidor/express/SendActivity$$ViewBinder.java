/*
 * Connects each widget field of a SendActivity to its view in the layout, and later lets go of
 * them. bind finds fifteen views by resource id in the given source and casts each one to its
 * field's declared type. unbind sets those same fields back to null. The fields are assigned
 * directly, so they cannot be private and this class must stay in the activity's package.
 */
package com.jalvidor.express;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Typed on T extends SendActivity, so a subclass of the activity can reuse this binder.
 */
public class SendActivity$$ViewBinder<T extends SendActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All fifteen views are required, and findRequiredView reports the quoted field description when
   * an id is not found. A layout missing any of these ids therefore fails here, when the views are
   * bound, rather than with a null later on. One local view is reused for every lookup.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView turns the found view into the field's type, here an EditText. It uses the same
    // description string in its error if the types do not match.
    view = finder.findRequiredView(source, R.id.et_pkg, "field 'etPkg'");
    target.etPkg = finder.castView(view, R.id.et_pkg, "field 'etPkg'");
    view = finder.findRequiredView(source, R.id.et_weight, "field 'etWeight'");
    target.etWeight = finder.castView(view, R.id.et_weight, "field 'etWeight'");
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.et_send_mobile, "field 'etSendMobile'");
    target.etSendMobile = finder.castView(view, R.id.et_send_mobile, "field 'etSendMobile'");
    view = finder.findRequiredView(source, R.id.et_receiver_mobile, "field 'etReceiverMobile'");
    target.etReceiverMobile = finder.castView(view, R.id.et_receiver_mobile, "field 'etReceiverMobile'");
    view = finder.findRequiredView(source, R.id.cb_arrive_pay, "field 'cbArrivePay'");
    target.cbArrivePay = finder.castView(view, R.id.cb_arrive_pay, "field 'cbArrivePay'");
    view = finder.findRequiredView(source, R.id.cb_under_pay, "field 'cbUnderPay'");
    target.cbUnderPay = finder.castView(view, R.id.cb_under_pay, "field 'cbUnderPay'");
    view = finder.findRequiredView(source, R.id.cb_insurance, "field 'cbInsurance'");
    target.cbInsurance = finder.castView(view, R.id.cb_insurance, "field 'cbInsurance'");
    view = finder.findRequiredView(source, R.id.et_under_pay, "field 'etUnderPay'");
    target.etUnderPay = finder.castView(view, R.id.et_under_pay, "field 'etUnderPay'");
    view = finder.findRequiredView(source, R.id.et_insurance, "field 'etInsurance'");
    target.etInsurance = finder.castView(view, R.id.et_insurance, "field 'etInsurance'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    view = finder.findRequiredView(source, R.id.ti_under_pay, "field 'tiUnderPay'");
    target.tiUnderPay = finder.castView(view, R.id.ti_under_pay, "field 'tiUnderPay'");
    view = finder.findRequiredView(source, R.id.ti_insurance, "field 'tiInsurance'");
    target.tiInsurance = finder.castView(view, R.id.ti_insurance, "field 'tiInsurance'");
    view = finder.findRequiredView(source, R.id.sp_area, "field 'spArea'");
    target.spArea = finder.castView(view, R.id.sp_area, "field 'spArea'");
    view = finder.findRequiredView(source, R.id.tv_express_no, "field 'tvExpressNo'");
    target.tvExpressNo = finder.castView(view, R.id.tv_express_no, "field 'tvExpressNo'");
  }

  /**
   * Nulls every field that bind sets, in the same order, so the activity no longer holds its
   * views. Any field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.etPkg = null;
    target.etWeight = null;
    target.etPrice = null;
    target.etSendMobile = null;
    target.etReceiverMobile = null;
    target.cbArrivePay = null;
    target.cbUnderPay = null;
    target.cbInsurance = null;
    target.etUnderPay = null;
    target.etInsurance = null;
    target.tvSubmit = null;
    target.tiUnderPay = null;
    target.tiInsurance = null;
    target.spArea = null;
    target.tvExpressNo = null;
  }
}
