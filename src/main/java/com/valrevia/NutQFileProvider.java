/*
 * Content provider that gives other apps read-only access to one file, ACCOUNT_INFO, in this app's
 * private files directory. Every openFile call returns that same file whatever URI or mode is
 * passed. Insert, delete, update, query and getType do nothing and return null or 0.
 */
package com.valrevia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class NutQFileProvider extends ContentProvider {

    public static final String AUTHORITY = "com.fenrotec.fileprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/file");

    private File getFile() {
        // Builds a path to ACCOUNT_INFO in the shared public Downloads folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ACCOUNT_INFO");
    }

    private File getPrivateFile() {
        return new File(getContext().getFilesDir(), "ACCOUNT_INFO");
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider loaded; there is no setup to do.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored and the file always opens read-only; if ACCOUNT_INFO does
        // not exist, open throws FileNotFoundException to the caller.
        return ParcelFileDescriptor.open(getPrivateFile(), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
}
