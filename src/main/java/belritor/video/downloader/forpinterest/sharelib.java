/*
 * Static helpers with no state of their own. Each takes the caller's BA, but only the report
 * helper uses it, for its context to start the mail app.
 */
package belritor.video.downloader.forpinterest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.BA;

import java.net.URI;

/**
 * Code module: small helpers shared by the app's modules (file names, URL checks, e-mail report).
 */
public class sharelib {
public static String  _process_globals() throws Exception{
return "";
}
// The text after the last "/": "/a/b.mp4" gives "b.mp4"; a path without "/" is returned whole.
public static String  _getfilename(BA _ba,String _path) throws Exception{
// A trailing "/" gives an empty name: "/a/" returns "".
return _path.substring(_path.lastIndexOf("/") + 1);
}
// True for a well-formed http or https URL with a host, e.g. "https://www.pinterest.com/pin/1".
public static boolean  _isvalidurl(BA _ba,String _text) throws Exception{
try {
URI u = new URI(_text.trim());
String scheme = u.getScheme() == null ? "" : u.getScheme().toLowerCase(BA.cul);
return (scheme.equals("http") || scheme.equals("https")) && u.getHost() != null && !u.getHost().isEmpty();
} catch (Exception e) {
return false;
}
}
// Opens the user's e-mail app with the subject and body filled in.
public static String  _sendreport(BA _ba,String _subject,String _body) throws Exception{
Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
i.putExtra(Intent.EXTRA_SUBJECT, _subject);
i.putExtra(Intent.EXTRA_TEXT, _body);
// A context that is not an activity, such as a service, needs FLAG_ACTIVITY_NEW_TASK to start an
// activity.
if (!(_ba.context instanceof Activity)) {
i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
}
// Throws ActivityNotFoundException when no installed app handles mailto:.
_ba.context.startActivity(i);
return "";
}
}
