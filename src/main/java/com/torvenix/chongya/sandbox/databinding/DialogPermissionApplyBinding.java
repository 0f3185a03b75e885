/*
 * Holds two text views of a layout as final fields, which the constructor sets once from the views
 * a subclass passes in, tvCancel first and tvConfirm second.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout dialog_permission_apply (written in the shape the data-binding compiler generates). */
public abstract class DialogPermissionApplyBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  protected DialogPermissionApplyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvCancel, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }
}
