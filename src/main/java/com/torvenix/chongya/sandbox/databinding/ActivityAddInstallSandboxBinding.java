/*
 * Gives callers typed final fields for the six id'd views of the layout instead of repeated
 * findViewById calls; the Impl subclass looks the views up and passes them to the constructor,
 * which stores each one.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of layout activity_add_install_sandbox (written in the shape the data-binding compiler generates). */
public abstract class ActivityAddInstallSandboxBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionBarBack;

  @NonNull
  public final EditText appsSearchEdit;

  @NonNull
  public final ImageView searchClear;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView addFinish;

  @NonNull
  public final TextView clone;

  /**
   * Each field is final, so it is set once here; _localFieldCount tells the base class how many
   * observable fields to watch, and the subclass passes 0.
   */
  protected ActivityAddInstallSandboxBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView actionBarBack, EditText appsSearchEdit, ImageView searchClear, RecyclerView recyclerView, TextView addFinish, TextView clone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarBack = actionBarBack;
    this.appsSearchEdit = appsSearchEdit;
    this.searchClear = searchClear;
    this.recyclerView = recyclerView;
    this.addFinish = addFinish;
    this.clone = clone;
  }
}
