/*
 * Builds the update dialog binding from an inflated root. mapBindings fills six slots: slot 0 is
 * the root, and slots 1 to 5 are cast in order and handed to the base class, which stores them. A
 * pending-rebind flag set at construction is cleared by executeBindings without touching any view.
 */
package com.torvenix.chongya.basecommons.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.torvenix.chongya.basecommons.R;

public class FragmentDialogUpdateSandboxBindingImpl extends FragmentDialogUpdateSandboxBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The slot numbers must match the casts in the private constructor; iv_close's slot 2, for
    // example, is cast to ImageView, and a mismatch would throw ClassCastException.
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.iv_close, 2);
    sViewsWithIds.put(R.id.tv_app_version_code, 3);
    sViewsWithIds.put(R.id.tv_fragment_update_update_info, 4);
    sViewsWithIds.put(R.id.tv_fragment_update_start, 5);
  }

  /**
   * All bits start set, and invalidateAll in the constructor narrows them to 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentDialogUpdateSandboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentDialogUpdateSandboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Sets the flag to 0x1 and requests the first rebind.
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
    // True from construction until executeBindings runs.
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
    // There are no variables to bind, so clearing the flags is the whole rebind.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
