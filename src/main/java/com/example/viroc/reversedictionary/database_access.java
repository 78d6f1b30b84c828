/*
 * Gives shared access to one SQLite database whose content table holds id, word, part_of_speech
 * and definition columns. Callers call open() before any query and close() afterwards, since every
 * query uses the database field that open() sets. The three get_*_with_ID methods return one
 * column of the row with that id, or an empty string, and check_definition returns the ids of rows
 * whose definition contains a given word.
 */
package com.example.viroc.reversedictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class database_access {

    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    /**
     * Created by the first getInstance call; the contexts passed to later calls are ignored.
     */
    private static database_access instance;

    /**
     * Private constructor to avoid object creation from outside classes.
     */
    private database_access(Context context) {
        this.openHelper = new database_open_helper(context);
    }

    /**
     * Return a singleton instance of database_access.
     */
    static database_access getInstance(Context context) {
        if (instance == null) {

            instance = new database_access(context);

        }
        return instance;
    }

    /**
     * Open the database connection.
     */
    void open(){

        // The helper returns its open database, creating or opening the file as needed; reopening
        // after close() gives a new usable handle.
        database = openHelper.getWritableDatabase();
    }

    /**
     * Close the database connection.
     */
    void close() {

        // Guards the case where close() runs before any open().
        if (database != null) {

            this.database.close();
        }
    }

    String get_word_with_ID(int ID){

        // Kept when no row has this id, because on an empty cursor moveToFirst fails and
        // isAfterLast is true.
        String word = "";

        String id = String.valueOf(ID);

        Cursor cursor = database.rawQuery("SELECT word FROM content WHERE id = ? LIMIT 1", new String[]{id});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            word = cursor.getString(0);
        }
        cursor.close();

        return word;
    }

    String get_part_of_speech_with_ID(int ID){

        String part_of_speech = "";

        String id = String.valueOf(ID);

        Cursor cursor = database.rawQuery("SELECT part_of_speech FROM content WHERE id = ? LIMIT 1", new String[]{id});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            part_of_speech = cursor.getString(0);
        }
        cursor.close();

        return part_of_speech;
    }

    String get_definition_with_ID(int ID){

        String definition = "";

        String id = String.valueOf(ID);

        Cursor cursor = database.rawQuery("SELECT definition FROM content WHERE id = ? LIMIT 1", new String[]{id});
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            definition = cursor.getString(0);
        }
        cursor.close();

        return definition;
    }

    List<String> check_definition(String word){

        List<String> list = new ArrayList<>();

        // An occurrence counts only with a space on both sides, so a word at the very start or end
        // of a definition or touching punctuation is not found; SQLite's LIKE ignores ASCII case.
        String wordArray[] = new String[] { "% " + word + " %"}; //Spaces around the word so "LIKE" matches whole words, not substrings of other words, e.g., soon inside moon

        Cursor cursor = database.rawQuery("SELECT id FROM content WHERE definition LIKE ?", wordArray);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Ids are returned as strings, which is why callers key maps by string and parse back
            // to int.
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

}
