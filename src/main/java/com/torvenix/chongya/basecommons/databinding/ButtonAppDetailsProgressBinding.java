/*
 * Holds typed references to the button_app_details_progress layout's progress bar and status text.
 * The subclass constructor sets both once from the views found under the root, so callers update
 * them without lookups.
 */
package com.torvenix.chongya.basecommons.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout button_app_details_progress (written in the shape the data-binding compiler generates). */
public abstract class ButtonAppDetailsProgressBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar appProgressBar;

  @NonNull
  public final TextView tvAppStatus;

  protected ButtonAppDetailsProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar appProgressBar, TextView tvAppStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appProgressBar = appProgressBar;
    this.tvAppStatus = tvAppStatus;
  }
}
