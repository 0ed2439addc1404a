/*
 * Builds the centered gray single-line TextView that the empty and error pages use.
 */
package com.norrerix.baselib.view.load.callback;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 只有一行居中文字的状态页
 */

class TextPage {

    private TextPage() {
    }

    static TextView create(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        // The size is set in sp, so it follows the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(text);
        return textView;
    }
}
