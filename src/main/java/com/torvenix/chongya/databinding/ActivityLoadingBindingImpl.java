/*
 * Concrete binding for activity_loading. It maps three views with ids into numbered slots and
 * passes them to the base fields. Since the layout declares no variables, its remaining state is a
 * dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.torvenix.chongya.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.torvenix.chongya.R;

public class ActivityLoadingBindingImpl extends ActivityLoadingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 follow the constructor's casts in order, FrameLayout, ImageView, TextView, so a
    // change here must match those casts.
    sViewsWithIds.put(R.id.adv_layout, 1);
    sViewsWithIds.put(R.id.splash_container, 2);
    sViewsWithIds.put(R.id.adv_open_time_tv, 3);
  }

  /**
   * All bits set until invalidateAll narrows it to bit 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root at 0 plus the three views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (FrameLayout) bindings[1], (ImageView) bindings[2], (TextView) bindings[3]);
    ((View) bindings[0]).setTag(null);
    // Lets DataBindingUtil.getBinding find this binding from the root view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  /** The layout declares no variables, so no id is taken. */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to write to views; clearing the flag makes hasPendingBindings false.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
