/*
 * Keeps key-value pairs in an SQLite file, with a text primary key and a blob value. Initialize
 * opens or creates the file in the given folder and creates the main table if it is missing.
 * Calling Initialize again first closes the database opened before, so one instance holds at most
 * one open database in _sql.
 */
package belritor.video.downloader.forpinterest;

import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Class module: a key-value store kept in an SQLite database file, table main(key, value).
 */
public class keyvaluestore extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public SQLiteDatabase _sql = null;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "belritor.video.downloader.forpinterest.keyvaluestore");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
    }
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

// Opens (or creates) dir/filename and makes sure the table exists.
public String  _initialize(BA _ba,String _dir,String _filename) throws Exception{
innerInitialize(_ba);
if (_sql != null) {
_sql.close();
}
_sql = SQLiteDatabase.openOrCreateDatabase(new java.io.File(_dir, _filename), null);
// IF NOT EXISTS lets an existing file keep its data. Making key the PRIMARY KEY allows only one
// row per key.
_sql.execSQL("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value BLOB)");
return "";
}
}
