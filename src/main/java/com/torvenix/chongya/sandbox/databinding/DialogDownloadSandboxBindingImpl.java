/*
 * Binds a layout's root and six id-tagged views (text views, a LinearLayout and a ProgressBar)
 * into a binding object; the layout has no variables, so binding writes no values into views. The
 * public constructor has mapBindings fill a seven-slot array, with the root in slot 0 and slots 1
 * to 6 assigned by sViewsWithIds. The private constructor then casts those slots and passes them
 * to the DialogDownloadSandboxBinding constructor. mDirtyFlags, guarded by the instance lock, only
 * marks a pending bind: invalidateAll sets it and executeBindings clears it.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.torvenix.chongya.sandbox.R;

public class DialogDownloadSandboxBindingImpl extends DialogDownloadSandboxBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers must match the casts in the private constructor: tv_content lands in slot 1 and
    // is cast to TextView, and the progress bar's slot 5 is the one cast to ProgressBar.
    sViewsWithIds.put(R.id.tv_content, 1);
    sViewsWithIds.put(R.id.tv_cancel, 2);
    sViewsWithIds.put(R.id.tv_install, 3);
    sViewsWithIds.put(R.id.iv_fragment_update_rl, 4);
    sViewsWithIds.put(R.id.pb_progress_button_progress_bar, 5);
    sViewsWithIds.put(R.id.tv_fragment_update_update, 6);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true from construction until
   * executeBindings first stores 0.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public DialogDownloadSandboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 7 covers the root plus the six ids; a smaller count would leave bindings[6]
    // outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private DialogDownloadSandboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (LinearLayout) bindings[4], (ProgressBar) bindings[5], (TextView) bindings[6]);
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
