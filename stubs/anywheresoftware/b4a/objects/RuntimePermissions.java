// Stand-in for the B4A RuntimePermissions library (written from its callers): the app's own external folder.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /** The app's external files folder (plus subFolder if given), created if missing. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        // There is no fallback here, unlike the library, which returns the internal folder when
        // there is no external storage.
        java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
        if (subFolder.length() > 0)
            dir = new java.io.File(dir, subFolder);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
