/*
 * Acts as the app's long-lived starter service: it builds the shared process-level BA, hosts
 * process-wide globals, and runs the in-app billing logic for the ads-removal product. On the
 * first onCreate it creates processBA, calls main's initializeProcessGlobals through reflection,
 * and registers this class's subs; service_create then opens the key-value store, initializes
 * billing, starts restoring purchases and picks the shared folder path. Starts are routed through
 * StarterHelper, so handleStart raises service_start either at once or from a queued runnable. The
 * billing flows are resumable state machines that suspend on WaitFor and continue when the
 * matching billing_ event arrives. They share the static _billingclient, _ads_sdk_id, _billing_key
 * and _adsremoved, and report changes by calling main's Update_AdsState.
 */
package belritor.video.downloader.forpinterest;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends android.app.Service{
	/**
	 * Forwards any received broadcast to this service, storing the original intent under the
	 * "b4a_internal_intent" extra; a null intent still starts the service, just without that
	 * extra.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
		}

	}
    /**
     * Set to the newest instance in onCreate; the static subs reach _service and _main through it.
     */
    static starter mostCurrent;
	/**
	 * Created only when null, so later service instances in the same process reuse it and the subs
	 * already loaded into it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-wide setup runs once per process; a recreated service skips straight to
        // per-instance setup.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "belritor.video.downloader.forpinterest", "belritor.video.downloader.forpinterest.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
			try {
                // Any reflection failure, or an exception thrown inside initializeProcessGlobals,
                // is rethrown as a RuntimeException and aborts onCreate.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Registers this class's methods so raiseEvent and the htSubs lookup in handleStart
            // can find them; this must happen before any event below is raised.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new ServiceHelper is made for each instance, and processBA.service is repointed to the
        // current one.
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "belritor.video.downloader.forpinterest.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
		processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // Paired with the addWaitForLayout and removeWaitForLayout calls in onStartCommand.
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Legacy entry point; it forwards to onStartCommand with zero flags and start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // When StarterHelper.onStartCommand returns false, the start is deferred: the queued
        // runnable re-raises service_create, then runs handleStart, then calls
        // removeWaitForLayout.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				@Override
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// With START_NOT_STICKY, Android does not recreate this service after killing it unless
		// new start requests are pending.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    /**
     * Raises nothing if no service_start sub is registered. If that sub takes parameters, the
     * intent is first wrapped by handleStartIntent; _service_start below takes one, so that branch
     * applies here.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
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
        // Only logs, so _service_destroy is not raised from here.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
/**
 * Opened on downloaddb.dat in the internal directory by _service_create.
 */
public static belritor.video.downloader.forpinterest.keyvaluestore _keyvaluestore = null;
public static belritor.video.downloader.forpinterest.fileprovider _fileprovider = null;
public belritor.video.downloader.forpinterest.main _main = null;
public belritor.video.downloader.forpinterest.downloadservice _downloadservice = null;
public belritor.video.downloader.forpinterest.hu2s _hu2s = null;
public belritor.video.downloader.forpinterest.srv_clip _srv_clip = null;
public belritor.video.downloader.forpinterest.sharelib _sharelib = null;
public belritor.video.downloader.forpinterest.act_shareurl _act_shareurl = null;
public belritor.video.downloader.forpinterest.act_newdownloader _act_newdownloader = null;
public belritor.video.downloader.forpinterest.mediaconverter _mediaconverter = null;
public belritor.video.downloader.forpinterest.savetsfile _savetsfile = null;
public belritor.video.downloader.forpinterest.statemanager _statemanager = null;
public belritor.video.downloader.forpinterest.b4xcollections _b4xcollections = null;
public belritor.video.downloader.forpinterest.httputils2service _httputils2service = null;
public belritor.video.downloader.forpinterest.xuiviewsutils _xuiviewsutils = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _runtimepermissions = null;
/**
 * Folder for saved files, chosen in _service_create according to the Android version.
 */
public static String _sharedpath = "";
public static anywheresoftware.b4a.objects.BillingClientWrapper _billingclient = null;
/**
 * Set to True by HandleAdsPurchase and back to False by ConsumeAdsProduct after a successful
 * consume.
 */
public static boolean _adsremoved = false;
/**
 * Product id that every purchase's SKU is compared with to recognise the ads-removal product.
 */
public static String _ads_sdk_id = "";
/**
 * Key passed to VerifyPurchase for signature checks on non-test purchases.
 */
public static String _billing_key = "";

/**
 * Returns True for every error without looking at the error or the stack trace.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return anywheresoftware.b4a.keywords.Common.True;
}

/**
 * Runs only when the result is successful; otherwise nothing happens. Each purchase is converted
 * to a PurchaseWrapper, and a SKU equal to _ads_sdk_id goes to _handleadspurchase, while any other
 * SKU is only logged.
 */
public static String  _billing_purchasesupdated(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result,anywheresoftware.b4a.objects.collections.List _purchases) throws Exception{
anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p = null;
int _j = 0;
if (_result.getIsSuccess()) { 
_p = new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper();
{
final int step3 = 1;
// An empty list gives limit3 = -1, so the loop body never runs; with three purchases, limit3 = 2
// and _j takes the values 0, 1, 2.
final int limit3 = (int) (_purchases.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit3 ;_j = _j + step3 ) {
_p = (anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper(), (com.android.billingclient.api.Purchase)(_purchases.Get(_j)));
if ((_p.getSku()).equals(_ads_sdk_id)) { 
_handleadspurchase(_p);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("","Unexpected product...",0);
 };
 }
};
 };
return "";
}

/**
 * These bodies are empty; the resumable subs below get these events' results through WaitFor
 * instead.
 */
public static void  _billing_acknowledgecompleted(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result) throws Exception{
}
public static void  _billing_connected(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result) throws Exception{
}
public static void  _billing_consumecompleted(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result) throws Exception{
}
public static void  _billing_purchasesquerycompleted(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result,anywheresoftware.b4a.objects.collections.List _purchases) throws Exception{
}
/**
 * Runs the sub synchronously up to its first WaitFor and then returns to the caller; the rest
 * continues when billing events arrive.
 */
public static void  _consumeadsproduct(anywheresoftware.b4a.objects.collections.List _purchases) throws Exception{
ResumableSub_ConsumeAdsProduct rsub = new ResumableSub_ConsumeAdsProduct(null,_purchases);
rsub.resume(processBA, null);
}
// Consumes every ads-removal purchase in the list and re-enables ads.
public static class ResumableSub_ConsumeAdsProduct extends BA.ResumableSub {
public ResumableSub_ConsumeAdsProduct(belritor.video.downloader.forpinterest.starter parent,anywheresoftware.b4a.objects.collections.List _purchases) {
this.parent = parent;
this._purchases = _purchases;
}
belritor.video.downloader.forpinterest.starter parent;
anywheresoftware.b4a.objects.collections.List _purchases;
anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p = null;
anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result = null;
/**
 * The loop cursor is kept in fields so it survives each suspension at WaitFor.
 */
BA.IterableList purchaseList;
int purchaseIndex;
int purchaseCount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass dispatches on state, a field of ResumableSub. A break moves to the next state, and
    // a return either suspends at a WaitFor or ends the sub at -1.
    while (true) {
        switch (state) {
            case -1:
if (true) return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 12;
_p = new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper();
purchaseList = _purchases;
purchaseIndex = 0;
// The size is read once, so the list is expected not to change while the loop is suspended.
purchaseCount = purchaseList.getSize();
this.state = 13;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 11;
// A non-matching SKU goes to state 11, then to 14, which advances the index without consuming.
if ((_p.getSku()).equals(_ads_sdk_id)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// State 15 is set after WaitFor, so the next resume reads the consume result from result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("billing_consumecompleted", processBA, this, (Object)(_billingclient.Consume(processBA,_p.getPurchaseToken(),"")));
this.state = 15;
return;
case 15:
this.state = 7;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
if (true) break;

case 7:
this.state = 10;
if (_result.getIsSuccess()) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("","consumed",0);
// Ads come back only after a successful consume; a failed consume leaves _adsremoved as it was.
parent._adsremoved = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(parent.mostCurrent._main.getObject()),"Update_AdsState");
 if (true) break;

case 10:
this.state = 11;
 if (true) break;

case 11:
this.state = 14;
 if (true) break;

case 12:
this.state = -1;
 if (true) break;

case 13:
this.state = 12;
// Trace for two purchases where only the second matches: index 0 runs 3, 4, 11, 14; index 1 runs
// 3, 4, 6, suspends, then 15, 7, 9, 10, 11, 14; index 2 fails this test and goes to 12, then -1.
if (purchaseIndex < purchaseCount) {
this.state = 3;
_p = (anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper(), (com.android.billingclient.api.Purchase)(purchaseList.Get(purchaseIndex)));
}if (true) break;

case 14:
this.state = 13;
purchaseIndex++;
if (true) break;

            }
        }
    }
}
public static void  _handleadspurchase(anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p) throws Exception{
ResumableSub_HandleAdsPurchase rsub = new ResumableSub_HandleAdsPurchase(null,_p);
rsub.resume(processBA, null);
}
// Verifies and acknowledges an ads-removal purchase, then disables ads.
public static class ResumableSub_HandleAdsPurchase extends BA.ResumableSub {
public ResumableSub_HandleAdsPurchase(belritor.video.downloader.forpinterest.starter parent,anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p) {
this.parent = parent;
this._p = _p;
}
belritor.video.downloader.forpinterest.starter parent;
anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p;
anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
if (true) return;

case 0:
this.state = 1;

case 1:
this.state = 6;
// 1 is the "purchased" state; anything else ends here
if (_p.getPurchaseState() != 1) { 
// State 3 ends the sub without changing _adsremoved.
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 10;
// test purchases are not signature-checked
if (_p.getSku().startsWith("android.test")==anywheresoftware.b4a.keywords.Common.False && _billingclient.VerifyPurchase(_p,_billing_key)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
// An invalid purchase is logged and the sub ends with ads left as they were.
anywheresoftware.b4a.keywords.Common.LogImpl("57012357","Invalid purchase",0);
return;

case 10:
this.state = 13;
// Already acknowledged purchases skip straight to state 13.
if (_p.getIsAcknowledged()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.WaitFor("billing_acknowledgecompleted", processBA, this, (Object)(_billingclient.AcknowledgePurchase(processBA,_p.getPurchaseToken(),"")));
this.state = 14;
return;
case 14:
this.state = 13;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
// The acknowledgement outcome is only logged: state 13 sets _adsremoved to True whether or not the
// acknowledgement succeeded.
anywheresoftware.b4a.keywords.Common.LogImpl("","Acknowledged: "+BA.ObjectToString(_result.getIsSuccess()),0);
 if (true) break;

case 13:
this.state = -1;
parent._adsremoved = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("","AdsRemoved",0);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(parent.mostCurrent._main.getObject()),"Update_AdsState");
if (true) break;

            }
        }
    }
}
/**
 * Creates the shared objects before service_create uses them. The product id and the billing key
 * are both computed at run time by main.decodeString from the given arguments.
 */
