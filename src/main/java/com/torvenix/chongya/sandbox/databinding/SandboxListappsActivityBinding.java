/*
 * Exposes five views of a layout as final fields: a TitleActionBar, a RecyclerView, a
 * SideLetterBar and two TextViews. The constructor assigns each one once, in parameter order, from
 * the views a subclass passes in, and gives the root and observed-field count to ViewDataBinding.
 * Because the fields are final, they keep the same views for the binding's whole life.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.torvenix.chongya.sandbox.widget.SideLetterBar;
import com.torvenix.chongya.sandbox.widget.TitleActionBar;

/** Binding of layout sandbox_listapps_activity (written in the shape the data-binding compiler generates). */
public abstract class SandboxListappsActivityBinding extends ViewDataBinding {
  @NonNull
  public final TitleActionBar actionBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SideLetterBar sideBar;

  @NonNull
  public final TextView tvLetter;

  @NonNull
  public final TextView tvAddSelected;

  protected SandboxListappsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleActionBar actionBar, RecyclerView recyclerView, SideLetterBar sideBar, TextView tvLetter, TextView tvAddSelected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.recyclerView = recyclerView;
    this.sideBar = sideBar;
    this.tvLetter = tvLetter;
    this.tvAddSelected = tvAddSelected;
  }
}
