/*
 * Holds the six views of the download dialog's layout as typed final fields and offers a static
 * inflate that builds that layout through the data-binding library and returns its binding typed
 * as this class.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torvenix.chongya.sandbox.R;

/** Binding of layout dialog_download_sandbox (written in the shape the data-binding compiler generates). */
public abstract class DialogDownloadSandboxBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvInstall;

  @NonNull
  public final LinearLayout ivFragmentUpdateRl;

  @NonNull
  public final ProgressBar pbProgressButtonProgressBar;

  @NonNull
  public final TextView tvFragmentUpdateUpdate;

  /**
   * Fields are final and set once, in parameter order, from the views the concrete binding found.
   */
  protected DialogDownloadSandboxBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvContent, TextView tvCancel, TextView tvInstall, LinearLayout ivFragmentUpdateRl, ProgressBar pbProgressButtonProgressBar, TextView tvFragmentUpdateUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.tvCancel = tvCancel;
    this.tvInstall = tvInstall;
    this.ivFragmentUpdateRl = ivFragmentUpdateRl;
    this.pbProgressButtonProgressBar = pbProgressButtonProgressBar;
    this.tvFragmentUpdateUpdate = tvFragmentUpdateUpdate;
  }

  @NonNull
  public static DialogDownloadSandboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The binding is built with the app's default DataBindingComponent, which stays null unless
    // one was set.
    return ViewDataBinding.<DialogDownloadSandboxBinding>inflateInternal(inflater, R.layout.dialog_download_sandbox, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
