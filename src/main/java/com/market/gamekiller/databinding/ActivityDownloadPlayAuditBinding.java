/*
 * Holds typed, non-null-annotated references to the two tagged views of the
 * activity_download_play_audit layout, a back image and a switch, set once by the subclass
 * constructor.
 */
package com.market.gamekiller.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_download_play_audit (written in the shape the data-binding compiler generates). */
public abstract class ActivityDownloadPlayAuditBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionBarBack;

  @NonNull
  public final Switch swCloud;

  protected ActivityDownloadPlayAuditBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView actionBarBack, Switch swCloud) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarBack = actionBarBack;
    this.swCloud = swCloud;
  }
}
