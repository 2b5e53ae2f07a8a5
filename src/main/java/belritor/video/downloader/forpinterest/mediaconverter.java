/*
 * Runs ffmpeg conversions inside an Android service held in the foreground, with the process
 * globals, the service helper and the event subs all attached to the static processBA. A caller
 * starts _kichhoat_lenhchuyendoi with an input path and an output path. Its resumable sub shows a
 * notification, builds the ffmpeg arguments from _conversionmode, yields, and calls
 * ThucHienConvertDaLuong through _converterobject. That method runs startjob on a background
 * thread and raises startjob_ready, which resumes the sub so it can leave the foreground and call
 * a sub of act_newdownloader. The service must already be created, because the sub reaches the
 * ServiceHelper through mostCurrent.
 */
package belritor.video.downloader.forpinterest;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4j.object.JavaObject;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class mediaconverter extends android.app.Service{
	/**
	 * Forwards each broadcast to this service by starting it, and attaches the received intent,
	 * when there is one, as the b4a_internal_intent extra.
	 */
	public static class mediaconverter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (mediaconverter) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, mediaconverter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the conversion sub reaches the ServiceHelper
     * through it, so it is null whenever the service is not alive.
     */
    static mediaconverter mostCurrent;
	public static BA processBA;
    
    private ServiceHelper _service;
    private Long totalTime;
    public static Class<?> getObject() {
		return mediaconverter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so this block runs once per process; a later re-creation of the
        // service only refreshes _service and processBA.service below.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "belritor.video.downloader.forpinterest", "belritor.video.downloader.forpinterest.mediaconverter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);		    
            }
            try {
                // Process globals are initialized by reflection through main; any failure is
                // rethrown unchecked, so the service cannot be created without them.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs with this class's subs, and handleStart looks up service_start in that
            // map.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "belritor.video.downloader.forpinterest.mediaconverter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // When the starter is not ready yet, service_create is not raised here but from the
        // runnable queued in onStartCommand, just before handleStart runs.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (mediaconverter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Routes the legacy start callback through onStartCommand, with zero flags and a zero id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (mediaconverter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// If the system kills the service, it is not restarted unless a new start intent arrives.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (mediaconverter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// _service_start below takes an IntentWrapper, so this branch wraps the start intent
    		// and passes it in.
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
		BA.LogInfo("** Service (mediaconverter) Destroy **");
		// service_destroy runs before processBA.service and mostCurrent are cleared, so it can
		// still use the service, and it releases the wake lock.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service can only be started.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public static JavaObject _converterobject = null;
/**
 * A value of 1 builds a stream-copy command and 2 builds an MP3 encode; any other value leaves the
 * argument list empty.
 */
public static int _conversionmode = 0;
/**
 * Held from service_create to service_destroy so the CPU keeps running during a conversion while
 * the screen is off.
 */
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakelock = null;
public static boolean _servicerunning = false;
public belritor.video.downloader.forpinterest.main _main = null;
public belritor.video.downloader.forpinterest.starter _starter = null;
public belritor.video.downloader.forpinterest.downloadservice _downloadservice = null;
public belritor.video.downloader.forpinterest.hu2s _hu2s = null;
public belritor.video.downloader.forpinterest.srv_clip _srv_clip = null;
public belritor.video.downloader.forpinterest.sharelib _sharelib = null;
public belritor.video.downloader.forpinterest.act_shareurl _act_shareurl = null;
public belritor.video.downloader.forpinterest.act_newdownloader _act_newdownloader = null;
public belritor.video.downloader.forpinterest.savetsfile _savetsfile = null;
public belritor.video.downloader.forpinterest.statemanager _statemanager = null;
public belritor.video.downloader.forpinterest.b4xcollections _b4xcollections = null;
public belritor.video.downloader.forpinterest.httputils2service _httputils2service = null;
public belritor.video.downloader.forpinterest.xuiviewsutils _xuiviewsutils = null;
// Returns the static processBA field of this service wrapped in a JavaObject.
public static JavaObject getServiceJavaObject() throws Exception{
JavaObject _jo = new JavaObject();
// getObject() prints as "class belritor.video.downloader.forpinterest.mediaconverter"; dropping
// the six-character prefix leaves the fully qualified name that InitializeStatic needs.
_jo.InitializeStatic(BA.ObjectToString(getObject()).substring("class ".length()));
return _jo.GetFieldJO("processBA");
}
public static String _getfilename(String _path) throws Exception{
// "/sdcard/x/clip.mp4" gives "clip.mp4". With no slash, lastIndexOf returns -1, the start index
// becomes 0, and the whole string comes back.
return _path.substring(_path.lastIndexOf("/")+1);
}
public static Common.ResumableSubWrapper  _kichhoat_lenhchuyendoi(String _filevao,String _filedich) throws Exception{
ResumableSub_kichhoat_lenhchuyendoi rsub = new ResumableSub_kichhoat_lenhchuyendoi(null,_filevao,_filedich);
// The first resume runs synchronously up to the first Sleep, so the notification is shown and the
// argument list is built before the wrapper goes back to the caller to wait on.
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Builds the ffmpeg command for the current conversion mode, runs it in the background
// and reports the converted file name to act_newdownloader on success.
public static class ResumableSub_kichhoat_lenhchuyendoi extends BA.ResumableSub {
public ResumableSub_kichhoat_lenhchuyendoi(belritor.video.downloader.forpinterest.mediaconverter parent,String _filevao,String _filedich) {
this.parent = parent;
this._filevao = _filevao;
this._filedich = _filedich;
}
/**
 * Always null here, because the static starter passes null; each member used through it is static,
 * so Java reaches it without dereferencing parent.
 */
belritor.video.downloader.forpinterest.mediaconverter parent;
String _filevao;
String _filedich;
anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
anywheresoftware.b4a.objects.collections.List _lenh = null;
/**
 * Stays false until the startjob_ready result is stored, and it is the value the sub finally
 * returns.
 */
boolean _ok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs the case for the current state. A case sets the next state before it breaks,
    // and the Sleep and WaitFor cases return, so a later resume re-enters at the saved state with
    // the event's values in result.
    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_notification.Initialize2(2);
_notification.setIcon("icon");
_notification.setSound(anywheresoftware.b4a.keywords.Common.False);
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_notification.setLight(anywheresoftware.b4a.keywords.Common.False);
_notification.SetInfoNew(mediaconverter.processBA,BA.ObjectToCharSequence(B4AApplication.getLabelName()),BA.ObjectToCharSequence("Converting file..."),main.getObject());
// Uses id 1, the same id that StopForeground releases once the job ends.
parent.mostCurrent._service.StartForeground(1,_notification.getObject());
_lenh = new anywheresoftware.b4a.objects.collections.List();
_lenh.Initialize();
if (true) break;

case 1:
this.state = 4;
// Mode 1 detours through state 3 and mode 2 through state 6, and both rejoin at state 7, so at
// most one set of arguments is appended.
if (parent._conversionmode==1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Mode 1: copy the streams without re-encoding
_lenh.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"-y","-i",_filevao,"-codec","copy",_filedich}));
if (true) break;

case 4:
this.state = 7;
if (parent._conversionmode==2) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Mode 2: encode the audio to MP3
_lenh.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"-y","-i",_filevao,"-acodec","libmp3lame",_filedich}));
 if (true) break;

