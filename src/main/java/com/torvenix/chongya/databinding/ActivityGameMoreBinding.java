package com.torvenix.chongya.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_game_more (written in the shape the data-binding compiler generates). */
public abstract class ActivityGameMoreBinding extends ViewDataBinding {
  protected ActivityGameMoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
