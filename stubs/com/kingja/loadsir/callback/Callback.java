/*
 * Stand-in for LoadSir's Callback (com.kingja.loadsir), which is not served: one status page,
 * inflated from the layout the subclass names; a tap on it asks the screen to reload.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {
    private View rootView;

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout of this status page. */
    protected abstract int onCreateView();

    /** The page's view, inflated once into {@code parent}'s context. */
    public View getRootView(Context context, ViewGroup parent, final OnReloadListener listener) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
            rootView.setOnClickListener(v -> {
                if (listener != null) listener.onReload(v);
            });
        }
        return rootView;
    }
}
