/*
 * Holds the two views of the fragment_game_home layout as final fields, set once by the subclass
 * constructor: a pull-to-refresh container and the list inside it.
 */
package com.torvenix.chongya.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout fragment_game_home (written in the shape the data-binding compiler generates). */
public abstract class FragmentGameHomeBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The views arrive already found, in the order refreshLayout, recycler.
   */
  protected FragmentGameHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, SmartRefreshLayout refreshLayout, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.recycler = recycler;
  }
}
