// Stand-in for the B4A runtime's Colors keywords (written from its callers): colour values as ints.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int White = android.graphics.Color.WHITE;
    public static final int Gray = android.graphics.Color.GRAY;
    public static final int Transparent = android.graphics.Color.TRANSPARENT;

    public static int RGB(int r, int g, int b) {
        return android.graphics.Color.rgb(r, g, b);
    }

    public static int ARGB(int a, int r, int g, int b) {
        return android.graphics.Color.argb(a, r, g, b);
    }
}
