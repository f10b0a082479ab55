package lgt.call.view.contactslist;

import android.content.ContentValues;
import android.net.Uri;

import org.robolectric.Robolectric;

import stubs.contacts.ContactsStub;

/** The device phone book for tests: the contacts stand-in, queried with the app's own selections. */
public final class PhonebookProvider {
	private PhonebookProvider() {
	}

	/** Registers the stand-in under the contacts authority and adds rows of {contact id, name, number}. */
	public static void install(String[]... rows) {
		ContactsStub p = Robolectric.setupContentProvider(ContactsStub.class, "com.android.contacts");
		for (String[] r : rows) {
			ContentValues raw = new ContentValues();
			raw.put("_id", r[0]);
			p.insert(Uri.parse("content://com.android.contacts/raw_contacts"), raw);
			p.insert(Uri.parse("content://com.android.contacts/data"), row(r[0], "vnd.android.cursor.item/name", r[1]));
			p.insert(Uri.parse("content://com.android.contacts/data"), row(r[0], "vnd.android.cursor.item/phone_v2", r[2]));
		}
	}

	private static ContentValues row(String contactId, String mimetype, String data1) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", contactId);
		v.put("mimetype", mimetype);
		v.put("data1", data1);
		return v;
	}
}
