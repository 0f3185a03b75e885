/*
 * Holds typed references to the nine tagged views of the activity_developer layout: a back image,
 * two text views and six switches. The concrete subclass finds them once under the root view and
 * hands them to this constructor, so screen code reads these final, non-null-annotated fields
 * instead of looking views up.
 */
package com.market.gamekiller.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_developer (written in the shape the data-binding compiler generates). */
public abstract class ActivityDeveloperBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionBarBack;

  @NonNull
  public final TextView tvAppInfo;

  @NonNull
  public final Switch swCloud;

  @NonNull
  public final Switch swAdv;

  @NonNull
  public final Switch swLog;

  @NonNull
  public final TextView tvTestInfo;

  @NonNull
  public final Switch swResetColose;

  @NonNull
  public final Switch swResetCO;

  @NonNull
  public final Switch swResetOpen;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass passes 0.
   */
  protected ActivityDeveloperBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView actionBarBack, TextView tvAppInfo, Switch swCloud, Switch swAdv, Switch swLog, TextView tvTestInfo, Switch swResetColose, Switch swResetCO, Switch swResetOpen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarBack = actionBarBack;
    this.tvAppInfo = tvAppInfo;
    this.swCloud = swCloud;
    this.swAdv = swAdv;
    this.swLog = swLog;
    this.tvTestInfo = tvTestInfo;
    this.swResetColose = swResetColose;
    this.swResetCO = swResetCO;
    this.swResetOpen = swResetOpen;
  }
}
