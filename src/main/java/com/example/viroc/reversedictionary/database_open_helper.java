/*
 * Opens a database file named dictionary.db at version 1 through SQLiteAssetHelper, which copies
 * it from the app's packaged assets on first use.
 */
package com.example.viroc.reversedictionary;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

class database_open_helper extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "dictionary.db";
	private static final int DATABASE_VERSION = 1;
	
	database_open_helper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
}
