/*
 * Gives callers the play-space layout's four id'd views, including a RecyclerView, as typed final
 * fields; the Impl subclass looks them up by id and passes them in.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of layout activity_play_space (written in the shape the data-binding compiler generates). */
public abstract class ActivityPlaySpaceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionBarBack;

  @NonNull
  public final TextView createSpace;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView click;

  /**
   * Parameters follow the field order, and each field is assigned exactly once; the subclass
   * passes 0 observable fields.
   */
  protected ActivityPlaySpaceBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView actionBarBack, TextView createSpace, RecyclerView recyclerView, TextView click) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarBack = actionBarBack;
    this.createSpace = createSpace;
    this.recyclerView = recyclerView;
    this.click = click;
  }
}
