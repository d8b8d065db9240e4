/*
 * show() wraps the layout in a rounded FrameLayout bubble, places the bubble in a full-window Root
 * layer, and opens a focusable full-screen PopupWindow on the attached view's window. Root
 * measures the bubble within the side margins, then in onLayout centres it under the attached view
 * and clamps it to the window. Show and dismiss animations are optional alpha and Y-translation
 * animators; each is enabled by a non-negative duration, and the ones enabled play together.
 * Tapping the outside layer calls dismiss(), which animates and then closes, and the dismissing
 * flag blocks a second dismiss until closePopup runs.
 */
package com.dorvevia.saposhipper.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup that shows a layout in a coloured bubble below an attached view, over a full-window
 * layer painted in the outside colour. Built with chained setters, then show().
 */
public class Tooltip {

    private final Context context;
    /**
     * The content view; show() detaches it from any current parent before adding it to the bubble.
     */
    private View layout;
    private View attachedView;
    private int backgroundColor = Color.BLACK;
    /**
     * Paints the full-window layer around the bubble; it is transparent by default, so the screen
     * below stays visible.
     */
    private int outsideColor = Color.TRANSPARENT;
    private boolean touchOutsideDismiss = true;
    /**
     * Stored in pixels, converted from dp by setMarginLeftAndRight.
     */
    private int marginLeft, marginRight;
    /**
     * A duration of -1 means no animator. Zero or more enables the matching animator, and 0 jumps
     * straight to the end value.
     */
    private int alphaShowDuration = -1, alphaDismissDuration = -1;
    private float alphaShowFrom, alphaShowTo, alphaDismissFrom, alphaDismissTo;
    private int translationShowDuration = -1;
    private int translationDismissDuration = -1;
    private float translationShowFrom, translationShowTo, translationDismissFrom, translationDismissTo;
    /**
     * Set by show(); it stays null until the first show, which dismiss() checks for.
     */
    private PopupWindow popupWindow;
    private FrameLayout bubble;
    /**
     * True from the start of a dismiss animation until closePopup, so repeated taps don't start a
     * second animation.
     */
    private boolean dismissing;

    public Tooltip(Context context) {
        this.context = context;
    }

    public Tooltip setLayout(View layout) {
        this.layout = layout;
        return this;
    }

    public Tooltip setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /** Only 1 (below the attached view), the value TooltipUtil passes, is supported. */
    public Tooltip setGravity(int gravity) {
        // The argument is not read; placement always comes from Root.onLayout.
        return this;
    }

    public Tooltip setAnimationAlphaShow(int duration, float from, float to) {
        alphaShowDuration = duration;
        alphaShowFrom = from;
        alphaShowTo = to;
        return this;
    }

    public Tooltip setAnimationAlphaDismiss(int duration, float from, float to) {
        alphaDismissDuration = duration;
        alphaDismissFrom = from;
        alphaDismissTo = to;
        return this;
    }

    /** Moves along Y (direction 0, the value TooltipUtil passes); from and to are in pixels. */
    public Tooltip setAnimationTranslationShow(int direction, int duration, float from, float to) {
        translationShowDuration = duration;
        translationShowFrom = from;
        translationShowTo = to;
        return this;
    }

    /** Moves along Y (direction 0, the value TooltipUtil passes); from and to are in pixels. */
    public Tooltip setAnimationTranslationDismiss(int direction, int duration, float from, float to) {
        translationDismissDuration = duration;
        translationDismissFrom = from;
        translationDismissTo = to;
        return this;
    }

    public Tooltip setTouchOutsideDismiss(boolean dismiss) {
        this.touchOutsideDismiss = dismiss;
        return this;
    }

    public Tooltip setLocationByAttachedView(View view) {
        this.attachedView = view;
        return this;
    }

    /** Only false (the bubble wraps its content), the value TooltipUtil passes, is supported. */
    public Tooltip setMatchParent(boolean matchParent) {
        return this;
    }

    /** Side margins in dp. */
    public Tooltip setMarginLeftAndRight(int left, int right) {
        // For example, 16 dp on a screen of density 2.0 gives 32 px; the int cast drops any
        // fraction.
        this.marginLeft = dp(left);
        this.marginRight = dp(right);
        return this;
    }

    public Tooltip setOutsideColor(int color) {
        this.outsideColor = color;
        return this;
    }

