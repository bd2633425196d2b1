/*
 * Binds the eleven views of a coupon row's layout onto the matching fields of
 * CouponNewAdapter.Holder and later clears them. The constructor looks up each view by id in the
 * row's root view and writes it straight into the holder's package-visible fields, and unbind()
 * reverses that by nulling every field. The two methods must be called in that order, and unbind()
 * may run only once per binding.
 */
package com.a3733.gamebox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.widget.ExpandableTextView;

public class CouponNewAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind(), which also marks the binding as cleared.
   */
  public CouponNewAdapter.Holder target;

  @UiThread
  public CouponNewAdapter$Holder_ViewBinding(CouponNewAdapter.Holder target, View source) {
    this.target = target;

    // ButterKnife's required lookups throw when an id is missing from the layout, so a layout
    // lacking any of these views fails here instead of leaving a null field.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.tvYuan = Utils.findRequiredViewAsType(source, R.id.tvYuan, "field 'tvYuan'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvReachMoney = Utils.findRequiredViewAsType(source, R.id.tvReachMoney, "field 'tvReachMoney'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tvAction, "field 'tvAction'", TextView.class);
    target.ivActionSign = Utils.findRequiredViewAsType(source, R.id.ivActionSign, "field 'ivActionSign'", ImageView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", ExpandableTextView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagView'", ImageView.class);
    target.tvUseDetail = Utils.findRequiredView(source, R.id.tvUseDetail, "field 'tvUseDetail'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponNewAdapter.Holder target = this.target;
    // A second unbind() finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tvYuan = null;
    target.tvMoney = null;
    target.tvReachMoney = null;
    target.tvTitle = null;
    target.tvPeriod = null;
    target.tvAction = null;
    target.ivActionSign = null;
    target.tvRemark = null;
    target.tagView = null;
    target.tvUseDetail = null;
  }
}
