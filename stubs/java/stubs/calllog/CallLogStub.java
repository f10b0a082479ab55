package stubs.calllog;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import java.util.List;

/**
 * Stand-in for the phone's call-log provider (authority call_log), which the test sandbox lacks.
 * An in-memory SQLite database holds the calls; it answers the URI the app uses, running the app's
 * selection and sort order as SQL as the real provider does:
 *   insert calls (what the phone records after each call: type, name, number, date, duration);
 *   query calls (_id, type, name, number, date, duration).
 * Register it with Robolectric.setupContentProvider(CallLogStub.class, "call_log").
 */
public class CallLogStub extends ContentProvider {
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT, number TEXT,"
        + " date INTEGER, duration INTEGER)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    List<String> path = uri.getPathSegments();
    if (path.size() == 1 && path.get(0).equals("calls")) {
      return db.query("calls", projection, selection, args, null, null, sortOrder);
    }
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    List<String> path = uri.getPathSegments();
    if (path.size() != 1 || !path.get(0).equals("calls")) return null;
    return ContentUris.withAppendedId(uri, db.insert("calls", null, values));
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
