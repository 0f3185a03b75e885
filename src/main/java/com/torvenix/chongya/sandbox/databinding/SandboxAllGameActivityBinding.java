/*
 * Exposes the layout's TitleActionBar and RecyclerView as final fields. Each is assigned once in
 * the constructor from a view the subclass supplies, and the base class takes the root and the
 * count of observed fields.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.torvenix.chongya.sandbox.widget.TitleActionBar;

/** Binding of layout sandbox_all_game_activity (written in the shape the data-binding compiler generates). */
public abstract class SandboxAllGameActivityBinding extends ViewDataBinding {
  @NonNull
  public final TitleActionBar actionBar;

  @NonNull
  public final RecyclerView recyclerView;

  protected SandboxAllGameActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleActionBar actionBar, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.recyclerView = recyclerView;
  }
}
