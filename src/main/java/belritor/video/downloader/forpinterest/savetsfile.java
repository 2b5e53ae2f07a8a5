/*
 * Runs an Android service that downloads a list of segment URLs one after another into a single
 * file in the internal cache, then passes that file to the converter module and asks the
 * downloader activity to show conversion progress. The lifecycle methods build one shared BA
 * object the first time the service is created in the process, and send the create, start and
 * destroy events through it to the _service_* subs. _download_tsfiles runs its loop as a resumable
 * state machine that stops at each segment to wait on _downloadandsave, which in turn waits for an
 * httpjob to raise jobdone. The static convertType is read only after the loop ends, and it picks
 * the output extension and the converter mode.
 */
package belritor.video.downloader.forpinterest;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.phone.Phone;

import b4a.example.dateutils;

public class savetsfile extends Service {

//===========================khai bao bien toan cuc=================================
	public Common __c = null;
	/**
	 * A partial lock is taken on this object in _service_create and released in _service_destroy.
	 */
	public static Phone.PhoneWakeState phoneWakeState = null;
	/**
	 * Shared by every instance and by the static subs. It is created once per process in onCreate,
	 * and both resumable subs resume on it.
	 */
	public static BA processBA;
	/**
	 * In this file it is cleared by _process_globals and _service_destroy and read only by the log
	 * check in _service_destroy.
	 */
	public static boolean serviceRunning = false;
	/**
	 * A value of 1 keeps the .mp4 target name. Any other value targets .mp3. The value is also
	 * copied to the converter's _conversionmode and passed to Show_progressconvert.
	 */
	public static int convertType = 0;
	//===========================khai bao module=================================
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
	public statemanager _statemanager = null;
	public b4xcollections _b4xcollections = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;
	/**
	 * The static subs reach it through mostCurrent for StartForeground, StopForeground and
	 * AutomaticForegroundMode.
	 */
	private ServiceHelper _service;
	public static Class<?> getObject() {
		return savetsfile.class;
	}
	/**
	 * Set in onCreate and cleared in onDestroy. Static code that reads instance fields through it
	 * depends on the service being alive at that moment.
	 */
	static savetsfile mostCurrent;
@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
		// Only the first creation in a process runs this block: it builds processBA, calls main's
		// initializeProcessGlobals by reflection and loads the sub table. Any reflection failure
		// is rethrown as RuntimeException, so the service is not created.
		if (processBA == null) {
			processBA = new BA(this, null, null, "belritor.video.downloader.forpinterest", "belritor.video.downloader.forpinterest.savetsfile");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
			// Fills htSubs, which handleStart searches for service_start.
			processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
		}
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "belritor.video.downloader.forpinterest.savetsfile", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this check fails, service_create is not raised here. The runnable queued in
        // onStartCommand raises it before the first start instead.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (savetsfile) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		
	@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper cannot run handleStart right away, the runnable waits on the layout. It
    	// raises service_create and then service_start, in that order, and only after that removes
    	// the wait.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
            	handleStart(intent);
            }})) {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (savetsfile) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// With START_NOT_STICKY the system does not recreate the service after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (savetsfile) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The sub is passed the wrapped intent only when it declares a parameter, as
    		// _service_start does. If the sub is absent, nothing is raised.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
			else {
				processBA.raiseEvent(null, "service_start");
			}
		}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (savetsfile) Destroy **");
		// service_destroy is raised while processBA.service and mostCurrent still point here.
		// Clearing them first would break code that reads them in the handler.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
