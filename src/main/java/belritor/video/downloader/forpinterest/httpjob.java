/*
 * Fetches one URL into a temporary file and reports the result back to a target module. Initialize
 * sets the name and the target. Download creates the body file in the internal cache and starts a
 * thread that streams the response into it while counting bytes, then posts back to the main
 * thread to call JobDone in the target with this job. Afterwards the receiver checks _success and
 * _errormessage and reads the body with GetString or GetInputStream; Release deletes the file.
 * Reading must wait for JobDone, because until then the thread is still writing the file and the
 * fields.
 */
package belritor.video.downloader.forpinterest;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Class module: one HTTP download. The body is saved to a file in the cache folder; when it ends,
 * JobDone(job) is called in the target module with the job as the sender.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public Common __c = null;
    public String _jobname = "";
    public boolean _success = false;
    public String _errormessage = "";
    public Object _target = null;
    public Object _tag = null;
    // Written by the download thread while the body arrives; _totalbytes is -1 when the length is unknown.
    public volatile long _downloadedbytes = 0;
    public volatile long _totalbytes = -1;
    private java.io.File _bodyfile = null;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "belritor.video.downloader.forpinterest.httpjob");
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
_jobname = "";
_success = false;
_errormessage = "";
_downloadedbytes = 0;
_totalbytes = -1;
return "";
}
// target is the module (its Class) whose JobDone sub gets the finished job.
public String  _initialize(BA _ba,String _name,Object _target) throws Exception{
innerInitialize(_ba);
_jobname = _name;
this._target = _target;
return "";
}
// Sends a GET on a background thread and saves the body to a file in the cache folder.
public String  _download(final String _link) throws Exception{
// The file is created on the calling thread before the thread starts, so _bodyfile is set as soon
// as Download returns. An I/O error here is thrown to the caller rather than reported through
// JobDone.
_bodyfile = java.io.File.createTempFile("httpjob", ".body", new java.io.File(File.getDirInternalCache()));
new Thread(new Runnable() {
public void run() {
try {
HttpURLConnection c = (HttpURLConnection) new URL(_link).openConnection();
try {
int code = c.getResponseCode();
// Any status outside 2xx fails the job: a 404 gives an IOException whose message, for example "404
// Not Found", ends up in _errormessage.
if (code / 100 != 2) {
throw new java.io.IOException(code + " " + c.getResponseMessage());
}
// getContentLengthLong returns -1 when the length is unknown, which matches the field's default.
_totalbytes = c.getContentLengthLong();
try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(_bodyfile)) {
// Copies in 8 KB blocks, and after each block _downloadedbytes grows by the block's size; the
// service's timer reads this count from the main thread.
byte[] buf = new byte[8192];
for (int n; (n = in.read(buf)) != -1;) {
out.write(buf, 0, n);
_downloadedbytes += n;
}
}
// Set only after the whole body is written and both streams have been closed by the
// try-with-resources.
_success = true;
} finally {
c.disconnect();
}
} catch (Exception e) {
_success = false;
// String.valueOf turns a null exception message into the text "null" instead of failing.
_errormessage = String.valueOf(e.getMessage());
BA.LogError("httpjob " + _link + ": " + _errormessage);
}
// JobDone is posted to the main thread's handler for success and failure alike, with the job
// itself as the argument.
BA.handler.post(new Runnable() {
public void run() {
Common.CallSubDelayed2(ba, _target, "JobDone", httpjob.this);
}
});
}
}).start();
return "";
}
// The body as UTF-8 text.
public String  _getstring() throws Exception{
return new String(Files.readAllBytes(_bodyfile.toPath()), StandardCharsets.UTF_8);
}
// A stream on the body; throws when the job failed.
public File.InputStreamWrapper  _getinputstream() throws Exception{
// A failed job gets no stream; a stream handed out here has to be closed by the caller.
if (!_success) {
throw new java.io.IOException("Job failed: " + _errormessage);
}
File.InputStreamWrapper in = new File.InputStreamWrapper();
in.setObject(new FileInputStream(_bodyfile));
return in;
}
// Deletes the body file.
public String  _release() throws Exception{
// _bodyfile is null until Download runs, so Release before Download does nothing.
if (_bodyfile != null) {
_bodyfile.delete();
}
return "";
}
}
