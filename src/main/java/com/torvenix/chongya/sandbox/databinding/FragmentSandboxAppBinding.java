package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout fragment_sandbox_app (written in the shape the data-binding compiler generates). */
public abstract class FragmentSandboxAppBinding extends ViewDataBinding {
  protected FragmentSandboxAppBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
