/*
 * Shows one image view that covers the whole base view handed over by the designer. As in the
 * other custom views, _initialize sets up the BA first, which runs _class_globals and so replaces
 * both wrappers. Only then does it store the callback and the event prefix. _designercreateview
 * wraps the base and adds the image view at the base's size at that moment.
 */
package belritor.video.downloader.forpinterest;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Custom view: an image view filling its base panel (the preview's still image).
 */
public class zoomimageview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Filled once by the first instance's reflection on this class and reused by every later
     * instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public Common __c = null;
    public Object _mcallback = null;
    public String _meventname = "";
    public B4XViewWrapper _mbase = null;
    public ImageViewWrapper _imageview = null;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "belritor.video.downloader.forpinterest.zoomimageview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Resets the fields to fresh wrappers, which is why _initialize assigns _mcallback and
        // _meventname only after this call.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

public String  _class_globals() throws Exception{
_mcallback = new Object();
_meventname = "";
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_imageview = new anywheresoftware.b4a.objects.ImageViewWrapper();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
return "";
}
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
// ConvertToWrapper wraps the designer's base object itself, so views added to _mbase appear inside
// the designer's layout.
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_imageview.Initialize(ba,"imageview");
// the whole image fits inside, centred
_imageview.setGravity(android.view.Gravity.CENTER);
// Width and height are read once, here. The image view keeps this fixed size even if the base is
// resized later.
_mbase.AddView(_imageview.getObject(),0,0,_mbase.getWidth(),_mbase.getHeight());
return "";
}
}