// Downloads every segment of the list into one file in the internal cache, then starts the conversion.
public static void  _download_tsfiles(anywheresoftware.b4a.objects.collections.List _listfilets,String _tenfilem3u8) throws Exception{
// The parent is null. parent.mostCurrent and parent.convertType are static fields, so reading them
// does not dereference it. resume runs only up to the first WaitFor, so this method returns before
// the download finishes.
ResumableSub_download_tsfiles rsub = new ResumableSub_download_tsfiles(null,_listfilets,_tenfilem3u8);
rsub.resume(processBA, null);
}
public static class ResumableSub_download_tsfiles extends BA.ResumableSub {
public ResumableSub_download_tsfiles(belritor.video.downloader.forpinterest.savetsfile parent,anywheresoftware.b4a.objects.collections.List _listfilets,String _tenfilem3u8) {
this.parent = parent;
this._listfilets = _listfilets;
this._tenfilem3u8 = _tenfilem3u8;
}
belritor.video.downloader.forpinterest.savetsfile parent;
anywheresoftware.b4a.objects.collections.List _listfilets;
String _tenfilem3u8;
anywheresoftware.b4a.objects.NotificationWrapper _n = null;
String _tenfilemp4 = "";
String _linkseg = "";
int _i = 0;
boolean _success = false;
String _inputts = "";
int step15;
int limit15;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
_n.Initialize2(2);
_n.setIcon("icon");
_n.setSound(anywheresoftware.b4a.keywords.Common.False);
_n.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_n.setLight(anywheresoftware.b4a.keywords.Common.False);
_n.SetInfoNew(processBA,BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Application.getLabelName()),BA.ObjectToCharSequence("Downloading file..."),main.getObject());
// Foreground mode with notification id 1 lasts for the whole loop. StopForeground(1) ends it once
// the loop exits.
parent.mostCurrent._service.StartForeground(1,_n.getObject());
// If _getfilename returns clip.m3u8, the target is clip.mp4. A name without .m3u8 is left as it
// is.
_tenfilemp4 = parent.mostCurrent._sharelib._getfilename(processBA,_tenfilem3u8).replace(".m3u8",".mp4");
if (true) break;

case 1:
this.state = 4;
// _downloadandsave opens the file in append mode. Without this delete, data left from an earlier
// run would come before the new segments.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_tenfilemp4)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_tenfilemp4);
 if (true) break;

case 4:
this.state = 5;
_linkseg = "";
if (true) break;

case 5:
this.state = 20;
step15 = 1;
// For an empty list the limit is -1, so the body never runs and state 20 is reached with _success
// still false.
limit15 = _listfilets.getSize()-1;
_i = 0;
this.state = 32;
if (true) break;

case 7:
this.state = 8;
_linkseg = BA.ObjectToString(_listfilets.Get(_i));
if (true) break;

case 8:
this.state = 13;
// The progress update is skipped while the activity is paused.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,parent.mostCurrent._act_newdownloader.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 13;
// The progress percent is i/(size-1)*100, computed in double. For example, with 5 segments i runs
// 0..4, giving 0, 25, 50, 75, 100. A single segment divides by 1, giving 0.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,parent.mostCurrent._act_newdownloader.getObject(),"capnhat_giatriloading",(double)_i/Math.max(1,_listfilets.getSize()-1)*100);
 if (true) break;

case 13:
this.state = 14;
// state is set to 34 only after WaitFor returns. When the result arrives, resume re-enters at case
// 34 with result[0] holding the Boolean success.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _downloadandsave(_linkseg,anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_tenfilemp4));
this.state = 34;
return;

case 14:
this.state = 19;
if (_success) {
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
this.state = 19;
if (true) break;

case 18:
this.state = 19;
// a failed segment ends the loop
this.state = 20;
if (true) break;

case 19:
this.state = 33;
 if (true) break;

case 20:
this.state = 21;
// Reached after the last segment and also after a failed segment. Leaving foreground mode and
// starting conversion happen in both cases.
anywheresoftware.b4a.keywords.Common.LogImpl("557147427","Da tai thanh cong ",0);
anywheresoftware.b4a.keywords.Common.LogImpl("557147428","tien hanh join link va tao m4a cung nhu convert to mp3",0);
parent.mostCurrent._service.StopForeground(1);
// For example, a cache directory of /c and clip.mp4 gives /c/clip.mp4.
_inputts = anywheresoftware.b4a.keywords.Common.File.getDirInternalCache()+"/"+_tenfilemp4;
anywheresoftware.b4a.keywords.Common.LogImpl("557147432",_inputts,0);
// _conversionmode is set before the delayed call, so the converter sees the current convertType
// when the call runs.
parent.mostCurrent._mediaconverter._conversionmode = parent.convertType;
if (true) break;

case 21:
this.state = 26;
// The output path is _sharedpath plus the name. For clip.mp4, type 1 gives clip.mp4 and any other
// type gives clip.mp3.
if (parent.convertType==1) { 
this.state = 23;
}else {
this.state = 25;
}if (true) break;

case 23:
this.state = 26;
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,parent.mostCurrent._mediaconverter.getObject(),"kichhoat_lenhchuyendoi",_inputts,parent.mostCurrent._starter._sharedpath+"/"+_tenfilemp4);
 if (true) break;

