/*
 * Maps this module's three data-binding layouts to their binding classes. getDataBinder turns an
 * R.layout id into a local index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's
 * tag before building the binding. getLayoutId goes the other way, from tag to R.layout id.
 * collectDependencies adds the base-adapters mapper to the merged set.
 */
package com.market.gamekiller;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.market.gamekiller.databinding.ActivityDownloadPlaySettingBindingImpl;
import com.market.gamekiller.databinding.ActivityDeveloperBindingImpl;
import com.market.gamekiller.databinding.ActivityDownloadPlayAuditBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The gamekiller module's mapper: its three layouts, by R.layout id and by root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 marks a
   * layout from some other module.
   */
  private static final int LAYOUT_ACTIVITYDOWNLOADPLAYSETTING = 1;

  private static final int LAYOUT_ACTIVITYDEVELOPER = 2;

  private static final int LAYOUT_ACTIVITYDOWNLOADPLAYAUDIT = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_play_setting, LAYOUT_ACTIVITYDOWNLOADPLAYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_developer, LAYOUT_ACTIVITYDEVELOPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_play_audit, LAYOUT_ACTIVITYDOWNLOADPLAYAUDIT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout from another module falls through to null, and the merged mapper goes on to try its
    // next mapper.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The tag names the layout, so a root view without one cannot be matched to a binding
        // class.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDOWNLOADPLAYSETTING: {
          // Only this exact tag matches; any other tag on this layout's root throws instead of
          // binding.
          if("layout/activity_download_play_setting_0".equals(tag)) {
            return new ActivityDownloadPlaySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_download_play_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVELOPER: {
          if("layout/activity_developer_0".equals(tag)) {
            return new ActivityDeveloperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_developer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOWNLOADPLAYAUDIT: {
          if("layout/activity_download_play_audit_0".equals(tag)) {
            return new ActivityDownloadPlayAuditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_download_play_audit is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null, or throws when the first view has no tag; no binding is built from a view
    // array here.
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
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_developer_0" gives R.layout.activity_developer, and an unknown tag
    // gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 ("_all") is known; any other id gets null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each lookup table sits in a nested class, so it is filled when that class is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_download_play_setting_0", R.layout.activity_download_play_setting);
      sKeys.put("layout/activity_developer_0", R.layout.activity_developer);
      sKeys.put("layout/activity_download_play_audit_0", R.layout.activity_download_play_audit);
    }
  }
}
