/*
 * Maps the basecommons module's two binding layouts to their Impl classes for the data-binding
 * library. getDataBinder turns a resource id into the local number 1 or 2, requires the root's tag
 * to equal the tag stored for that layout, and builds the binding, throwing on a missing or
 * mismatched tag. getLayoutId maps a tag back to the resource id. Its only dependency is the
 * library's base adapters mapper.
 */
package com.torvenix.chongya.basecommons;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvenix.chongya.basecommons.databinding.ButtonAppDetailsProgressBindingImpl;
import com.torvenix.chongya.basecommons.databinding.FragmentDialogUpdateSandboxBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The basecommons module's mapper: its two layouts, by R.layout id and by root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Starts at 1 because a missing key in INTERNAL_LAYOUT_ID_LOOKUP reads as 0, the not-found value
   * tested below.
   */
  private static final int LAYOUT_BUTTONAPPDETAILSPROGRESS = 1;

  private static final int LAYOUT_FRAGMENTDIALOGUPDATESANDBOX = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_app_details_progress, LAYOUT_BUTTONAPPDETAILSPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_update_sandbox, LAYOUT_FRAGMENTDIALOGUPDATESANDBOX);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For example, R.layout.fragment_dialog_update_sandbox yields 2, while a layout of another
    // module yields 0 and ends in return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BUTTONAPPDETAILSPROGRESS: {
          // A root tagged for another layout must not be bound as this one, so a mismatch throws
          // instead of falling through.
          if("layout/button_app_details_progress_0".equals(tag)) {
            return new ButtonAppDetailsProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for button_app_details_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGUPDATESANDBOX: {
          if("layout/fragment_dialog_update_sandbox_0".equals(tag)) {
            return new FragmentDialogUpdateSandboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_update_sandbox is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * No layout here is bound from several root views, so after the first view's tag check this
   * returns null in every case.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the not-found answer for a null tag as well as for an unknown one.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // This module's list holds no other module's mapper, only the library's base adapters.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/button_app_details_progress_0", R.layout.button_app_details_progress);
      sKeys.put("layout/fragment_dialog_update_sandbox_0", R.layout.fragment_dialog_update_sandbox);
    }
  }
}
