// Stand-in for the B4A runtime's modal dialog state (written from its callers).
package anywheresoftware.b4a;

public class Msgbox {
    public static boolean isDismissing;

    public static void dismiss(boolean closeAll) {
        // In this stub dismiss only sets isDismissing and ignores closeAll, while B4A's runtime
        // also closes the open dialogs.
        isDismissing = true;
    }
}
