/*
 * Stand-in for SwipePanel (com.blankj.swipepanel), which is not served: a frame put around a view;
 * a drag that starts at an enabled left or right edge pulls the side's drawable out, and a pull to
 * the full length is reported to the listener.
 */
package com.blankj.swipepanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipePanel extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 2;
    private static final int NONE = -1;

    public interface OnFullSwipeListener {
        void onFullSwipe(int direction);
    }

    private final int touchSlop;
    private final int fullPull;
    /**
     * This stub keeps only the left and right edges, at indexes LEFT and RIGHT, unlike the
     * library's SwipePanel, which also offers top and bottom edges.
     */
    private final int[] edgeSize = new int[3];
    private final Drawable[] drawables = new Drawable[3];
    private final boolean[] enabled = {true, false, true};
    private OnFullSwipeListener listener;
    private int direction = NONE;
    private float downX;
    private float pull;

    public SwipePanel(Context context) {
        super(context);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        fullPull = (int) (72 * context.getResources().getDisplayMetrics().density);
    }

    public void setLeftEdgeSize(int size) {
        edgeSize[LEFT] = size;
    }

    public void setLeftDrawable(int drawableRes) {
        drawables[LEFT] = getContext().getDrawable(drawableRes);
    }

    public void setRightEnabled(boolean enable) {
        enabled[RIGHT] = enable;
    }

    public void setRightEdgeSize(int size) {
        edgeSize[RIGHT] = size;
    }

    public void setRightDrawable(int drawableRes) {
        drawables[RIGHT] = getContext().getDrawable(drawableRes);
    }

    public void setOnFullSwipeListener(OnFullSwipeListener listener) {
        this.listener = listener;
    }

    /** Puts this panel in {@code view}'s place and the view inside it. */
    public void wrapView(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeView(view);
            parent.addView(this, index, params);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Pulls the side's drawable back in. */
    public void close(int direction) {
        if (direction == this.direction) {
            this.direction = NONE;
            pull = 0;
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            pull = 0;
            direction = NONE;
            if (enabled[LEFT] && downX < edgeSize[LEFT]) direction = LEFT;
            else if (enabled[RIGHT] && downX > getWidth() - edgeSize[RIGHT]) direction = RIGHT;
            return false;
        }
        return direction != NONE && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && pullOf(ev) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (direction == NONE) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pull = Math.max(0, Math.min(fullPull, pullOf(ev)));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (pull >= fullPull && listener != null) listener.onFullSwipe(direction);
                else close(direction);
                break;
            case MotionEvent.ACTION_CANCEL:
                close(direction);
                break;
        }
        return true;
    }

    private float pullOf(MotionEvent ev) {
        return direction == LEFT ? ev.getX() - downX : downX - ev.getX();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Drawable d = direction == NONE ? null : drawables[direction];
        if (d == null || pull <= 0) return;
        int size = fullPull / 2;
        int top = (getHeight() - size) / 2;
        int left = direction == LEFT ? (int) pull - size : getWidth() - (int) pull;
        d.setBounds(left, top, left + size, top + size);
        d.draw(canvas);
    }
}
