/*
 * Looks up the layout's six id'd views, passes them to the abstract binding, and keeps one dirty
 * flag for the data-binding base class. The layout binds no variables, so a rebind only clears
 * that flag. The constructor maps the views, clears the root's tag, attaches this binding to the
 * root and marks it dirty, in that order.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.torvenix.chongya.sandbox.R;

public class ActivityAddInstallSandboxBindingImpl extends ActivityAddInstallSandboxBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to its slot in the array mapBindings fills; slot 0 is the root, so these run 1
    // to 6 and must match the constructor's casts, e.g. recycler_view at 4 becomes bindings[4] as
    // RecyclerView.
    sViewsWithIds.put(R.id.action_bar_back, 1);
    sViewsWithIds.put(R.id.apps_search_edit, 2);
    sViewsWithIds.put(R.id.search_clear, 3);
    sViewsWithIds.put(R.id.recycler_view, 4);
    sViewsWithIds.put(R.id.add_finish, 5);
    sViewsWithIds.put(R.id.clone, 6);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityAddInstallSandboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: the root plus six views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityAddInstallSandboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (EditText) bindings[2], (ImageView) bindings[3], (RecyclerView) bindings[4], (TextView) bindings[5], (TextView) bindings[6]);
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
      // Nothing to bind, so this only clears the flag and hasPendingBindings turns false.
      mDirtyFlags = 0;
    }
  }
}