case 7:
this.state = 8;
// Two zero-length sleeps let pending messages, such as the foreground notification, be handled
// before the conversion starts.
anywheresoftware.b4a.keywords.Common.Sleep(mediaconverter.processBA,this,0);
this.state = 24;
return;
case 24:
this.state = 8;
anywheresoftware.b4a.keywords.Common.Sleep(mediaconverter.processBA,this,0);
this.state = 25;
return;
case 25:
this.state = 8;
parent._converterobject.InitializeContext(mediaconverter.processBA);
// Passes processBA as the BA and "startjob" as the event prefix, so the background run ends by
// raising startjob_ready, the event that is waited for next.
parent._converterobject.RunMethod("ThucHienConvertDaLuong",new Object[]{parent.getServiceJavaObject().getObject(),"startjob",_lenh.getObject(),_filevao});
anywheresoftware.b4a.keywords.Common.WaitFor("startjob_ready", mediaconverter.processBA, this, null);
this.state = 26;
return;
case 26:
this.state = 8;
// The flag is true when startjob returned without throwing, that is when ffmpeg returned 0.
_ok = (Boolean) result[0];
// Leaves the foreground as soon as a result arrives, whether the conversion succeeded or failed.
parent.mostCurrent._service.StopForeground(1);
anywheresoftware.b4a.keywords.Common.LogImpl("557475127",_filedich,0);
 if (true) break;

case 8:
this.state = 23;
// On success, states 11 to 22 choose the act_newdownloader sub by mode and pass it only the output
// file name; a mode other than 1 or 2 reaches state 23 without any call.
if (_ok) { 
this.state = 10;
}else {
// A failed conversion is reported, so the screen shows the error instead of a saved file.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(mediaconverter.processBA,parent.mostCurrent._act_newdownloader.getObject(),"xongxuoi_loi",mediaconverter._getfilename(_filedich));
}
if (true) break;

