/*
 * Binds the fragment's recyclerView field to the required HMRecyclerView found by id in the source
 * view. unbind drops both the fragment reference and that field, so a second call finds the
 * reference null and throws IllegalStateException.
 */
package com.a3733.gamebox.ui.browse.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.gamebox.R;

public class MyBrowseRecordFragment_ViewBinding implements Unbinder {
  public MyBrowseRecordFragment fragment;

  @UiThread
  public MyBrowseRecordFragment_ViewBinding(MyBrowseRecordFragment fragment, View source) {
    this.fragment = fragment;

    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", HMRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBrowseRecordFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.recyclerView = null;
  }
}
