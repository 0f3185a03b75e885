/*
 * Exposes a layout's hint text view and its RecyclerView as final fields, which the constructor
 * assigns once from the views a subclass supplies; the base ViewDataBinding receives the root and
 * the count of observed fields.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of layout fragment_sandbox_app (written in the shape the data-binding compiler generates). */
public abstract class FragmentSandboxAppBinding extends ViewDataBinding {
  @NonNull
  public final TextView spaceHint;

  @NonNull
  public final RecyclerView appRecycler;

  protected FragmentSandboxAppBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView spaceHint, RecyclerView appRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spaceHint = spaceHint;
    this.appRecycler = appRecycler;
  }
}
