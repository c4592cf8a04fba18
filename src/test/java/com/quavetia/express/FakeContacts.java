package com.quavetia.express;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts, as the contact pick reads them: one contact, id 7, 张三, mobile
 * 13712345678. PICKED is the address the picker hands back for it.
 */
public class FakeContacts extends ContentProvider {

	public static final Uri PICKED = Uri.parse("content://com.android.contacts/data/70");
	/** Every cursor handed out for a phone number query, so a test can see that each was closed. */
	public static final List<Cursor> PHONE_CURSORS = new ArrayList<Cursor>();

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (uri.equals(Phone.CONTENT_URI)) {
			MatrixCursor phones = new MatrixCursor(new String[] { Phone.NUMBER });
			if ("7".equals(args[0]) && String.valueOf(Phone.TYPE_MOBILE).equals(args[1])) {
				phones.addRow(new Object[] { "13712345678" });
			}
			PHONE_CURSORS.add(phones);
			return phones;
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		if (uri.equals(ContactsContract.Data.CONTENT_URI) && StructuredName.CONTENT_ITEM_TYPE.equals(args[1])) {
			cursor.addRow(new Object[] { "三", "张", null });
		} else if (uri.equals(PICKED)) {
			cursor.addRow(new Object[] { "7", null, null, null, null, null });
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
