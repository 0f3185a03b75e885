/*
 * Maps this module's Android layout resource ids to their data binding classes, so that the data
 * binding library can build a binding object for an inflated view. A layout id is first turned
 * into a small local constant (1 to 18) through INTERNAL_LAYOUT_ID_LOOKUP. That constant picks a
 * switch case, which checks the root view's tag string before building the matching binding
 * implementation. InnerLayoutIdLookup maps those same tag strings back to layout ids,
 * InnerBrLookup maps binding variable ids to names, and collectDependencies lists the other
 * mappers consulted alongside this one. Every table is filled once in a static initializer and
 * only read afterwards.
 */
package com.torvenix.chongya.sandbox;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvenix.chongya.sandbox.databinding.ActivityAddInstallSandboxBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityEarnBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityModDownloadInstallBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityModGameStartBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityModStartBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityNativeWebviewBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityPlaySpaceBindingImpl;
import com.torvenix.chongya.sandbox.databinding.DialogDownloadSandboxBindingImpl;
import com.torvenix.chongya.sandbox.databinding.DialogModUninstallBindingImpl;
import com.torvenix.chongya.sandbox.databinding.DialogPermissionApplyBindingImpl;
import com.torvenix.chongya.sandbox.databinding.FragmentClassifyPlayerArchiveBindingImpl;
import com.torvenix.chongya.sandbox.databinding.FragmentSandboxAppBindingImpl;
import com.torvenix.chongya.sandbox.databinding.PlayerArchiveActivityBindingImpl;
import com.torvenix.chongya.sandbox.databinding.PlayerArchiveFragmentBindingImpl;
import com.torvenix.chongya.sandbox.databinding.SandboxAllGameActivityBindingImpl;
import com.torvenix.chongya.sandbox.databinding.SandboxHomeFragmentBindingImpl;
import com.torvenix.chongya.sandbox.databinding.SandboxListappsActivityBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ShareCloudFileActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key;
   * getDataBinder relies on that 0 to tell a layout from another module apart from a real entry,
   * so no constant may be 0.
   */
  private static final int LAYOUT_ACTIVITYADDINSTALLSANDBOX = 1;

  private static final int LAYOUT_ACTIVITYEARN = 2;

  private static final int LAYOUT_ACTIVITYMODDOWNLOADINSTALL = 3;

  private static final int LAYOUT_ACTIVITYMODGAMESTART = 4;

  private static final int LAYOUT_ACTIVITYMODSTART = 5;

  private static final int LAYOUT_ACTIVITYNATIVEWEBVIEW = 6;

  private static final int LAYOUT_ACTIVITYPLAYSPACE = 7;

  private static final int LAYOUT_DIALOGDOWNLOADSANDBOX = 8;

  private static final int LAYOUT_DIALOGMODUNINSTALL = 9;

  private static final int LAYOUT_DIALOGPERMISSIONAPPLY = 10;

  private static final int LAYOUT_FRAGMENTCLASSIFYPLAYERARCHIVE = 11;

  private static final int LAYOUT_FRAGMENTSANDBOXAPP = 12;

  private static final int LAYOUT_PLAYERARCHIVEACTIVITY = 13;

  private static final int LAYOUT_PLAYERARCHIVEFRAGMENT = 14;

  private static final int LAYOUT_SANDBOXALLGAMEACTIVITY = 15;

  private static final int LAYOUT_SANDBOXHOMEFRAGMENT = 16;

  private static final int LAYOUT_SANDBOXLISTAPPSACTIVITY = 17;

  private static final int LAYOUT_SHARECLOUDFILEACTIVITY = 18;

  /**
   * Translates R.layout ids, which are large resource integers, into the dense constants above
   * that the switch in getDataBinder branches on. 18 is the number of puts below, but it is only
   * an initial capacity, so a new entry still fits if this number is not updated.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // A layout left out of this block makes getDataBinder return null for it, even if a matching
    // switch case exists, because the lookup yields 0 and the switch is never reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_install_sandbox, LAYOUT_ACTIVITYADDINSTALLSANDBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_earn, LAYOUT_ACTIVITYEARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mod_download_install, LAYOUT_ACTIVITYMODDOWNLOADINSTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mod_game_start, LAYOUT_ACTIVITYMODGAMESTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mod_start, LAYOUT_ACTIVITYMODSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_native_webview, LAYOUT_ACTIVITYNATIVEWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_play_space, LAYOUT_ACTIVITYPLAYSPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_download_sandbox, LAYOUT_DIALOGDOWNLOADSANDBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_mod_uninstall, LAYOUT_DIALOGMODUNINSTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_apply, LAYOUT_DIALOGPERMISSIONAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_classify_player_archive, LAYOUT_FRAGMENTCLASSIFYPLAYERARCHIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sandbox_app, LAYOUT_FRAGMENTSANDBOXAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_archive_activity, LAYOUT_PLAYERARCHIVEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_archive_fragment, LAYOUT_PLAYERARCHIVEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sandbox_all_game_activity, LAYOUT_SANDBOXALLGAMEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sandbox_home_fragment, LAYOUT_SANDBOXHOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sandbox_listapps_activity, LAYOUT_SANDBOXLISTAPPSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_cloud_file_activity, LAYOUT_SHARECLOUDFILEACTIVITY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity 3 matches the three adds below. Each call builds a new list holding new mapper
    // instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // Entries are added in a fixed order (library base adapters, then the two module mappers), and
    // that order is the order of the returned list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.torvenix.chongya.basecommons.DataBinderMapperImpl());
    result.add(new com.torvenix.downloadframework.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // InnerBrLookup holds only key 0 ("_all"), so 0 gives "_all" and any other id gives null from
    // SparseArray.get.
    return InnerBrLookup.sKeys.get(localizedId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id this module does not own, for example a layout of a dependency module,
    // SparseIntArray.get returns 0, so the > 0 test skips the switch and the method falls through
    // to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view says which layout variant was inflated. A known layout whose view
      // has no tag is treated as an error and throws, not as an unknown layout returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag ending in _0. Any other value, for example
      // "layout/activity_earn_1" or a non-String tag, fails equals and throws
      // IllegalArgumentException, with the received tag in the message.
      switch(localizedLayoutId) {
        // Worked trace: layoutId R.layout.activity_add_install_sandbox looks up to 1 and lands
        // here; with tag "layout/activity_add_install_sandbox_0" a new
        // ActivityAddInstallSandboxBindingImpl is built around component and view.
        case  LAYOUT_ACTIVITYADDINSTALLSANDBOX: {
          if("layout/activity_add_install_sandbox_0".equals(tag)) {
            return new ActivityAddInstallSandboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_install_sandbox is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEARN: {
          if("layout/activity_earn_0".equals(tag)) {
            return new ActivityEarnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_earn is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODDOWNLOADINSTALL: {
          if("layout/activity_mod_download_install_0".equals(tag)) {
            return new ActivityModDownloadInstallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mod_download_install is invalid. Received: " + tag);
        }
        // Tag strings must match the keys of InnerLayoutIdLookup exactly; if the two drift apart,
        // getLayoutId and this method disagree about the same view.
        case  LAYOUT_ACTIVITYMODGAMESTART: {
          if("layout/activity_mod_game_start_0".equals(tag)) {
            return new ActivityModGameStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mod_game_start is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODSTART: {
          if("layout/activity_mod_start_0".equals(tag)) {
            return new ActivityModStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mod_start is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNATIVEWEBVIEW: {
          if("layout/activity_native_webview_0".equals(tag)) {
            return new ActivityNativeWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_native_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYSPACE: {
          if("layout/activity_play_space_0".equals(tag)) {
            return new ActivityPlaySpaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_play_space is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDOWNLOADSANDBOX: {
          if("layout/dialog_download_sandbox_0".equals(tag)) {
            return new DialogDownloadSandboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_download_sandbox is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMODUNINSTALL: {
          if("layout/dialog_mod_uninstall_0".equals(tag)) {
            return new DialogModUninstallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_mod_uninstall is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONAPPLY: {
          if("layout/dialog_permission_apply_0".equals(tag)) {
            return new DialogPermissionApplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_apply is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLASSIFYPLAYERARCHIVE: {
          if("layout/fragment_classify_player_archive_0".equals(tag)) {
            return new FragmentClassifyPlayerArchiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_classify_player_archive is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSANDBOXAPP: {
          if("layout/fragment_sandbox_app_0".equals(tag)) {
            return new FragmentSandboxAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sandbox_app is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERARCHIVEACTIVITY: {
          if("layout/player_archive_activity_0".equals(tag)) {
            return new PlayerArchiveActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_archive_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERARCHIVEFRAGMENT: {
          if("layout/player_archive_fragment_0".equals(tag)) {
            return new PlayerArchiveFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_archive_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SANDBOXALLGAMEACTIVITY: {
          if("layout/sandbox_all_game_activity_0".equals(tag)) {
            return new SandboxAllGameActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sandbox_all_game_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SANDBOXHOMEFRAGMENT: {
          if("layout/sandbox_home_fragment_0".equals(tag)) {
            return new SandboxHomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sandbox_home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SANDBOXLISTAPPSACTIVITY: {
          if("layout/sandbox_listapps_activity_0".equals(tag)) {
            return new SandboxListappsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sandbox_listapps_activity is invalid. Received: " + tag);
        }
        // Last of the 18 cases; a new layout needs its constant, its lookup put, a case here, and
        // an InnerLayoutIdLookup entry.
        case  LAYOUT_SHARECLOUDFILEACTIVITY: {
          if("layout/share_cloud_file_activity_0".equals(tag)) {
            return new ShareCloudFileActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_cloud_file_activity is invalid. Received: " + tag);
        }
      }
    }
    // null is reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP; every matched
    // case either returns a binding or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value returned for an unknown tag, so callers cannot tell the
    // two apart.
    if (tag == null) {
      return 0;
    }
    // The null check comes before returning because unboxing a null Integer throws
    // NullPointerException. For example "layout/activity_earn_0" yields R.layout.activity_earn,
    // while "layout/unknown_0" yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked, and a null tag throws
    // RuntimeException. No branch here builds a binding, so this overload returns null for every
    // layout id whose first view has a tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps binding variable ids to their names for convertBrIdToString; only id 0 is present.
   */
  public static class InnerBrLookup {
    /**
     * Initial capacity 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }

    /**
     * The private constructor blocks instances; the table is reached only through the static
     * field.
     */
    private InnerBrLookup() {}
  }

  /**
   * Reverse of the tag checks in getDataBinder: each "layout/<name>_0" tag maps to its R.layout
   * id, which getLayoutId returns.
   */
  public static class InnerLayoutIdLookup {
    /**
     * 18 matches the number of puts below, but it is only an initial capacity; HashMap grows as
     * needed if more entries are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // Keys are full tag strings, including the "layout/" prefix and the _0 suffix. A lookup with
      // a bare layout name such as "activity_earn" finds nothing and yields 0.
      sKeys.put("layout/activity_add_install_sandbox_0", R.layout.activity_add_install_sandbox);
      sKeys.put("layout/activity_earn_0", R.layout.activity_earn);
      sKeys.put("layout/activity_mod_download_install_0", R.layout.activity_mod_download_install);
      sKeys.put("layout/activity_mod_game_start_0", R.layout.activity_mod_game_start);
      sKeys.put("layout/activity_mod_start_0", R.layout.activity_mod_start);
      sKeys.put("layout/activity_native_webview_0", R.layout.activity_native_webview);
      sKeys.put("layout/activity_play_space_0", R.layout.activity_play_space);
      sKeys.put("layout/dialog_download_sandbox_0", R.layout.dialog_download_sandbox);
      sKeys.put("layout/dialog_mod_uninstall_0", R.layout.dialog_mod_uninstall);
      sKeys.put("layout/dialog_permission_apply_0", R.layout.dialog_permission_apply);
      sKeys.put("layout/fragment_classify_player_archive_0", R.layout.fragment_classify_player_archive);
      sKeys.put("layout/fragment_sandbox_app_0", R.layout.fragment_sandbox_app);
      sKeys.put("layout/player_archive_activity_0", R.layout.player_archive_activity);
      sKeys.put("layout/player_archive_fragment_0", R.layout.player_archive_fragment);
      sKeys.put("layout/sandbox_all_game_activity_0", R.layout.sandbox_all_game_activity);
      sKeys.put("layout/sandbox_home_fragment_0", R.layout.sandbox_home_fragment);
      sKeys.put("layout/sandbox_listapps_activity_0", R.layout.sandbox_listapps_activity);
      // Last entry. The key set here should stay equal to the tags tested in the switch, so that
      // every tag accepted there resolves here too.
      sKeys.put("layout/share_cloud_file_activity_0", R.layout.share_cloud_file_activity);
    }

    /**
     * Private constructor, as in InnerBrLookup; the map is used only through the static sKeys
     * field.
     */
    private InnerLayoutIdLookup() {}
  }
}
