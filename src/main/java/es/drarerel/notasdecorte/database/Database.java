/*
 * Builds a DatabaseHelper, runs its setup and stores it on the Model singleton, where getDatabase
 * reads it back; a failed setup throws an Error and stores nothing.
 */
package es.drarerel.notasdecorte.database;

import android.content.Context;

import es.drarerel.notasdecorte.model.Model;

public class Database {
	
	/**
	 * Creates the database
	 * @param context Context used to create the database
	 */
	public static void initDatabase(Context context) {
		DatabaseHelper database = new DatabaseHelper(context);
		boolean error = false;
		try {
			database.initDatabase();
		} catch(Exception e) {
			error = true;
		}
		if (error) throw new Error("Unable to create database");
		Model.getInstance().database = database;
	}
	
	public static DatabaseHelper getDatabase() {
		return Model.getInstance().database;
	}

}
