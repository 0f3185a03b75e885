package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_mod_download_install (written in the shape the data-binding compiler generates). */
public abstract class ActivityModDownloadInstallBinding extends ViewDataBinding {
  protected ActivityModDownloadInstallBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
