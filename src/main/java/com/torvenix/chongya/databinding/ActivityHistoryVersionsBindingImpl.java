/*
 * Concrete binding for activity_history_versions. It maps the two views with ids into numbered
 * slots and hands them to the base fields. Because the layout has no variables, its remaining work
 * is a dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.torvenix.chongya.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.torvenix.chongya.R;

public class ActivityHistoryVersionsBindingImpl extends ActivityHistoryVersionsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 and 2 must match the bindings indexes the constructor casts to View and
    // RecyclerView; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.action_bar_back, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
  }

  /**
   * All bits set until the constructor's invalidateAll narrows it to bit 1; executeBindings brings
   * it to zero.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityHistoryVersionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root plus the two views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityHistoryVersionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (View) bindings[1], (RecyclerView) bindings[2]);
    ((View) bindings[0]).setTag(null);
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
    // There is nothing to write to views; clearing the flag ends the pending state.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
