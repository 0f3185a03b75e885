/*
 * Holds typed references to the three tagged views of the activity_download_play_setting layout: a
 * back image, a title text and a switch. The subclass constructor fills these final fields once
 * from the mapped views, so screens use them without looking views up.
 */
package com.market.gamekiller.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_download_play_setting (written in the shape the data-binding compiler generates). */
public abstract class ActivityDownloadPlaySettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionBarBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final Switch videoPlaySwitch;

  protected ActivityDownloadPlaySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView actionBarBack, TextView tvTitle, Switch videoPlaySwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarBack = actionBarBack;
    this.tvTitle = tvTitle;
    this.videoPlaySwitch = videoPlaySwitch;
  }
}
