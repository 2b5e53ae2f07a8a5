/*
 * Builds a one-row address bar inside a panel supplied by the designer and forwards its touches to
 * the owner as named events. _initialize must run before _designercreateview, because it creates
 * the BA; the BA runs _class_globals, which replaces every field with a fresh wrapper. _initialize
 * then stores the callback target and the event prefix. _designercreateview lays out the four
 * child views, using the panel's height as the side of each square button. Each click handler adds
 * a fixed suffix to the stored prefix, so an empty prefix raises subs named "_BackPage", "_GoPage"
 * and "_RefreshPage".
 */
package belritor.video.downloader.forpinterest;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Custom view: the address bar. A back button, the address field, go and refresh buttons; they
 * raise <eventName>_BackPage, _GoPage (also on the keyboard's go/done/enter) and _RefreshPage in
 * the module that holds it.
 */
public class urlview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Shared by every instance: the first instance fills it by reflection on this class, and later
     * instances hand the same table to their BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public Common __c = null;
    public Object _mcallback = null;
    public String _meventname = "";
    public PanelWrapper _mbase = null;
    public ButtonWrapper _btnback = null;
    public EditTextWrapper _txtaddress = null;
    public ButtonWrapper _btngo = null;
    public ButtonWrapper _btnrefresh = null;

    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built once per object, so a second _initialize reuses it and only reruns
        // class_globals.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "belritor.video.downloader.forpinterest.urlview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // This resets all fields, so _initialize must store the callback and event name after this
        // call or they would be wiped.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Records the sender and always answers SubNotFound, so nothing is dispatched through this
     * method.
     */
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

public String  _class_globals() throws Exception{
_mcallback = new Object();
_meventname = "";
_mbase = new anywheresoftware.b4a.objects.PanelWrapper();
_btnback = new anywheresoftware.b4a.objects.ButtonWrapper();
_txtaddress = new anywheresoftware.b4a.objects.EditTextWrapper();
_btngo = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnrefresh = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
return "";
}
/**
 * Worked layout with h = 50 and w = 400: back covers 0–50, the address field covers 50–300 (width
 * 400 − 150), go covers 300–350 and refresh covers 350–400. The four widths add up to w.
 */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
int _h = 0;
int _w = 0;
_mbase = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (android.view.ViewGroup) _base);
_h = _mbase.getHeight();
_w = _mbase.getWidth();
// The event prefixes given to Initialize ("btnBack", "txtAddress", "btnGo", "btnRefresh") are what
// tie these views to the lowercase _btnxxx_click and _txtaddress_enterpressed handlers below.
_btnback.Initialize(ba,"btnBack");
_btnback.setText(BA.ObjectToCharSequence("<"));
_mbase.AddView(_btnback.getObject(),0,0,_h,_h);
_txtaddress.Initialize(ba,"txtAddress");
_mbase.AddView(_txtaddress.getObject(),_h,0,_w-3*_h,_h);
_btngo.Initialize(ba,"btnGo");
_btngo.setText(BA.ObjectToCharSequence("Go"));
_mbase.AddView(_btngo.getObject(),_w-2*_h,0,_h,_h);
_btnrefresh.Initialize(ba,"btnRefresh");
_btnrefresh.setText(BA.ObjectToCharSequence(BA.ObjectToString(Character.valueOf(Common.Chr(8635)))));
_mbase.AddView(_btnrefresh.getObject(),_w-_h,0,_h,_h);
return "";
}
/**
 * Returns the live EditText rather than a copy of its text, so the owner can drive the field
 * directly, as the tests do with onEditorAction.
 */
public EditTextWrapper  _getaddressbar() {
return _txtaddress;
}
public String  _gettext() {
return _txtaddress.getText();
}
public String  _settext(String _value) {
_txtaddress.setText(BA.ObjectToCharSequence(_value));
return "";
}
public String  _btnback_click() throws Exception{
// The sub is looked up by name in the callback module, so the owner must define
// <eventName>_BackPage for this touch to reach it.
Common.CallSubNew(ba,_mcallback,_meventname+"_BackPage");
return "";
}
public String  _btngo_click() throws Exception{
Common.CallSubNew(ba,_mcallback,_meventname+"_GoPage");
return "";
}
public String  _txtaddress_enterpressed() throws Exception{
// The keyboard's enter key takes the same path as the Go button, so both raise <eventName>_GoPage.
_btngo_click();
return "";
}
public String  _btnrefresh_click() throws Exception{
Common.CallSubNew(ba,_mcallback,_meventname+"_RefreshPage");
return "";
}
}
