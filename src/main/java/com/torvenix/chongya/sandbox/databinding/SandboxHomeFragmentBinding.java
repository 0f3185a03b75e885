/*
 * Exposes six views of a layout as final fields: a plain View, a ModHomeActionBar, two TextViews,
 * a SmartRefreshLayout and a RecyclerView. Each is assigned once from the constructor argument of
 * the same name. The base ViewDataBinding gets the root and the observed-field count.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvenix.chongya.sandbox.widget.ModHomeActionBar;

/** Binding of layout sandbox_home_fragment (written in the shape the data-binding compiler generates). */
public abstract class SandboxHomeFragmentBinding extends ViewDataBinding {
  /**
   * Declared as View rather than a subclass, so whatever view class the layout uses at this id
   * fits.
   */
  @NonNull
  public final View statusBarFix;

  @NonNull
  public final ModHomeActionBar mbActionbar;

  @NonNull
  public final TextView tvPermission;

  @NonNull
  public final SmartRefreshLayout modRefreshLayout;

  @NonNull
  public final RecyclerView virtualRecyclerView;

  @NonNull
  public final TextView addLocalHint;

  protected SandboxHomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, View statusBarFix, ModHomeActionBar mbActionbar, TextView tvPermission, SmartRefreshLayout modRefreshLayout, RecyclerView virtualRecyclerView, TextView addLocalHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusBarFix = statusBarFix;
    this.mbActionbar = mbActionbar;
    this.tvPermission = tvPermission;
    this.modRefreshLayout = modRefreshLayout;
    this.virtualRecyclerView = virtualRecyclerView;
    this.addLocalHint = addLocalHint;
  }
}
