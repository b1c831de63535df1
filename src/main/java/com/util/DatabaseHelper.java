/*
 * Stores favourite stories in a single SQLite table keyed by story id and returns them in the
 * order of their row ids. addFavourite, removeFavourite and isFavourite each match on the id
 * column. getFavourite rebuilds ItemCategoryList objects by reading the columns by position.
 */
package com.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.item.ItemCategoryList;

import java.util.ArrayList;

/**
 * The favourite stories, kept on the device in the order they were added.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE_FAVOURITE = "favourite";

    public DatabaseHelper(Context context) {
        // Schema version 1 with an empty onUpgrade, so onCreate's table is the only schema this
        // helper ever builds.
        super(context, "stories.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is the primary key, a second add of the same story hits the conflict that
        // addFavourite resolves by replacing the row. The column order here fixes the indexes that
        // getFavourite reads.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE + " (id TEXT PRIMARY KEY, title TEXT, description TEXT, image TEXT, views TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<ItemCategoryList> getFavourite() {
        ArrayList<ItemCategoryList> list = new ArrayList<>();
        // Passing null for the columns selects every column in table order, and sorting by rowid
        // gives insertion order.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, null, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            ItemCategoryList item = new ItemCategoryList();
            // Indexes 0 to 4 follow the CREATE TABLE order: id, title, description, image, views.
            item.setStoriesId(cursor.getString(0));
            item.setStoriesTitle(cursor.getString(1));
            item.setStoriesDesc(cursor.getString(2));
            item.setStoriesImage(cursor.getString(3));
            item.setStoriesView(cursor.getString(4));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public void addFavourite(ItemCategoryList item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getStoriesId());
        values.put("title", item.getStoriesTitle());
        values.put("description", item.getStoriesDesc());
        values.put("image", item.getStoriesImage());
        values.put("views", item.getStoriesView());
        // With REPLACE, SQLite deletes the old row and inserts a new one that gets a new rowid. A
        // story that is added again therefore moves to the end of getFavourite's list.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVOURITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavourite(String id) {
        getWritableDatabase().delete(TABLE_FAVOURITE, "id=?", new String[]{id});
    }

    public boolean isFavourite(String id) {
        // Counts the rows with this id. Since id is the primary key, the count is 0 or 1.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_FAVOURITE, "id=?", new String[]{id}) > 0;
    }
}
