/*
 * Runs downloads in the background and reports them to whichever module asked. Start_Download
 * wraps the request in a _jobtag, stores it on a new httpjob, starts the job and adds it to _jobs.
 * The 100 ms timer then walks _jobs and forwards each job's byte counts to the requester. When an
 * httpjob finishes, it calls JobDone here, which removes the job, stops the timer once no job is
 * left, and sends a last progress on success followed by the Complete event with the job. The
 * lifecycle methods set up the shared processBA once per process and raise service_create,
 * service_start and service_destroy into the static subs below.
 */
package belritor.video.downloader.forpinterest;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Service module: downloads a file with an httpjob, reporting <EventName>_Progress(bytes, total)
 * while the body arrives and <EventName>_Complete(job) at its end to the module that asked.
 */
public class downloadservice extends Service {
	public Common __c = null;
	public static BA processBA;
	public static anywheresoftware.b4a.objects.Timer _timer = null;
	public static java.util.ArrayList<httpjob> _jobs = null;
	private ServiceHelper _service;
	public static Class<?> getObject() {
		return downloadservice.class;
	}
	/**
	 * mostCurrent is the running instance; onDestroy clears it.
	 */
	static downloadservice mostCurrent;
@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
		// processBA is static, so the process-wide setup runs only once per process, even if the
		// service is created again.
		if (processBA == null) {
			processBA = new BA(this, null, null, "belritor.video.downloader.forpinterest", "belritor.video.downloader.forpinterest.downloadservice");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                // If process globals can't be initialised, the exception is rethrown unchecked and
                // service creation fails.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
			// Loads the map of this class's subs, which raiseEvent and handleStart look up by
			// name, such as service_start.
			processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
		}
        // Each new instance gets its own helper and becomes the service that processBA reports to;
        // onDestroy clears it again.
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "belritor.video.downloader.forpinterest.downloadservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is left to the task queued in onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (downloadservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		
	@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The old onStart entry point is routed through onStartCommand, so both paths start the
		// same way.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter service is not ready yet, the start is queued. The queued task raises
    	// service_create before handleStart.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
            	handleStart(intent);
            }})) {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (downloadservice) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					// The wait is released only after handleStart has run.
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means the system does not restart the service after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (downloadservice) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The intent is wrapped and passed only when service_start declares a parameter.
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
		BA.LogInfo("** Service (downloadservice) Destroy **");
		// service_destroy runs before processBA.service is cleared, so it still sees this service;
		// it stops the progress timer.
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
// What to download and whom to tell: Target is the module (its Class), EventName the prefix of its subs.
public static class _downloaddata {
public String url;
public String EventName;
public Object Target;
}
// Put in the job's _tag, so that the finished job tells what it downloaded.
public static class _jobtag {
public _downloaddata Data;
public void Initialize() {
Data = new _downloaddata();
}
}
/**
 * Runs once per process, through main.initializeProcessGlobals. _jobs and the timer are shared by
 * all requests.
 */
public static String  _process_globals() throws Exception{
_timer = new anywheresoftware.b4a.objects.Timer();
_jobs = new java.util.ArrayList<httpjob>();
return "";
}
public static String  _service_create() throws Exception{
// While jobs run, their progress is polled every 100 ms.
_timer.Initialize(processBA,"timer",100);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Each call makes its own job, so several downloads can be listed at once. The job name is empty
 * and the job's target is this service's class, so the finished job comes back to JobDone here.
 */
public static String  _start_download(_downloaddata _dd) throws Exception{
httpjob _j = new httpjob();
_jobtag _jt = new _jobtag();
_j._initialize(processBA,"",downloadservice.getObject());
_jt.Initialize();
_jt.Data = _dd;
_j._tag = _jt;
_j._download(_dd.url);
_jobs.add(_j);
// The timer is switched on for every new job; JobDone switches it off only when _jobs is empty.
_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _timer_tick() throws Exception{
for (httpjob _j : _jobs) {
// A job that has received no bytes yet is skipped, so the requester gets no 0-byte reports.
if (_j._downloadedbytes > 0) {
sendProgress(_j);
}
}
return "";
}
private static void sendProgress(httpjob _j) {
// _tag holds the _jobtag set by Start_Download; its Target and EventName say where the event goes.
_downloaddata _dd = ((_jobtag) _j._tag).Data;
// Calls <EventName>_Progress(downloaded, total) in Target. With EventName "dl" that is
// dl_Progress, and total is -1 when the server gave no length.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,_dd.Target,_dd.EventName + "_Progress",(Object) (_j._downloadedbytes),(Object) (_j._totalbytes));
}
public static String  _jobdone(httpjob _j) throws Exception{
// The job is removed first, so the timer never ticks a finished or failed job again.
_jobs.remove(_j);
if (_jobs.isEmpty()) {
_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
}
// A successful job sends one last progress with its final count before Complete, so the receiver
// sees the full size even if the last tick missed it.
if (_j._success) {
sendProgress(_j);
}
_downloaddata _dd = ((_jobtag) _j._tag).Data;
// Complete is sent for success and failure alike; the receiver tells them apart by the job's
// _success.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_dd.Target,_dd.EventName + "_Complete",(Object) (_j));
return "";
}
}