    /**
     * Shows the tooltip over the attached view's window. Does nothing without a layout or an
     * attached view that is in a window.
     */
    public Tooltip show() {
        // getWindowToken stays null until the view is attached, and a popup cannot be shown
        // without a window token.
        if (layout == null || attachedView == null || attachedView.getWindowToken() == null) {
            return this;
        }
        bubble = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(dp(4));
        bubble.setBackground(background);
        // A view can have only one parent, so addView below would throw if the layout still
        // belonged to an earlier bubble or another group.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        bubble.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Root root = new Root(context);
        root.setBackgroundColor(outsideColor);
        root.addView(bubble);
        // Root only receives clicks outside the bubble, because the clickable bubble consumes its
        // own clicks.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchOutsideDismiss) {
                    dismiss();
                }
            }
        });
        // Taps on the bubble itself keep the tooltip open.
        bubble.setClickable(true);

        // Because the window is focusable and has a background drawable, the platform can also
        // close it, for example on the back key, without going through dismiss() and its
        // animation.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(touchOutsideDismiss);
        // With NO_GRAVITY and offset 0,0 the full-window layer starts at the window's top-left,
        // and Root then places the bubble.
        popupWindow.showAtLocation(attachedView, Gravity.NO_GRAVITY, 0, 0);

        List<Animator> animators = new ArrayList<>();
        if (alphaShowDuration >= 0) {
            // For example, alpha from 0 to 1 over 300 ms can play together with a Y move from -20
            // to 0 px.
            animators.add(ObjectAnimator.ofFloat(bubble, View.ALPHA, alphaShowFrom, alphaShowTo)
                    .setDuration(alphaShowDuration));
        }
        if (translationShowDuration >= 0) {
            animators.add(ObjectAnimator.ofFloat(bubble, View.TRANSLATION_Y, translationShowFrom, translationShowTo)
                    .setDuration(translationShowDuration));
        }
        if (!animators.isEmpty()) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.start();
        }
        return this;
    }

    /** Plays the dismiss animation, if any, then closes the popup. */
    private void dismiss() {
        // Returns early when the popup was never shown, is already closed, or is in the middle of
        // a dismiss animation.
        if (popupWindow == null || !popupWindow.isShowing() || dismissing) {
            return;
        }
        dismissing = true;
        List<Animator> animators = new ArrayList<>();
        if (alphaDismissDuration >= 0) {
            animators.add(ObjectAnimator.ofFloat(bubble, View.ALPHA, alphaDismissFrom, alphaDismissTo)
                    .setDuration(alphaDismissDuration));
        }
        if (translationDismissDuration >= 0) {
            animators.add(ObjectAnimator.ofFloat(bubble, View.TRANSLATION_Y, translationDismissFrom, translationDismissTo)
                    .setDuration(translationDismissDuration));
        }
        // With no dismiss animators the popup closes at once.
        if (animators.isEmpty()) {
            closePopup();
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the popup still closes.
                closePopup();
            }
        });
        set.start();
    }

    private void closePopup() {
        // Cleared first so that a later show() can be dismissed again.
        dismissing = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private int dp(int value) {
        // Converts dp to pixels using the screen density; e.g. 4 dp at density 3.0 is 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** Full-window layer that places the bubble beside the attached view. */
    private class Root extends FrameLayout {
        private final int[] rootLocation = new int[2];
        private final int[] anchorLocation = new int[2];

        Root(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The popup is MATCH_PARENT, so these specs carry the window size.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            // Clamped at 0 so that margins wider than the window never produce a negative spec.
            int bubbleWidth = Math.max(0, width - marginLeft - marginRight);
            bubble.measure(MeasureSpec.makeMeasureSpec(bubbleWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Both positions are screen positions, so their difference gives the anchor in Root's
            // own coordinates, whatever offset the window has.
            getLocationOnScreen(rootLocation);
            attachedView.getLocationOnScreen(anchorLocation);
            int anchorX = anchorLocation[0] - rootLocation[0];
            int anchorBottom = anchorLocation[1] - rootLocation[1] + attachedView.getHeight();
            int width = right - left;
            int height = bottom - top;
            int w = bubble.getMeasuredWidth();
            int h = bubble.getMeasuredHeight();

            // Centres the bubble on the anchor, then clamps it between marginLeft and width -
            // marginRight - w; e.g. window 1080, margins 32, bubble 400, anchor at x 900 with
            // width 100: x = 900 + (100 - 400) / 2 = 750, which is clamped to 648. A bubble too
            // wide to fit is pinned to marginLeft.
            int x = anchorX + (attachedView.getWidth() - w) / 2;
            x = Math.max(marginLeft, Math.min(x, width - marginRight - w));
            // The top sits at the anchor's bottom edge unless the bubble would run past the
            // window, in which case it is moved up to end at the bottom, and never above 0.
            int y = Math.max(0, Math.min(anchorBottom, height - h));
            bubble.layout(x, y, x + w, y + h);
        }
    }
}
