package lgt.call.view.contactslist;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The device phone book for tests: phone rows in SQLite, queried with the app's own selections. */
public class PhonebookProvider extends ContentProvider {
	private SQLiteDatabase db;

	/** Registers the provider under the contacts authority and adds rows of {contact id, name, number}. */
	public static void install(String[]... rows) {
		PhonebookProvider p = Robolectric.buildContentProvider(PhonebookProvider.class).create("com.android.contacts").get();
		for (String[] r : rows) {
			ContentValues v = new ContentValues();
			v.put("contact_id", r[0]);
			v.put("display_name", r[1]);
			v.put("data1", r[2]);
			p.db.insert("phone", null, v);
		}
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE phone (_id INTEGER PRIMARY KEY, contact_id TEXT, display_name TEXT, data1 TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// Only the phone table exists: photo look-ups find nothing.
		if (!uri.getPath().startsWith("/data/phones")) return null;
		return db.query("phone", projection, selection, args, null, null, sortOrder);
	}

	@Override public String getType(Uri uri) { return null; }
	@Override public Uri insert(Uri uri, ContentValues values) { return null; }
	@Override public int delete(Uri uri, String s, String[] a) { return 0; }
	@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
