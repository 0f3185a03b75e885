/*
 * Builds the activity_developer binding. A static table gives each tagged view id its slot in the
 * array that mapBindings fills from the inflated root, and the private constructor casts slots 1
 * to 9 into the parent's fields. Slot 0 is the root, whose tag is cleared. The layout has no
 * variables or observed fields, so the dirty flag only records whether a pass is pending, and
 * executeBindings just clears it.
 */
package com.market.gamekiller.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.market.gamekiller.R;

public class ActivityDeveloperBindingImpl extends ActivityDeveloperBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.action_bar_back, 1);
    sViewsWithIds.put(R.id.tv_app_info, 2);
    sViewsWithIds.put(R.id.sw_cloud, 3);
    sViewsWithIds.put(R.id.sw_adv, 4);
    sViewsWithIds.put(R.id.sw_log, 5);
    sViewsWithIds.put(R.id.tv_test_info, 6);
    sViewsWithIds.put(R.id.sw_reset_colose, 7);
    sViewsWithIds.put(R.id.sw_reset_CO, 8);
    sViewsWithIds.put(R.id.sw_reset_open, 9);
  }

  /**
   * Starts with all bits set so a binding is pending from the start, until the constructor's
   * invalidateAll lowers it to one bit.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityDeveloperBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 is the array size: slot 0 for the root plus the nine ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ActivityDeveloperBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (Switch) bindings[3], (Switch) bindings[4], (Switch) bindings[5], (TextView) bindings[6], (Switch) bindings[7], (Switch) bindings[8], (Switch) bindings[9]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Schedules the first, empty binding pass through requestRebind.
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