public static String  _process_globals() throws Exception{
_keyvaluestore = new belritor.video.downloader.forpinterest.keyvaluestore();
_fileprovider = new belritor.video.downloader.forpinterest.fileprovider();
_runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
_sharedpath = "";
_billingclient = new anywheresoftware.b4a.objects.BillingClientWrapper();
_adsremoved = anywheresoftware.b4a.keywords.Common.False;
_ads_sdk_id = belritor.video.downloader.forpinterest.main.decodeString(new byte[]{},(int) (506318));
_billing_key = belritor.video.downloader.forpinterest.main.decodeString(new byte[]{},(int) (108346));
return "";
}

public static void  _reset_ads() throws Exception{
ResumableSub_Reset_Ads rsub = new ResumableSub_Reset_Ads(null);
rsub.resume(processBA, null);
}
// Queries the in-app purchases and consumes the ads-removal product.
public static class ResumableSub_Reset_Ads extends BA.ResumableSub {
public ResumableSub_Reset_Ads(belritor.video.downloader.forpinterest.starter parent) {
this.parent = parent;
}
belritor.video.downloader.forpinterest.starter parent;
anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result = null;
anywheresoftware.b4a.objects.collections.List _purchases = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
if (true) return;

case 0:
this.state = 1;
// Suspends until billing_connected; a failed connection sends the sub through state 8 to the end
// with nothing queried.
anywheresoftware.b4a.keywords.Common.WaitFor("billing_connected", processBA, this, (Object)(_billingclient.ConnectIfNeeded(processBA)));
this.state = 9;
return;
case 9:
this.state = 1;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
if (true) break;

case 1:
this.state = 8;
if (_result.getIsSuccess()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Queries one-time ("inapp") purchases; result[1] holds the purchase List.
anywheresoftware.b4a.keywords.Common.WaitFor("billing_purchasesquerycompleted", processBA, this, (Object)(_billingclient.QueryPurchases(processBA,"inapp")));
this.state = 10;
return;
case 10:
this.state = 4;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
_purchases = (anywheresoftware.b4a.objects.collections.List) result[1];
 if (true) break;

case 4:
this.state = 7;
if (_result.getIsSuccess()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// ConsumeAdsProduct runs as a separate flow; this sub ends without waiting for the consume to
// finish.
_consumeadsproduct(_purchases);
 if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void  _restorepurchases() throws Exception{
ResumableSub_RestorePurchases rsub = new ResumableSub_RestorePurchases(null);
rsub.resume(processBA, null);
}
// Queries the in-app purchases and restores the ads-removal product if owned.
public static class ResumableSub_RestorePurchases extends BA.ResumableSub {
public ResumableSub_RestorePurchases(belritor.video.downloader.forpinterest.starter parent) {
this.parent = parent;
}
belritor.video.downloader.forpinterest.starter parent;
anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result = null;
anywheresoftware.b4a.objects.collections.List _purchases = null;
anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p = null;
BA.IterableList purchaseList;
int purchaseIndex;
int purchaseCount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
if (true) return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("billing_connected", processBA, this, (Object)(_billingclient.ConnectIfNeeded(processBA)));
this.state = 19;
return;
case 19:
this.state = 1;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
if (true) break;

case 1:
this.state = 18;
if (_result.getIsSuccess()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("billing_purchasesquerycompleted", processBA, this, (Object)(_billingclient.QueryPurchases(processBA,"inapp")));
this.state = 20;
return;
case 20:
this.state = 4;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
_purchases = (anywheresoftware.b4a.objects.collections.List) result[1];
// Logs only the success flag; a failed query skips the loop through state 17.
anywheresoftware.b4a.keywords.Common.LogImpl("","Query completed: "+BA.ObjectToString(_result.getIsSuccess()),0);
 if (true) break;

case 4:
this.state = 17;
if (_result.getIsSuccess()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 16;
_p = new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper();
purchaseList = _purchases;
purchaseIndex = 0;
purchaseCount = purchaseList.getSize();
this.state = 21;
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 15;
if ((_p.getSku()).equals(_ads_sdk_id)) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
// Each matching purchase starts its own HandleAdsPurchase flow, and this loop continues without
// awaiting it.
_handleadspurchase(_p);
 if (true) break;

case 15:
this.state = 22;
 if (true) break;

case 16:
this.state = 17;
 if (true) break;

case 17:
this.state = 18;
 if (true) break;

case 18:
this.state = -1;
if (true) break;

case 21:
this.state = 16;
if (purchaseIndex < purchaseCount) {
this.state = 9;
_p = (anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper(), (com.android.billingclient.api.Purchase)(purchaseList.Get(purchaseIndex)));
}if (true) break;

case 22:
this.state = 21;
purchaseIndex++;
if (true) break;

            }
        }
    }
}
/**
 * Billing is initialized before _restorepurchases because the restore calls ConnectIfNeeded on
 * _billingclient.
 */
public static String  _service_create() throws Exception{
_keyvaluestore._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"downloaddb.dat");
_billingclient.Initialize(processBA,"billing");
_restorepurchases();
_fileprovider._initialize(processBA);
// API level 29 (Android 10) and newer use GetSafeDirDefaultExternal(""); older versions build the
// path from the external root, "/", and main's _foldername.
if (new anywheresoftware.b4a.phone.Phone().getSdkVersion()>=29) { 
_sharedpath = _runtimepermissions.GetSafeDirDefaultExternal("");
 }else {
_sharedpath = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/"+mostCurrent._main._foldername;
 };
return "";
}

public static String  _service_destroy() throws Exception{
return "";
}

/**
 * Called on every start, so this service drops automatic foreground mode each time it starts.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
mostCurrent._service.StopAutomaticForeground();
return "";
}

/**
 * This sub is empty; onTaskRemoved raises it but nothing is done here.
 */
public static String  _service_taskremoved() throws Exception{
return "";
}
}
