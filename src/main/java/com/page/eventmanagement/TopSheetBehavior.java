package com.page.eventmanagement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;

/**
 * Behavior of a sheet that slides down from the top of its CoordinatorLayout. Collapsed, the sheet
 * sits its own height above the top (out of sight, invisible); expanded, it is shown in place.
 * Layouts attach it with app:layout_behavior="com.page.eventmanagement.TopSheetBehavior".
 */
public class TopSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    private int state = STATE_COLLAPSED;
    private WeakReference<V> viewRef;

    public TopSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        viewRef = new WeakReference<>(child);
        // Each layout puts the sheet where its state says, e.g. further up when its content grew.
        if (state == STATE_EXPANDED) {
            child.setTranslationY(0);
        } else {
            child.setTranslationY(-child.getHeight());
            child.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    public int getState() {
        return state;
    }

    /**
     * Before the sheet's first layout only the state is kept; the layout then places the sheet.
     */
    public void setState(int state) {
        this.state = state;
        V child = viewRef == null ? null : viewRef.get();
        if (child == null) {
            return;
        }
        if (state == STATE_EXPANDED) {
            child.setVisibility(View.VISIBLE);
            child.animate().translationY(0);
        } else {
            child.animate().translationY(-child.getHeight()).withEndAction(() -> {
                // An expand that came during the slide keeps the sheet shown.
                if (this.state == STATE_COLLAPSED) {
                    child.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * The behavior of a sheet that is a direct child of a CoordinatorLayout and names this class
     * in app:layout_behavior.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> TopSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof TopSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with TopSheetBehavior");
        }
        return (TopSheetBehavior<V>) behavior;
    }
}
