/*
 * Gives the app an in-memory SQLite index of external storage for MediaStore.Files queries to
 * read. onCreate creates the files table and walks the storage tree once, recursively, so files
 * added or changed later are not seen. query checks READ_EXTERNAL_STORAGE and then runs the
 * caller's projection, selection and sort order directly on that table, whatever the uri. insert,
 * delete and update always throw, so the index can only be read.
 */
package com.selvaria.holopix;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;

/**
 * The device's media store as the host plays it (authority {@code media}): the files on external
 * storage, indexed when it is created, in the {@code files} table that MediaStore.Files queries read
 * (each folder a row too; a file's {@code parent} is its folder's {@code _id}). Reading it needs the
 * storage permission, as on a device.
 */
public class DeviceMediaStore extends ContentProvider {

    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so the index lasts only as long as this
        // provider object.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, parent INTEGER,"
                + " media_type INTEGER, mime_type TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
        // The storage root is indexed as the first row, with parent 0; an INTEGER PRIMARY KEY
        // starts its ids above 0, so no row has _id 0.
        index(Environment.getExternalStorageDirectory(), 0);
        return true;
    }

    void index(File file, long parent) {
        // The type comes from the lowercased extension, so "Photo.JPG" is an image/jpeg row and
        // "a.png" an image/png row; folders and other files get MEDIA_TYPE_NONE and a null mime
        // type.
        String name = file.getName().toLowerCase();
        boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("parent", parent);
        row.put("media_type", image ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE : MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
        row.put("mime_type", image ? (name.endsWith(".png") ? "image/png" : "image/jpeg") : null);
        // date_added and date_modified are in seconds, while datetaken stays in milliseconds; a
        // file last modified at 5250 ms gets 5, 5 and 5250.
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        row.put("datetaken", file.lastModified());
        // The id of the new row becomes each child's parent; insert returns -1 on failure, and the
        // children would then carry -1.
        long id = db.insert("files", null, row);
        // listFiles returns null for a plain file or a folder it cannot read, and this ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) index(child, id);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The permission is checked on every query, so a test that has not granted it gets a
        // SecurityException.
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("reading the media store needs " + Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // The uri is not used, so each uri is answered from the single files table.
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the host's media store only indexes the files on storage");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the host's media store only indexes the files on storage");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the host's media store only indexes the files on storage");
    }
}
