/*
 * Shows content over a parent view and lets the caller wait for a numeric result. Initialize keeps
 * the parent. ShowCustom builds a translucent black panel that covers the parent, gives the
 * content panel its colour and border, and centres the content on that panel. It then stores an
 * empty resumable sub in _waiting, which is what makes the dialog count as visible. Close takes
 * both views down, clears _waiting and completes the stored sub with the result, so a caller
 * waiting on ShowCustom resumes with that value.
 */
package belritor.video.downloader.forpinterest;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;

/**
 * A dialog over a parent view: ShowCustom puts the content panel, centred, on a dimmed panel that
 * covers the parent, and returns a resumable sub that completes with the result given to Close.
 */
public class b4xdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper _mparent = null;
    public B4XViewWrapper _background = null;
    public B4XViewWrapper _content = null;
    public int _backgroundcolor = 0;
    public int _bordercolor = 0;
    public int _bordercornersradius = 0;
    public BA.ResumableSub _waiting = null;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "belritor.video.downloader.forpinterest.b4xdialog");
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
_mparent = new anywheresoftware.b4a.objects.B4XViewWrapper();
_background = new anywheresoftware.b4a.objects.B4XViewWrapper();
_content = new anywheresoftware.b4a.objects.B4XViewWrapper();
// These are the defaults ShowCustom applies to the content: fill colour, 1 dip border colour and
// corner radius. Changing them before ShowCustom restyles the content.
_backgroundcolor = Colors.RGB(40, 43, 51);
_bordercolor = Colors.RGB(128, 128, 128);
_bordercornersradius = Common.DipToCurrent(2);
_waiting = null;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,B4XViewWrapper _parent) throws Exception{
innerInitialize(_ba);
_mparent = _parent;
return "";
}
public Common.ResumableSubWrapper  _showcustom(B4XViewWrapper _contentpanel,Object _yes,Object _no,Object _cancel) throws Exception{
_background = B4XViewWrapper.XUI.CreatePanel(ba,"background");
_background.setColor(Colors.ARGB(150, 0, 0, 0));
// the dimmed panel takes the touches meant for the views under it
((android.view.View) _background.getObject()).setClickable(Common.True);
// The dim panel spans the whole parent from its top-left corner, so it lies over every view
// already in the parent.
_mparent.AddView((android.view.View) _background.getObject(),0,0,_mparent.getWidth(),_mparent.getHeight());
_content = _contentpanel;
_content.SetColorAndBorder(_backgroundcolor,Common.DipToCurrent(1),_bordercolor,_bordercornersradius);
// The content is centred by halving the spare space: in a 1080 x 1920 parent, an 800 x 600 panel
// goes at left 140, top 660. A panel larger than the parent gets a negative offset and overhangs
// both sides.
_background.AddView((android.view.View) _content.getObject(),(int) ((_mparent.getWidth()-_content.getWidth())/(double)2),(int) ((_mparent.getHeight()-_content.getHeight())/(double)2),_content.getWidth(),_content.getHeight());
_waiting = new BA.ResumableSub() {
    // completes through Close; it has nothing to run
    @Override
    public void resume(BA ba, Object[] result) {
    }
};
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), _waiting);
}
public String  _close(int _result) throws Exception{
BA.ResumableSub _rs = null;
// Closing when nothing is shown, or closing twice, does nothing, because _waiting is null then.
if (_waiting == null) {
return "";
}
_content.RemoveViewFromParent();
_background.RemoveViewFromParent();
// _waiting is cleared before the sub is completed. GetVisible is therefore already false for the
// code that resumes, and a second Close returns early.
_rs = _waiting;
_waiting = null;
Common.ReturnFromResumableSub(_rs,_result);
return "";
}
public boolean  _getvisible() {
// Visible means a ShowCustom is still waiting for Close.
return _waiting != null;
}
}
