/*
 * Binds the date text view of a browse-record date header row to its holder, and clears that
 * reference on unbind.
 */
package com.a3733.gamebox.ui.browse.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

public class MyBrowseRecordAdapter$LineHolder_ViewBinding implements Unbinder {
  public MyBrowseRecordAdapter.LineHolder target;

  @UiThread
  public MyBrowseRecordAdapter$LineHolder_ViewBinding(MyBrowseRecordAdapter.LineHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming the field if the row view has no tvBrowseDate of type
    // TextView.
    target.tvBrowseDate = Utils.findRequiredViewAsType(source, R.id.tvBrowseDate, "field 'tvBrowseDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBrowseRecordAdapter.LineHolder target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBrowseDate = null;
  }
}
