/*
 * Exits the application once back-press hints come close enough together, using a float counter
 * shared by two timers. Each _showexithint shows the toast and adds 1.3. Ti runs every second and
 * takes 0.49 off while the counter is positive, and Timr checks every 100 ms and exits once the
 * counter reaches 2. Two hints within a second give 2.6 and exit; a second hint one second later
 * gives 0.81 + 1.3 = 2.11 and exits, but two seconds later it gives 0.32 + 1.3 = 1.62 and does
 * not. _initialize must run first, because it creates the BA and starts both timers.
 */
package belritor.video.downloader.forpinterest;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Timer;

import b4a.example.dateutils;

public class pressbacktoexit extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub map is loaded once by the first instance and shared by all later ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public Common __c = null;
    public Timer _ti = null;
    public Timer _timr = null;
    public float _exitcountdown = 0.0F;
    public String _toasttext = "";
    public dateutils _dateutils = null;
    public main _main = null;
    public starter _starter = null;
    public downloadservice _downloadservice = null;
    public hu2s _hu2s = null;
    public srv_clip _srv_clip = null;
    public sharelib _sharelib = null;
    public act_shareurl _act_shareurl = null;
    public act_newdownloader _act_newdownloader = null;
    public mediaconverter _mediaconverter = null;
    public savetsfile _savetsfile = null;
    public statemanager _statemanager = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "belritor.video.downloader.forpinterest.pressbacktoexit");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			// In shell mode _class_globals is invoked by reflection, otherwise through the
			// class_globals event; either way the Timer objects exist before _initialize sets them
			// up.
			this.getClass().getMethod("_class_globals", belritor.video.downloader.forpinterest.pressbacktoexit.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
       public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        // Handles no sub itself: it records the sender and returns SubNotFound for every name.
        return BA.SubDelegator.SubNotFound;
    }

public String  _class_globals() throws Exception{
_ti = new anywheresoftware.b4a.objects.Timer();
_timr = new anywheresoftware.b4a.objects.Timer();
_exitcountdown = 0f;
_toasttext = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _itext) throws Exception{
innerInitialize(_ba);
_exitcountdown = 0f;
// "Ti" slowly drains the counter, "Timr" checks whether it is high enough to exit
_ti.Initialize(ba,"Ti",1000);
_ti.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_timr.Initialize(ba,"Timr",100);
_timr.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_toasttext = _itext;
return "";
}
public String  _showexithint() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_toasttext),anywheresoftware.b4a.keywords.Common.False);
_exitcountdown = (float) (_exitcountdown+1.3);
return "";
}
public String  _ti_tick() throws Exception{
if (_exitcountdown>0) { 
// Only subtracts while the counter is positive, so a single hint decays 1.3, then 0.81, then 0.32,
// then -0.17, and stays just below zero.
_exitcountdown = (float) (_exitcountdown-.49);
 };
return "";
}
public String  _timr_tick() throws Exception{
if (_exitcountdown>=2) { 
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
return "";
}
}
