package com.torvenix.chongya.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_app_details (written in the shape the data-binding compiler generates). */
public abstract class ActivityAppDetailsBinding extends ViewDataBinding {
  protected ActivityAppDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
