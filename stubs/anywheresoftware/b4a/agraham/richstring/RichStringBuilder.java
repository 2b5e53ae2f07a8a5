// Stand-in for the RichString library's RichStringBuilder (written from its callers): text with
// colour, size and style spans on ranges.
package anywheresoftware.b4a.agraham.richstring;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

public class RichStringBuilder {
    public static class RichString extends AbsObjectWrapper<SpannableStringBuilder> {
        public void Initialize(CharSequence text) {
            setObject(new SpannableStringBuilder(text));
        }

        private void span(Object span, int start, int end) {
            getObject().setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        public void BackColor(int color, int start, int end) {
            span(new BackgroundColorSpan(color), start, end);
        }

        public void Color(int color, int start, int end) {
            span(new ForegroundColorSpan(color), start, end);
        }

        public void RelativeSize(float proportion, int start, int end) {
            span(new RelativeSizeSpan(proportion), start, end);
        }

        public void ScaleX(float proportion, int start, int end) {
            span(new ScaleXSpan(proportion), start, end);
        }

        /** Typeface style: 0 normal, 1 bold, 2 italic, 3 both. */
        public void Style(int style, int start, int end) {
            span(new StyleSpan(style), start, end);
        }

        public int getLength() {
            return getObject().length();
        }
    }
}
