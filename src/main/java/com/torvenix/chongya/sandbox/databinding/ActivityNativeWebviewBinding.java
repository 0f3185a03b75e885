/*
 * Exposes the layout's title bar and WebView as final fields, set once by the constructor from
 * views the Impl subclass has looked up by id.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.torvenix.chongya.sandbox.widget.TitleActionBar;

/** Binding of layout activity_native_webview (written in the shape the data-binding compiler generates). */
public abstract class ActivityNativeWebviewBinding extends ViewDataBinding {
  @NonNull
  public final TitleActionBar idActionBar;

  @NonNull
  public final WebView wvWebView;

  /**
   * The subclass passes 0 for _localFieldCount, as it observes no fields.
   */
  protected ActivityNativeWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleActionBar idActionBar, WebView wvWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idActionBar = idActionBar;
    this.wvWebView = wvWebView;
  }
}
