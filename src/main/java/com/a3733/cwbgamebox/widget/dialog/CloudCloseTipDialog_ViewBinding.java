package com.a3733.cwbgamebox.widget.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.widget.dialog.CommonDialog_ViewBinding;

public class CloudCloseTipDialog_ViewBinding extends CommonDialog_ViewBinding {
  private CloudCloseTipDialog target;

  @UiThread
  public CloudCloseTipDialog_ViewBinding(CloudCloseTipDialog target, View source) {
    super(target, source);
    this.target = target;
    target.cbNoTips = Utils.findRequiredViewAsType(source, R.id.cbNoTips, "field 'cbNoTips'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CloudCloseTipDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Drops the view reference so the dialog no longer holds the view after unbinding.
    target.cbNoTips = null;
    super.unbind();
  }
}
