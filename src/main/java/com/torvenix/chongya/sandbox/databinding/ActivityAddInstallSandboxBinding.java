package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_add_install_sandbox (written in the shape the data-binding compiler generates). */
public abstract class ActivityAddInstallSandboxBinding extends ViewDataBinding {
  protected ActivityAddInstallSandboxBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
