/*
 * Gives other modules one folder, <internal dir>/shared, for files handed to other apps.
 * Initialize must run first: it sets up the BA, fills _sharedfolder and creates the folder with
 * any missing parents. mkdirs returns false without throwing when the folder already exists, so
 * calling Initialize again leaves the folder as it is.
 */
package belritor.video.downloader.forpinterest;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Class module: the app's folder for files shared with other apps ("shared" in the internal folder).
 */
public class fileprovider extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public String _sharedfolder = "";

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "belritor.video.downloader.forpinterest.fileprovider");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
    }
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

// Creates the shared folder if missing.
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_sharedfolder = File.getDirInternal() + "/shared";
new java.io.File(_sharedfolder).mkdirs();
return "";
}
}
