// Stand-in for the FreeRV library's Amir_RVUtils (written from its callers): the height a text takes
// in a TextView at the view's width.
package com.aghajari.freerv;

import android.text.StaticLayout;
import android.view.ViewGroup;
import android.widget.TextView;

public class Amir_RVUtils {
    public float GetTextHeight(TextView view, CharSequence text) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int w = lp != null && lp.width >= 0 ? lp.width : view.getWidth();
        w = Math.max(1, w - view.getPaddingLeft() - view.getPaddingRight());
        return StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), w)
                .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                .setIncludePad(view.getIncludeFontPadding()).build().getHeight();
    }
}