case 10:
this.state = 11;
 if (true) break;

case 11:
this.state = 16;
if (parent._conversionmode==1) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 16;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(mediaconverter.processBA,parent.mostCurrent._act_newdownloader.getObject(),"xongxuoi_chedo1",mediaconverter._getfilename(_filedich));
 if (true) break;

case 16:
this.state = 17;
if (true) break;

case 17:
this.state = 22;
if (parent._conversionmode==2) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 22;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(mediaconverter.processBA,parent.mostCurrent._act_newdownloader.getObject(),"xongxuoi_chedo2",mediaconverter._getfilename(_filedich));
 if (true) break;

case 22:
this.state = 23;
 if (true) break;

case 23:
this.state = -1;
// Hands the success flag to whatever waits on the wrapper.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_ok);
 return;
}
}
}
}
public static void  _startjob_ready(boolean _ok) throws Exception{
}
public static String  _process_globals() throws Exception{
_converterobject = new JavaObject();
_conversionmode = 0;
_wakelock = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_servicerunning = false;
return "";
}
public static String  _service_create() throws Exception{
mostCurrent._service.AutomaticForegroundMode = 1;
_wakelock.PartialLock(mediaconverter.processBA);
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("519595265","Da bi Dung tien trinh nghe nahc o day nhe",0);
if (_servicerunning) { 
anywheresoftware.b4a.keywords.Common.LogImpl("519595268","Dung tien trinh nghe nahc o day nhe",0);
 };
_servicerunning = anywheresoftware.b4a.keywords.Common.False;
_wakelock.ReleasePartialLock();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public void  ThucHienConvertDaLuong(BA _ba,String _eventname,ArrayList<String> _lenh,String _filevao) {
// The Callable runs off the main thread, and appending "_ready" to "startjob" gives the
// startjob_ready event that the resumable sub waits for.
BA.runAsync(_ba,this,_eventname + "_ready",new Object[]{false}, new Callable<Object[]>() {
public Object[] call() throws Exception{
startjob(_lenh,_filevao);
		return new Object[]{true};}});
}
public void  canceljob() {
// Stops the running ffmpeg execution; its nonzero return then sends startjob down the
// ERROR-and-throw path, and the conversion ends in the failure branch.
FFmpeg.cancel();
mediaconverter.processBA.raiseEventFromDifferentThread(this,null,0,"canceljob",false,new Object[]{null});
}
public void  thongtinfile(String _filevao) {
// The probe runs on the calling thread and blocks until ffprobe finishes. A file it can't read
// gives no information, and the event then carries a null duration.
MediaInformation _mediainformation = FFprobe.getMediaInformation(_filevao);
mediaconverter.processBA.raiseEventFromDifferentThread(this,null,0,"thongtin",false,new Object[]{_mediainformation == null ? null : _mediainformation.getDuration()});
}
public void  startjob(ArrayList<String> _lenh,String _filevao) {
// The callback ignores every Statistics update, so no progress is reported while ffmpeg runs.
Config.enableStatisticsCallback(new StatisticsCallback() {
				public void apply(Statistics newStatistics) {

		}
		});
// Blocks this background thread until ffmpeg exits. Code 0 reports "OK"; any other code, including
// -1, reports "ERROR" and then throws, so the job ends as failed.
final int _rc = FFmpeg.execute(_lenh.toArray(new String[_lenh.size()]));
// The OK or ERROR result is also raised as finishjob from this background thread, before any
// throw.
if (_rc==0) { 
mediaconverter.processBA.raiseEventFromDifferentThread(this,null,0,"finishjob",false,new Object[]{"OK"});
 }else if(_rc==-1) { 
mediaconverter.processBA.raiseEventFromDifferentThread(this,null,0,"finishjob",false,new Object[]{"ERROR"});
 }else {
mediaconverter.processBA.raiseEventFromDifferentThread(this,null,0,"finishjob",false,new Object[]{"ERROR"});
 };
if (_rc!=0) throw new RuntimeException("ffmpeg exited with code " + _rc);
}
public static String  toValidFileName(String _filename) {
// Each of the characters : \ / * " ? | < > and ' becomes a space, so "a:b?.mp4" turns into "a b
// .mp4".
return _filename.replaceAll("[:\\\\/*\"?|<>']"," ");
}
}
