/*
 * Builds a tooltip from a shared layout by filling its text view, then configures a Tooltip
 * through one chained series of setter calls.
 */
package com.dorvevia.saposhipper.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;

public class TooltipUtil {

    /**
     * The outside color is always read from the outside_color_trans resource, while bgColor goes
     * straight to setBackgroundColor.
     */
    public static Tooltip showTooltip(Context context, String text, View view, int bgColor) {
        // Inflated with a null parent, so the layout has no parent view when it is passed to
        // setLayout.
        View layoutName = LayoutInflater.from(context).inflate(R.layout.layout_tooltip, null);
        ((TextView) layoutName.findViewById(R.id.tv_name)).setText(text);
        return new Tooltip(context)
                .setLayout(layoutName)
                .setBackgroundColor(bgColor)
                .setGravity(1)
                .setAnimationAlphaShow(100, 0.0f, 1.0f)
                .setAnimationAlphaDismiss(100, 1.0f, 0.0f)
                .setTouchOutsideDismiss(true)
                .setLocationByAttachedView(view)
                .setMatchParent(false)
                .setAnimationTranslationShow(0, 100, 0f, 1.0f)
                .setAnimationTranslationDismiss(0, 100, 0f, 1.0f)
                .setMarginLeftAndRight(24, 24)
                .setOutsideColor(context.getResources().getColor(R.color.outside_color_trans));
    }

}
