/*
 * Abstract base for the activity_loading binding that holds advLayout as a FrameLayout,
 * splashContainer as an ImageView and advOpenTimeTv as a TextView. The subclass finds each view in
 * the inflated layout and hands it to the constructor, which keeps it in a final field.
 */
package com.torvenix.chongya.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_loading (written in the shape the data-binding compiler generates). */
public abstract class ActivityLoadingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout advLayout;

  @NonNull
  public final ImageView splashContainer;

  @NonNull
  public final TextView advOpenTimeTv;

  protected ActivityLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout advLayout, ImageView splashContainer, TextView advOpenTimeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advLayout = advLayout;
    this.splashContainer = splashContainer;
    this.advOpenTimeTv = advOpenTimeTv;
  }
}
