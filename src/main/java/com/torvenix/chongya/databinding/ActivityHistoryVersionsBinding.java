/*
 * Abstract base for the activity_history_versions binding that keeps the layout's back view and
 * list. The subclass pulls both out of the inflated layout and passes them to the constructor, and
 * each is set once in a final field.
 */
package com.torvenix.chongya.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_history_versions (written in the shape the data-binding compiler generates). */
public abstract class ActivityHistoryVersionsBinding extends ViewDataBinding {
  @NonNull
  public final View actionBarBack;

  @NonNull
  public final RecyclerView recyclerView;

  protected ActivityHistoryVersionsBinding(Object _bindingComponent, View _root, int _localFieldCount, View actionBarBack, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarBack = actionBarBack;
    this.recyclerView = recyclerView;
  }
}
