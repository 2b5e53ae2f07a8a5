/*
 * Draws a progress bar inside a panel supplied by the designer: a grey base panel holds a green
 * inner panel whose width follows a clamped percentage. Initialize stores the callback and event
 * name. DesignerCreateView then wraps the base view, builds the inner bar at zero width and hides
 * everything, so it must run before SetProgress or SetIsDownloading, which both touch mBase.
 * SetIsDownloading only toggles visibility. SetProgress keeps the last clamped value in mProgress
 * and sizes the bar from the base width at that moment.
 */
package belritor.video.downloader.forpinterest;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Custom view: a download progress bar. It shows only while downloading; the filled part is the
 * given percentage of its width.
 */
public class anotherprogressbar extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public Common __c = null;
    public Object _mcallback = null;
    public String _meventname = "";
    public PanelWrapper _mbase = null;
    public PanelWrapper _pnlbar = null;
    public int _mprogress = 0;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "belritor.video.downloader.forpinterest.anotherprogressbar");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

public String  _class_globals() throws Exception{
_mcallback = new Object();
_meventname = "";
_mbase = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlbar = new anywheresoftware.b4a.objects.PanelWrapper();
_mprogress = 0;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
return "";
}
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
_mbase = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (android.view.ViewGroup) _base);
_mbase.setColor(Colors.RGB(90, 94, 104));
_pnlbar.Initialize(ba,"");
_pnlbar.setColor(Colors.RGB(78, 195, 82));
// The bar starts zero pixels wide at the left edge and as tall as the base, so nothing is filled
// until SetProgress runs.
_mbase.AddView(_pnlbar.getObject(),0,0,0,_mbase.getHeight());
_mbase.setVisible(Common.False);
return "";
}
public String  _setisdownloading(boolean _downloading) throws Exception{
_mbase.setVisible(_downloading);
return "";
}
public String  _setprogress(int _percent) throws Exception{
// Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
_mprogress = Math.max(0, Math.min(100, _percent));
// The width is the base width times the percent over 100, truncated: a 250 px base at 33 percent
// gives 82 px.
_pnlbar.setWidth((int) (_mbase.getWidth()*_mprogress/(double)100));
return "";
}
}
