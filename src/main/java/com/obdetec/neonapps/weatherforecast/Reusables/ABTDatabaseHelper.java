/*
 * Stores saved places in one SQLite table and keeps at most one row flagged as selected. Both
 * writers clear every flag and set the new one inside a single transaction, so the change never
 * shows half done. Reads go through query, which turns rows into LocationModel objects ordered by
 * id.
 */
package com.obdetec.neonapps.weatherforecast.Reusables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdetec.neonapps.weatherforecast.Models.LocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved places. At most one of them is the selected place.
 */
public class ABTDatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE_LOCATIONS = "locations";

    public ABTDatabaseHelper(Context context) {
        // onCreate runs only when abt.db does not exist yet, so a schema change reaches installed
        // apps only through a higher version handled in onUpgrade.
        super(context, "abt.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // selected holds 0 or 1, and new rows default to 0.
        db.execSQL("CREATE TABLE " + TABLE_LOCATIONS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL,"
                + " lat REAL NOT NULL, lon REAL NOT NULL, selected INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves a place as the selected one. */
    public void addLocation(String title, double lat, double lon) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("lat", lat);
        values.put("lon", lon);
        db.beginTransaction();
        try {
            // Clearing first and then inserting with selected 1 leaves the new row as the only
            // selected one.
            values.put("selected", 1);
            clearSelection(db);
            db.insert(TABLE_LOCATIONS, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void setSelectedLocation(int locationId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("selected", 1);
        db.beginTransaction();
        try {
            clearSelection(db);
            // An id that matches no row clears the selection without setting a new one, which
            // leaves no place selected.
            db.update(TABLE_LOCATIONS, values, "id = ?", new String[]{String.valueOf(locationId)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void clearSelection(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("selected", 0);
        // A null where clause updates every row.
        db.update(TABLE_LOCATIONS, values, null, null);
    }

    /** The selected place, or null when none is saved or selected. */
    public LocationModel getSelectedLocation() {
        List<LocationModel> selected = query("selected = ?", new String[]{"1"});
        // Rows come back ordered by id, so if more than one were flagged the lowest id would win.
        return selected.isEmpty() ? null : selected.get(0);
    }

    public List<LocationModel> getAllLocations() {
        return query(null, null);
    }

    private List<LocationModel> query(String selection, String[] selectionArgs) {
        List<LocationModel> locations = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_LOCATIONS, new String[]{"id", "title", "lat", "lon", "selected"},
                selection, selectionArgs, null, null, "id")) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order above, and only a stored 1 counts as
                // selected.
                locations.add(new LocationModel(cursor.getInt(0), cursor.getString(1), cursor.getDouble(2),
                        cursor.getDouble(3), cursor.getInt(4) == 1));
            }
        }
        return locations;
    }
}
