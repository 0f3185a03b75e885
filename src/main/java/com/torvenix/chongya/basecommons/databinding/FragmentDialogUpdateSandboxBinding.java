/*
 * Holds the five views of the update dialog layout as final fields: title, close icon, version
 * text, update info and start text. The implementation class finds them in the inflated tree and
 * passes them to the constructor, which sets each field once.
 */
package com.torvenix.chongya.basecommons.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout fragment_dialog_update_sandbox (written in the shape the data-binding compiler generates). */
public abstract class FragmentDialogUpdateSandboxBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvAppVersionCode;

  @NonNull
  public final TextView tvFragmentUpdateUpdateInfo;

  @NonNull
  public final TextView tvFragmentUpdateStart;

  /**
   * The view arguments must come in the order the implementation casts its slots 1 to 5;
   * _localFieldCount goes to ViewDataBinding unchanged, and the implementation passes 0.
   */
  protected FragmentDialogUpdateSandboxBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle, ImageView ivClose, TextView tvAppVersionCode, TextView tvFragmentUpdateUpdateInfo, TextView tvFragmentUpdateStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.ivClose = ivClose;
    this.tvAppVersionCode = tvAppVersionCode;
    this.tvFragmentUpdateUpdateInfo = tvFragmentUpdateUpdateInfo;
    this.tvFragmentUpdateStart = tvFragmentUpdateStart;
  }
}
