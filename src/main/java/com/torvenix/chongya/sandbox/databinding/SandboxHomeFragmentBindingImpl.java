/*
 * Binds a layout's root and six id-tagged views, among them a SmartRefreshLayout and a
 * RecyclerView, into SandboxHomeFragmentBinding; no variables exist, so nothing is written into
 * those views. sViewsWithIds numbers the ids 1 to 6 in the order of the superclass constructor's
 * view parameters. mapBindings fills a seven-slot array with the root at index 0, and the private
 * constructor casts each slot to its field type. mDirtyFlags, guarded by the instance lock, tracks
 * only whether a bind is pending.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvenix.chongya.sandbox.R;
import com.torvenix.chongya.sandbox.widget.ModHomeActionBar;

public class SandboxHomeFragmentBindingImpl extends SandboxHomeFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.status_bar_fix, 1);
    sViewsWithIds.put(R.id.mb_actionbar, 2);
    sViewsWithIds.put(R.id.tv_permission, 3);
    sViewsWithIds.put(R.id.mod_refresh_layout, 4);
    sViewsWithIds.put(R.id.virtual_recycler_view, 5);
    sViewsWithIds.put(R.id.add_local_hint, 6);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public SandboxHomeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven is the root plus six ids; bindings[6] (add_local_hint) is the highest index read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private SandboxHomeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[1] is passed as a plain View, so status_bar_fix may be any view class; the other
    // five slots must hold the cast types.
    super(bindingComponent, root, 0, (View) bindings[1], (ModHomeActionBar) bindings[2], (TextView) bindings[3], (SmartRefreshLayout) bindings[4], (RecyclerView) bindings[5], (TextView) bindings[6]);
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
