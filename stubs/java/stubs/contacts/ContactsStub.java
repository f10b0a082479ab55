package stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the test
 * sandbox lacks. An in-memory SQLite database holds raw contacts and their data rows; it answers
 * the URIs the app uses, running the app's selection and sort order as SQL as the real provider
 * does:
 *   insert raw_contacts, data (name rows: data1 = display name; phone rows: data1 = number,
 *   data2 = type); query data/phones (contact_id, raw_contact_id, display_name, data1, data2, _id)
 *   and phone_lookup/N (rows whose number without '-' equals N); update data (by where); delete
 *   data (by where) and contacts/ID (the raw contact and its data rows).
 * Register it with Robolectric.setupContentProvider(ContactsStub.class, "com.android.contacts").
 */
public class ContactsStub extends ContentProvider {
  private static final String PHONE = "vnd.android.cursor.item/phone_v2";
  private static final String NAME = "vnd.android.cursor.item/name";
  private static final String PHONES =
      "(SELECT d._id AS _id, d.raw_contact_id AS contact_id, d.raw_contact_id AS raw_contact_id,"
          + " n.data1 AS display_name, d.data1 AS data1, d.data1 AS number, d.data2 AS data2, d.data2 AS type FROM data d"
          + " LEFT JOIN data n ON n.raw_contact_id = d.raw_contact_id AND n.mimetype = '" + NAME + "'"
          + " WHERE d.mimetype = '" + PHONE + "')";

  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT,"
        + " contact_id INTEGER, aggregation_mode INTEGER)");
    db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    List<String> path = uri.getPathSegments();
    if (path.size() == 2 && path.get(0).equals("data") && path.get(1).equals("phones")) {
      return db.query(PHONES, projection, selection, args, null, null, sortOrder);
    }
    if (path.size() == 2 && path.get(0).equals("phone_lookup")) {
      String where = "REPLACE(data1, '-', '') = ?";
      return db.query(PHONES, projection, where, new String[] {path.get(1).replace("-", "")}, null, null, null);
    }
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    String table = uri.getPathSegments().get(0);
    if (!table.equals("raw_contacts") && !table.equals("data")) return null;
    return ContentUris.withAppendedId(uri, db.insert(table, null, values));
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    List<String> path = uri.getPathSegments();
    if (path.size() == 1 && path.get(0).equals("data")) {
      return db.delete("data", selection, args);
    }
    if (path.size() == 2 && path.get(0).equals("contacts")) {
      String[] id = {path.get(1)};
      db.delete("data", "raw_contact_id = ?", id);
      return db.delete("raw_contacts", "_id = ?", id);
    }
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    List<String> path = uri.getPathSegments();
    if (path.size() == 1 && path.get(0).equals("data")) {
      return db.update("data", values, selection, args);
    }
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
