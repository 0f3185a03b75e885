/*
 * Stand-in for LoadSir's LoadService (com.kingja.loadsir), which is not served: puts the target
 * view in a frame, shows a status page (a Callback) over it, and showSuccess brings it back.
 * The type parameter is kept only because callers write LoadService<*>.
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService<T> {
    private final View target;
    private final FrameLayout frame;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private View shown;

    LoadService(View target, Callback.OnReloadListener onReloadListener) {
        this.target = target;
        this.onReloadListener = onReloadListener;
        frame = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, params);
        }
        frame.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the status page of {@code callbackClass} over the target (made once per class). */
    public void showCallback(Class<? extends Callback> callbackClass) {
        Callback callback = callbacks.get(callbackClass);
        if (callback == null) {
            try {
                callback = callbackClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + callbackClass, e);
            }
            callbacks.put(callbackClass, callback);
        }
        View page = callback.getRootView(target.getContext(), frame, onReloadListener);
        if (page == shown) return;
        if (shown != null) frame.removeView(shown);
        frame.addView(page);
        shown = page;
        target.setVisibility(View.INVISIBLE);
    }

    /** Removes the status page and shows the target again. */
    public void showSuccess() {
        if (shown != null) {
            frame.removeView(shown);
            shown = null;
        }
        target.setVisibility(View.VISIBLE);
    }
}
