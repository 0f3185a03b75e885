/*
 * Binds the fragment_game_home layout. The constructor finds the refresh layout and the list by
 * id, passes them to FragmentGameHomeBinding, and invalidates itself so one rebind is queued. No
 * variables are declared, so setVariable refuses every id, and a rebind only clears mDirtyFlags,
 * which hasPendingBindings reads under the same lock.
 */
package com.torvenix.chongya.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.torvenix.chongya.R;

public class FragmentGameHomeBindingImpl extends FragmentGameHomeBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.refresh_layout, 1);
    // The ids fill slots 1 and 2 of the bindings array, and slot 0 holds the root, so mapBindings
    // needs three slots.
    sViewsWithIds.put(R.id.recycler, 2);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentGameHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentGameHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (SmartRefreshLayout) bindings[1], (RecyclerView) bindings[2]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only bit 0 is used; requestRebind later leads to executeBindings, which sets the flags
      // back to zero.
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
