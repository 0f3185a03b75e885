/*
 * Lets the data-binding library build the right binding class for each of the app module's six
 * layouts. A layout resource id is first turned into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then equal that layout's stored tag before
 * its Impl is created, and a missing or wrong tag throws. Ids not in the table return null,
 * leaving other mappers, such as those from collectDependencies, to answer. getLayoutId goes the
 * other way, from tag string to resource id, and convertBrIdToString names variable ids.
 */
package com.torvenix.chongya;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvenix.chongya.databinding.ActivityLoadingBindingImpl;
import com.torvenix.chongya.databinding.ActivityMainBindingImpl;
import com.torvenix.chongya.databinding.ActivityAppDetailsBindingImpl;
import com.torvenix.chongya.databinding.ActivityHistoryVersionsBindingImpl;
import com.torvenix.chongya.databinding.FragmentGameHomeBindingImpl;
import com.torvenix.chongya.databinding.ActivityGameMoreBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app module's mapper: its layouts, by R.layout id and by root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the id is not one of this module's layouts.
   */
  private static final int LAYOUT_ACTIVITYLOADING = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYAPPDETAILS = 3;

  private static final int LAYOUT_ACTIVITYHISTORYVERSIONS = 4;

  private static final int LAYOUT_FRAGMENTGAMEHOME = 5;

  private static final int LAYOUT_ACTIVITYGAMEMORE = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_loading, LAYOUT_ACTIVITYLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_details, LAYOUT_ACTIVITYAPPDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history_versions, LAYOUT_ACTIVITYHISTORYVERSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_home, LAYOUT_FRAGMENTGAMEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_game_more, LAYOUT_ACTIVITYGAMEMORE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_main gives 2; an id from another module gives 0 and skips
    // straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every layout here expects a tag on its root; without one the view can't be checked against
      // the layout, so this throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOADING: {
          // Only the exact tag stored for activity_loading passes; a view whose tag names another
          // layout is rejected rather than bound with the wrong class.
          if("layout/activity_loading_0".equals(tag)) {
            return new ActivityLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPDETAILS: {
          if("layout/activity_app_details_0".equals(tag)) {
            return new ActivityAppDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORYVERSIONS: {
          if("layout/activity_history_versions_0".equals(tag)) {
            return new ActivityHistoryVersionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history_versions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAMEHOME: {
          if("layout/fragment_game_home_0".equals(tag)) {
            return new FragmentGameHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAMEMORE: {
          if("layout/activity_game_more_0".equals(tag)) {
            return new ActivityGameMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_more is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the id.
    return null;
  }

  /**
   * For a layout bound from several root views: after the first view's tag check, this returns
   * null in every case.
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
    // 0 means no layout, both for a null tag and for an unknown one.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is known, named _all; any other id gives null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The library's base adapters plus the basecommons and sandbox modules' mappers; the capacity
    // 3 matches the three adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.torvenix.chongya.basecommons.DataBinderMapperImpl());
    result.add(new com.torvenix.chongya.sandbox.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested class, its table is filled only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Must hold the same six tags the getDataBinder switch compares against, each keyed back to its
   * resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_loading_0", R.layout.activity_loading);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_app_details_0", R.layout.activity_app_details);
      sKeys.put("layout/activity_history_versions_0", R.layout.activity_history_versions);
      sKeys.put("layout/fragment_game_home_0", R.layout.fragment_game_home);
      sKeys.put("layout/activity_game_more_0", R.layout.activity_game_more);
    }
  }
}
