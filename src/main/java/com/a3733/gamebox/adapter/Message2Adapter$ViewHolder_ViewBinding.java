/*
 * Looks up each child view of a message row by resource id and stores it in the matching field of
 * a Message2Adapter.ViewHolder, so the holder can fill the row in onBind. The constructor does all
 * the lookups at once. unbind then nulls the same eight fields so the holder stops referencing the
 * row's views.
 */
package com.a3733.gamebox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

public class Message2Adapter$ViewHolder_ViewBinding implements Unbinder {
  public Message2Adapter.ViewHolder target;

  @UiThread
  public Message2Adapter$ViewHolder_ViewBinding(Message2Adapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the row layout or the view is not of
    // the given class; the quoted field name appears in that error.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    // tvArrowMore and redMessagePoint are declared as plain View, so they are looked up without a
    // class cast.
    target.tvArrowMore = Utils.findRequiredView(source, R.id.tvArrowMore, "field 'tvArrowMore'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.redMessagePoint = Utils.findRequiredView(source, R.id.redMessagePoint, "field 'redMessagePoint'");
    target.llCode = Utils.findRequiredViewAsType(source, R.id.llCode, "field 'llCode'", LinearLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Message2Adapter.ViewHolder target = this.target;
    // Binding can be cleared only once; because target is nulled below, a second unbind call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvArrowMore = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.redMessagePoint = null;
    target.llCode = null;
    target.tvCode = null;
  }
}
