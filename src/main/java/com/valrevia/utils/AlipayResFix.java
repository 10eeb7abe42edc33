/*
 * Returns a string for a resource ID, but four specific IDs from two R classes are redirected to
 * read a different resource, and two of them share the same target. Any other ID goes to
 * context.getString unchanged.
 */
package com.valrevia.utils;

import android.content.Context;

import com.demo.jg.R;

public class AlipayResFix {
    public static String getString(Context context, int resId) {
        switch (resId) {
            case com.valrevia.R.layout.line_gray_ee:
                return context.getString(com.valrevia.R.dimen.design_navigation_icon_size);
            case R.string.loading_go_auth:
                return context.getString(com.valrevia.R.dimen.design_navigation_item_horizontal_padding);
            case com.valrevia.R.layout.material_chip_input_combo:
                return context.getString(com.valrevia.R.dimen.design_navigation_icon_size);
            case R.string.status_bar_notification_info_overflow:
                return context.getString(com.valrevia.R.dimen.design_navigation_max_width);
            default:
                return context.getString(resId);
        }
    }
}
