/*
 * Looks up the icon, title and summary views of a browse-record game row and stores them on its
 * holder. Unbind drops all three references and can run only once.
 */
package com.a3733.gamebox.ui.browse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

public class MyBrowseRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MyBrowseRecordAdapter.ViewHolder target;

  @UiThread
  public MyBrowseRecordAdapter$ViewHolder_ViewBinding(MyBrowseRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row view lacks that id or the view has another type, so the layout
    // must provide all three.
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.ivGameIcon, "field 'ivGameIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvBriefContent = Utils.findRequiredViewAsType(source, R.id.tvBriefContent, "field 'tvBriefContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBrowseRecordAdapter.ViewHolder target = this.target;
    // Unbinding twice throws because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGameIcon = null;
    target.tvTitle = null;
    target.tvBriefContent = null;
  }
}