case 25:
this.state = 26;
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,parent.mostCurrent._mediaconverter.getObject(),"kichhoat_lenhchuyendoi",_inputts,parent.mostCurrent._starter._sharedpath+"/"+_tenfilemp4.replace(".mp4",".mp3"));
 if (true) break;

case 26:
this.state = 31;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,parent.mostCurrent._act_newdownloader.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 31;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,parent.mostCurrent._act_newdownloader.getObject(),"Show_progressconvert",parent.convertType);
if (true) break;

case 31:
this.state = -1;
// _success holds only the last segment's result, or false when the list was empty.
anywheresoftware.b4a.keywords.Common.LogImpl("557147455","Success: "+BA.ObjectToString(_success),0);
 if (true) break;

case 32:
this.state = 20;
// step15 is always 1, so only the first clause decides. With 3 segments, i takes the values 0, 1
// and 2, and the test fails at 3.
if ((step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15)) this.state = 7;
if (true) break;

case 33:
this.state = 32;
// After the increment, control returns to the bound test in case 32.
_i = _i + step15;
if (true) break;

case 34:
this.state = 14;
_success = (Boolean) result[0];
if (true) break;
}
}
}
}
/**
 * The body is empty. The waiting sub gets the value through WaitFor's result array, not through
 * this method.
 */
public static void  _complete(boolean _success) throws Exception{
}
public static String  _process_globals() throws Exception{
// Creates the object that _service_create locks. It must exist before the service is created.
phoneWakeState = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
serviceRunning = false;
convertType = 0;
return "";
}
public static String  _service_create() throws Exception{
mostCurrent._service.AutomaticForegroundMode = 1;
// A partial wake lock keeps the CPU running while the screen is off, so downloads continue. It is
// held until _service_destroy.
phoneWakeState.PartialLock(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("520185089","Da bi Dung tien trinh nghe nahc o day nhe",0);
if (serviceRunning) { 
anywheresoftware.b4a.keywords.Common.LogImpl("520185092","Dung tien trinh nghe nahc o day nhe",0);};
// The flag is cleared as the service stops.
serviceRunning = anywheresoftware.b4a.keywords.Common.False;
phoneWakeState.ReleasePartialLock();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
// Downloads url and appends it to dir/filename; the resumable sub completes with the job's success.
public static Common.ResumableSubWrapper  _downloadandsave(String _url,String _dir,String _filename) throws Exception{
// resume runs up to the jobdone WaitFor. The caller gets the wrapper back at once and waits on its
// complete event.
ResumableSub_downloadandsave rsub = new ResumableSub_downloadandsave(null,_url,_dir,_filename);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_downloadandsave extends BA.ResumableSub {
public ResumableSub_downloadandsave(belritor.video.downloader.forpinterest.savetsfile parent,String _url,String _dir,String _filename) {
this.parent = parent;
this._url = _url;
this._dir = _dir;
this._filename = _filename;
}
belritor.video.downloader.forpinterest.savetsfile parent;
String _url;
String _dir;
String _filename;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_j = new httpjob();
// This module is given as the job's target, so jobdone comes back here and resumes case 5.
_j._initialize(processBA,"",savetsfile.getObject());
_j._download(_url);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 5;
return;

case 5:
this.state = 1;
_j = (httpjob) result[0];
if (true) break;

case 1:
this.state = 4;
if (_j._success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Opening in append mode adds each segment to the end of the same file, keeping the list order
// because each call finishes before the next one starts.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_dir,_filename,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.File.Copy2(_j._getinputstream().getObject(),_out.getObject());
// The stream is closed before the next segment opens the file again.
_out.Close();
 if (true) break;

case 4:
this.state = -1;
// The job is released whether it succeeded or failed. Its success flag is still returned
// afterward, so a failed download leaves the file untouched.
_j._release();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _j._success);
return;
}
}
}
}
public static void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Starts this service with the received intent stored in the b4a_internal_intent extra. A null
 * intent adds no extra.
 */
public static class savetsfile_BR extends android.content.BroadcastReceiver {

	@Override
	public void onReceive(android.content.Context context, android.content.Intent intent) {
		BA.LogInfo("** Receiver (savetsfile) OnReceive **");
		android.content.Intent in = new android.content.Intent(context, savetsfile.class);
		if (intent != null)
			in.putExtra("b4a_internal_intent", intent);
		ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
	}

}
}
