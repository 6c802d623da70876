/*
 * Stand-in for com.github.aakira.expandablelayout.ExpandableLinearLayout from AAkira's
 * ExpandableLayout library (not served here): a vertical LinearLayout that starts collapsed
 * (height 0) and opens to the height of its children or closes again, animating the height over
 * 300 ms. As in the library, isExpanded() changes when the animation ends. Only the members the app
 * (and layout inflation) call.
 */
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    private static final long DURATION = 300;

    private boolean expanded;
    private boolean animating;
    /** Height of the children, from the last measure pass. */
    private int childrenHeight;
    /** Height shown while animating. */
    private int shownHeight;

    /**
     * attrs go only to LinearLayout. The library also reads its ael_expanded, ael_duration and
     * ael_interpolator attributes from them, so here the layout always starts collapsed and
     * animates over 300 ms.
     */
    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        childrenHeight = getMeasuredHeight();
        if (animating) {
            setMeasuredDimension(getMeasuredWidth(), shownHeight);
        } else if (!expanded) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    @Override
    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        animateHeight(0, childrenHeight, true);
    }

    public void collapse() {
        animateHeight(childrenHeight, 0, false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void animateHeight(int from, int to, final boolean expandedAtEnd) {
        if (animating) {
            return;
        }
        animating = true;
        shownHeight = from;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownHeight = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                expanded = expandedAtEnd;
                requestLayout();
            }
        });
        animator.start();
    }
}
