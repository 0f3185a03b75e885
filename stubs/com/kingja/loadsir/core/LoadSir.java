/*
 * Stand-in for LoadSir (com.kingja.loadsir), which is not served: wraps a view so that status
 * pages can be shown over it.
 */
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

public class LoadSir {
    private static final LoadSir DEFAULT = new LoadSir();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    /** Wraps {@code target}; taps on a status page go to {@code onReloadListener}. */
    public LoadService<?> register(View target, Callback.OnReloadListener onReloadListener) {
        return new LoadService<Object>(target, onReloadListener);
    }
}
