/*
 * Ships a prepared SQLite file as a raw resource and copies it into the app's database path when
 * no openable file is there. It then opens the file read-write and patches the titulos table with
 * extra columns, indexes and a config table. Read queries go through three select helpers that
 * turn cursor rows into objects and keep non-empty results in the shared Cache, keyed by SQL text
 * plus arguments. Free-text search requires every word to match, and treats a numeric word as a
 * maximum cut-off grade. Write methods set sponsor flags, per-row hashes and view counts inside
 * transactions. initDatabase must run first, since every other method uses the handle it opens.
 */
package es.drarerel.notasdecorte.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import es.drarerel.notasdecorte.R;
import es.drarerel.notasdecorte.common.Cache;
import es.drarerel.notasdecorte.model.Constants;
import es.drarerel.notasdecorte.model.Degree;
import es.drarerel.notasdecorte.model.Model;
import es.drarerel.notasdecorte.model.University;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * One name serves both the helper and the copy target, so checkDatabase, copyDatabase and
	 * openDatabase all work on the same file.
	 */
	private static String DB_NAME = "database2014_3.mp3";
	/**
	 * Handle opened by openDatabase and used by every query and write; it stays null until
	 * initDatabase has run.
	 */
	private SQLiteDatabase database;
	private final Context databaseContext;
	
	/**
	 * ESCAPE_LEFT and ESCAPE_RIGHT wrap a SQL expression in eleven nested replace calls that fold
	 * the same accented letters to the same plain letters as escape(str, true), so a column and a
	 * search term compare in the same unaccented form.
	 */
	private static String ESCAPE_LEFT = "replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(";
	private static String ESCAPE_RIGHT = ", '\u00E1','a'), '\u00E3','a'), '\u00E2','a'), " +
			"'\u00E9','e'), '\u00EA','e'), '\u00ED','i'), '\u00F3','o') ,'\u00F5','o') ,'\u00F4','o'),'\u00FA','u'), '\u00E7','c')";
	
	public DatabaseHelper(Context context) {
		// Version 1, with onCreate and onUpgrade left empty: the schema comes from the copied file
		// and is patched by initDatabase, not by the helper's version mechanism.
		super(context, DB_NAME, null, 1);
		databaseContext = context;
	}
	
	/**
	 * Creates a database if it doesn't exists yet and performs some operations to update the definition
	 * @throws Exception
	 */
	public void initDatabase() throws Exception {
		// Copying must come before opening, since openDatabase fails when no file is at the path.
		try {
			createDatabase();
		} catch (IOException ioe) {
			throw ioe;
		}
		try {
			// After opening, the comma-to-dot rewrite runs before any grade query: SQLite's cast
			// to real stops at the first non-numeric character, so '7,5' would read as 7 while
			// '7.5' reads as 7.5.
			openDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		// Fix ',' by '.' in nota_de_corte column
		execSQL("update titulos set nota_de_corte = replace(nota_de_corte, ',', '.')");
		// Add the hash column if there is no one
		try {
			execSQL("alter table titulos add column hash text"); // If the column already exists, it will fail silently
		} catch (SQLException e) {}
		// Add the views column if there is no one
		try {
			execSQL("alter table titulos add column views text"); // If the column already exists, it will fail silently
		} catch (SQLException e) {}
		// Add the titulo_patrocinado column if there is no one
		try {
			// Each alter sits in its own try so that one column already present does not stop the
			// others; the sponsor columns default to 0, which the read methods treat as not
			// sponsored.
			execSQL("alter table titulos add column titulo_patrocinado integer default 0"); // If the column already exists, it will fail silently
		} catch (SQLException e) {}
		// Add the universidad_patrocinada column if there is no one
		try {
			execSQL("alter table titulos add column universidad_patrocinada integer default 0"); // If the column already exists, it will fail silently
		} catch (SQLException e) {}
		// Add some indexes to the database
		execSQL("create index if not exists index_hash_read on titulos (hash)");
		// The hash index above serves the where hash = ? lookups in updateViews; this one covers
		// the five columns that initHashes and updateSponsors filter on.
		execSQL("create index if not exists index_hash_create on titulos (titulo, centro, subcentro, provincia, poblacion)");
		// Create the config table if there is no one
		execSQL("create table if not exists config (name text primary key, value text)");
	}
	
	/**
	 * Copies the database from the raw resource to the database path if it doesn't exist yet
	 * @throws IOException
	 */
	public void createDatabase() throws IOException {
		boolean dbExists = checkDatabase();
		if (!dbExists) {
			// Opening and closing a writable database through the helper makes it create the
			// databases directory and an empty file, so the FileOutputStream in copyDatabase has
			// somewhere to write; the copy then overwrites that file.
			SQLiteDatabase tmpDB = this.getWritableDatabase();
			tmpDB.close();
			try {
				copyDatabase();
			} catch (IOException ioe) {
				// A copy failure surfaces as an Error, not an IOException, so it passes through
				// catch (Exception) blocks such as the one in Database.initDatabase.
				throw new Error("Error copying database");
			}
		}
	}
	
	protected String getDatabaseAbsolutePath() {
		return databaseContext.getDatabasePath(DB_NAME).getAbsolutePath();
	}
	
	/**
	 * Probes by opening the path read-write: a SQLiteException means no usable file, and a
	 * successful open is closed at once so only the result is kept.
	 */
	private boolean checkDatabase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = getDatabaseAbsolutePath();
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			// The database doesn't exist yet
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}
	
	private void copyDatabase() throws IOException {
		InputStream myInput = databaseContext.getResources().openRawResource(R.raw.database2014_3);
		String outFileName = getDatabaseAbsolutePath();
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
	public void openDatabase() throws SQLException {
		String myPath = getDatabaseAbsolutePath();
		database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	@Override
	public synchronized void close() {
		if (database != null) {
			database.close();
		}
		super.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	/**
	 * Executes SQL statement
	 * @param statement
	 */
	public void execSQL(String statement) {
		database.execSQL(statement);
	}
	
	/**
	 * Returns number of degrees
	 * @return Number
	 */
	public int countDegrees() {
		int result = 0;
		String sql = "select count(*) from titulos";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Expects the column order of the degree selects below, ending with nota_de_corte and
	 * titulo_patrocinado; centro becomes the university and subcentro the center, and the first
	 * eight columns must be non-null because each is trimmed.
	 */
	protected Degree readDegree(Cursor cursor) {
		String name = cursor.getString(0).trim();
		String URL = cursor.getString(1).trim();
		String university = cursor.getString(2).trim();
		String universityLogoURL = cursor.getString(3).trim();
		String center = cursor.getString(4).trim();
		String province = cursor.getString(5).trim();
		String city = cursor.getString(6).trim();
		String minimumGrade = cursor.getString(7).trim();
		Integer sponsored = cursor.getInt(8);
		Degree degree = new Degree();
		degree.setName(name);
		degree.setURL(URL);
		degree.setUniversity(university);
		degree.setUniversityLogoURL(universityLogoURL);
		degree.setCenter(center);
		degree.setProvince(province);
		degree.setCity(city);
		degree.setMinimumGrade(minimumGrade);
		degree.setSponsored(sponsored == 1);
		return degree;
	}
	
	protected University readUniversity(Cursor cursor) {
		String name = cursor.getString(0).trim();
		String logoURL = cursor.getString(1).trim();
		Integer sponsored = cursor.getInt(2);
		University university = new University();
		university.setName(name);
		university.setLogoURL(logoURL);
		university.setSponsored(sponsored == 1);
		return university;
	}
	
	protected List<Degree> getDegreesWithSelect(String select, String[] args) {
		// Key is the SQL text plus each argument after a colon, e.g. select q with args %a% and
		// %b% gives "q:%a%:%b%", so the same query with different arguments is cached separately.
		String cacheKey = select + (args != null ? ":" + TextUtils.join(":", args) : "");
		List<Degree> results = (ArrayList<Degree>)Cache.getInstance().getQuery(cacheKey);
		if (results == null) {
			results = new ArrayList<Degree>();
			Cursor cursor = database.rawQuery(select, args);
			if (cursor.moveToFirst()) {
				do {
					Degree result = readDegree(cursor);
					results.add(result);
				} while (cursor.moveToNext());
				// Only non-empty results are stored, so a query with no rows is run again on every
				// call.
				Cache.getInstance().addQuery(cacheKey, results);
			}
			cursor.close();
		}
		return results;
	}
	
	public List<Degree> getDegreesWithSelect(String select) {
		return getDegreesWithSelect(select, null);
	}
	
	protected List<String> getStringsWithSelect(String select, String[] args) {
		String cacheKey = select + (args != null ? ":" + TextUtils.join(":", args) : "");
		List<String> results = (ArrayList<String>)Cache.getInstance().getQuery(cacheKey);
		if (results == null) {
			results = new ArrayList<String>();
			Cursor cursor = database.rawQuery(select, args);
			if (cursor.moveToFirst()) {
				do {
					String result = cursor.getString(0).trim();
					results.add(result);
				} while (cursor.moveToNext());
				Cache.getInstance().addQuery(cacheKey, results);
			}
			cursor.close();
		}
		return results;
	}
	
	protected List<String> getStringsWithSelect(String select) {
		return getStringsWithSelect(select, null);
	}
	
	protected List<University> getUniversitiesWithSelect(String select) {
		List<University> results = (ArrayList<University>)Cache.getInstance().getQuery(select);
		if (results == null) {
			results = new ArrayList<University>();
			Cursor cursor = database.rawQuery(select, null);
			if (cursor.moveToFirst()) {
				do {
					University result = readUniversity(cursor);
					results.add(result);
				} while (cursor.moveToNext());
				Cache.getInstance().addQuery(select, results);
			}
			cursor.close();
		}
		return results;
	}
	
	public String escape(String str) {
		return escape(str, false);
	}
	
	/**
	 * Prepares text for inlining between single quotes in SQL: null becomes the empty string, each
	 * quote is doubled and outer whitespace trimmed, e.g. " O'Neil " becomes "O''Neil".
	 */
	public String escape(String str, boolean replaceSpecialChars) {
		String result;
		if (str == null) {
			result = "";
		} else {
			result = str.replace("'", "''").trim();
			// With the flag set, the listed accented letters map to the plain letters shown,
			// matching the folding that ESCAPE_LEFT and ESCAPE_RIGHT apply to columns.
			if (replaceSpecialChars) {
				result = result.replace('\u00E1', 'a').replace('\u00E3', 'a').replace('\u00E2', 'a');
				result = result.replace('\u00E9', 'e').replace('\u00EA', 'e');
				result = result.replace('\u00ED', 'i');
				result = result.replace('\u00F3', 'o').replace('\u00F5', 'o').replace('\u00F4', 'o');
				result = result.replace('\u00FA', 'u');
				result = result.replace('\u00E7', 'c');
			}
		}
		return result;
	}
	
	public List<String> getDegreeNamesContainingText(String text) {
		// Splits on single spaces only, so two spaces in a row give an empty word whose patterns
		// become %%, which matches any non-null value.
		String[] split = text.split(" ");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct trim(titulo) from titulos where ");
		List<String> sqlParts = new ArrayList<String>(split.length);
		List<String> sqlArgs = new ArrayList<String>();
		for (String str : split) {
			// Lowercased and accent-folded to match the folded lower(column) expressions; the
			// doubled quotes from escape are undone because the term is bound as an argument, not
			// inlined.
			String searchTerm = escape(str.toLowerCase(), true).replace("''", "'");
			String gradeReplacedComma = str.replace(",", ".");
			try {
				// Text contains a grade
				float grade = Float.parseFloat(gradeReplacedComma);
				// A numeric word still searches the four text columns, and its fifth test accepts
				// degrees needing no grade or with a rounded cut-off above 0 and at most the word,
				// e.g. "9,5" matches 9.5 and 6.25 but not 9.51.
				sqlParts.add(" (  (" + ESCAPE_LEFT + " lower(titulo) " + ESCAPE_RIGHT + "like ?) or  (" + ESCAPE_LEFT + " lower(centro) " + ESCAPE_RIGHT + "like ?) or  (" + ESCAPE_LEFT + " lower(provincia) " + ESCAPE_RIGHT +"like ?) or  (" + ESCAPE_LEFT + " lower(poblacion) " + ESCAPE_RIGHT + "like ?) or  (nota_de_corte = 'No requerida' or (round(cast(nota_de_corte as real), 2) > 0 and round(cast(nota_de_corte as real), 2) <= round(?, 2))) ) ");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("" + grade);
			} catch (NumberFormatException exception) {
				// Text doesn't contain a grade
				sqlParts.add(" (  (" + ESCAPE_LEFT + " lower(titulo) " + ESCAPE_RIGHT + "like ?) or  (" + ESCAPE_LEFT + " lower(centro) " + ESCAPE_RIGHT + "like ?) or  (" + ESCAPE_LEFT + " lower(provincia) " + ESCAPE_RIGHT + "like ?) or  (" + ESCAPE_LEFT + " lower(poblacion) " + ESCAPE_RIGHT + "like ?) or  (lower(nota_de_corte) like ?) ) ");
				// A non-numeric word also matches the cut-off text, so a word like 'requerida'
				// finds rows whose grade is 'No requerida'.
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + searchTerm + "%");
				// Commas in the word are already dots here, matching the rewrite initDatabase
				// applies to stored grades.
				sqlArgs.add("%" + escape(gradeReplacedComma, true).replace("''", "'") + "%");
			}
		}
		// Word clauses are joined with and, so every word must match some field of the same row,
		// and each clause's five placeholders line up with the five arguments added for it;
		// most-viewed rows come first.
		queryBuffer.append(TextUtils.join(" and ", sqlParts));
		queryBuffer.append(" order by views desc");
		String query = queryBuffer.toString();
		String[] args = sqlArgs.toArray(new String[sqlArgs.size()]);
		return getStringsWithSelect(query, args);
	}
	
	public List<Degree> getDegreesContainingText(String text) {
		String[] split = text.split(" ");
		StringBuffer queryBuffer = new StringBuffer();
		// Same word clauses as getDegreeNamesContainingText, but returning full rows; positive
		// cut-offs are rounded to two decimals and anything else, such as 'No requerida', passes
		// through as text.
		queryBuffer.append("select distinct titulo, url_titulo, centro, centro_img, subcentro, provincia, poblacion, case when cast(nota_de_corte as real) > 0 then round(cast(nota_de_corte as real), 2) else nota_de_corte end as nota_de_corte, titulo_patrocinado from titulos where ");
		List<String> sqlParts = new ArrayList<String>(split.length);
		List<String> sqlArgs = new ArrayList<String>();
		for (String str : split) {
			String searchTerm = escape(str.toLowerCase(), true).replace("''", "'");
			String gradeReplacedComma = str.replace(",", ".");
			try {
				// Text contains a grade
				float grade = Float.parseFloat(gradeReplacedComma);
				sqlParts.add(" (  (" + ESCAPE_LEFT + " lower(titulo) " + ESCAPE_RIGHT + "like ?) or  (" + ESCAPE_LEFT + " lower(centro) " + ESCAPE_RIGHT + "like ?) or  (" + ESCAPE_LEFT + " lower(provincia) " + ESCAPE_RIGHT +"like ?) or  (" + ESCAPE_LEFT + " lower(poblacion) " + ESCAPE_RIGHT + "like ?) or  (nota_de_corte = 'No requerida' or (round(cast(nota_de_corte as real), 2) > 0 and round(cast(nota_de_corte as real), 2) <= round(?, 2))) ) ");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("" + grade);
			} catch (NumberFormatException exception) {
				// Text doesn't contain a grade
				sqlParts.add(" (  (" + ESCAPE_LEFT + " lower(titulo) " + ESCAPE_RIGHT + "like ?) or  (" + ESCAPE_LEFT + " lower(centro) " + ESCAPE_RIGHT + "like ?) or  (" + ESCAPE_LEFT + " lower(provincia) " + ESCAPE_RIGHT + "like ?) or  (" + ESCAPE_LEFT + " lower(poblacion) " + ESCAPE_RIGHT + "like ?) or  (lower(nota_de_corte) like ?) ) ");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + searchTerm + "%");
				sqlArgs.add("%" + escape(gradeReplacedComma, true).replace("''", "'") + "%");
			}
		}
		queryBuffer.append(TextUtils.join(" and ", sqlParts));
		queryBuffer.append(" order by views desc");
		String query = queryBuffer.toString();
		String[] args = sqlArgs.toArray(new String[sqlArgs.size()]);
		return getDegreesWithSelect(query, args);
	}
	
	public List<Degree> getDegreesInCity(String city) {
		// The city must equal the trimmed poblacion exactly after escape, with no accent folding
		// or case change.
		return getDegreesWithSelect("select titulo, url_titulo, centro, centro_img, subcentro, provincia, poblacion, case when cast(nota_de_corte as real) > 0 then round(cast(nota_de_corte as real), 2) else nota_de_corte end as nota_de_corte, titulo_patrocinado from titulos where trim(poblacion) = '" + escape(city) + "' order by titulo asc");
	}
	
	public List<Degree> getDegreesInUniversity(String university) {
		return getDegreesWithSelect("select titulo, url_titulo, centro, centro_img, subcentro, provincia, poblacion, case when cast(nota_de_corte as real) > 0 then round(cast(nota_de_corte as real), 2) else nota_de_corte end as nota_de_corte, titulo_patrocinado from titulos where trim(centro) = '" + escape(university) + "' order by titulo asc");
	}
	
	public List<University> getUniversitiesInCity(String city) {
		return getUniversitiesWithSelect("select distinct centro, centro_img, universidad_patrocinada from titulos where trim(poblacion) = '" + escape(city) + "' order by centro asc");
	}
	
	public List<Degree> getDegreesWithGrade(String grade) {
		// A comma decimal separator is accepted, e.g. "7,5" is parsed as 7.5.
		String gradeReplacedComma = grade.replace(",", ".");
		List<Degree> result;
		try {
			float gradeFloat = Float.parseFloat(gradeReplacedComma);
			// Numeric input lists degrees with a rounded cut-off in (0, grade] plus those needing
			// no grade, highest cut-off first, so 'No requerida', which casts to 0, sorts last.
			result = getDegreesWithSelect("select titulo, url_titulo, centro, centro_img, subcentro, provincia, poblacion, case when cast(nota_de_corte as real) > 0 then round(cast(nota_de_corte as real), 2) else nota_de_corte end as nota_de_corte, titulo_patrocinado from titulos where (round(cast(nota_de_corte as real), 2) > 0 and round(cast(nota_de_corte as real), 2) <= round(" + gradeFloat + ", 2)) or nota_de_corte = 'No requerida' order by cast(nota_de_corte as real) desc");
		} catch (NumberFormatException exception) {
			// Non-numeric input is compared exactly with the trimmed stored text, e.g. 'No
			// requerida'.
			result = getDegreesWithSelect("select titulo, url_titulo, centro, centro_img, subcentro, provincia, poblacion, case when cast(nota_de_corte as real) > 0 then round(cast(nota_de_corte as real), 2) else nota_de_corte end as nota_de_corte, titulo_patrocinado from titulos where trim(nota_de_corte) = '" + escape(gradeReplacedComma) + "' order by titulo asc");
		}
		return result;
	}
	
	public List<Degree> getAllDegrees() {
		return getDegreesWithSelect("select titulo, url_titulo, centro, centro_img, subcentro, provincia, poblacion, case when cast(nota_de_corte as real) > 0 then round(cast(nota_de_corte as real), 2) else nota_de_corte end as nota_de_corte, titulo_patrocinado from titulos order by titulo_patrocinado desc, views desc, titulo asc");
	}
	
	public List<University> getAllUniversities() {
		// Grouping by centro gives one row per university, ordered by sponsor flag and then by the
		// summed views of all its degrees.
		return getUniversitiesWithSelect("select distinct centro, centro_img, universidad_patrocinada from titulos group by centro order by universidad_patrocinada desc, sum(views) desc, centro asc");
	}
	
	public List<String> getAllCities() {
		return getStringsWithSelect("select distinct poblacion from titulos group by poblacion order by sum(views) desc, poblacion asc");
	}
	
	public List<String> getAllGrades() {
		// Lists positive cut-offs rounded to two decimals, most-viewed first; non-numeric grades
		// such as 'No requerida' cast to 0 and are left out.
		return getStringsWithSelect("select distinct round(cast(nota_de_corte as real), 2) from titulos where cast(nota_de_corte as real) > 0 group by nota_de_corte order by sum(views) desc, cast(nota_de_corte as real) asc");
	}
	
	@SuppressWarnings("unchecked")
	public void updateSponsors(JSONObject json) {
		// Clearing every flag and setting the new ones run in one transaction, so the reset and
		// the new sponsor list are committed together.
		database.beginTransaction();
		// Delete all sponsoring data
		execSQL("update titulos set universidad_patrocinada = 0, titulo_patrocinado = 0");
		// Degrees
		JSONArray titulos = (JSONArray)json.get("titulos");
		for (int i = 0; i<titulos.size(); i++) {
			JSONObject titulo = (JSONObject)titulos.get(i);
			String name = (String) titulo.get("titulo");
			String centro = (String) titulo.get("centro");
			String subcentro = (String) titulo.get("subcentro");
			String provincia = (String) titulo.get("provincia");
			String ciudad = (String) titulo.get("poblacion");
			// A degree is flagged only when all five trimmed columns equal the given values;
			// entries matching no row change nothing.
			execSQL("update titulos set titulo_patrocinado = 1 where trim(titulo) = '" + escape(name) + "' and trim(centro) = '" + escape(centro) + "' and trim(subcentro) = '" + escape(subcentro) + "' and trim(provincia) = '" + escape(provincia) + "' and trim(poblacion) = '" + escape(ciudad) + "'");
		}
		// Universities
		JSONArray universidades = (JSONArray)json.get("universidades");
		for (int i = 0; i<universidades.size(); i++) {
			JSONObject universidad = (JSONObject)universidades.get(i);
			String name = (String) universidad.get("nombre");
			execSQL("update titulos set universidad_patrocinada = 1 where trim(centro) = '" + escape(name) + "'");
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	public void initHashes() throws NoSuchAlgorithmException {
		Date t0 = new Date();
		Log.e(Constants.LOG_TAG, "initHashes: start: " + 0);
		// databaseWorking marks a long write in progress, and it is set back to false when the
		// transaction ends, whether or not it succeeded.
		Model.getInstance().databaseWorking = true;
		database.beginTransaction();
		try {
			// Only rows whose hash is null or empty are picked up, read through the cached select
			// helper.
			List<Degree> degrees = getDegreesWithSelect("select titulo, url_titulo, centro, centro_img, subcentro, provincia, poblacion, case when cast(nota_de_corte as real) > 0 then round(cast(nota_de_corte as real), 2) else nota_de_corte end as nota_de_corte, titulo_patrocinado from titulos where hash is null or hash = ''");
			// Compiled once and rebound for each degree; it sets the hash and resets views to 0 on
			// every row whose five trimmed columns match.
			SQLiteStatement statement = database.compileStatement("update titulos set hash = ?, views = 0 where trim(titulo) = ? and trim(centro) = ? and trim(subcentro) = ? and trim(provincia) = ? and trim(poblacion) = ?");
			for (Degree degree : degrees) {
				String hash = Model.getHash(degree);
				// Insert into the database
				statement.bindString(1, hash);
				// Bind order follows the where clause: name to titulo, university to centro,
				// center to subcentro, then province and city.
				statement.bindString(2, degree.getName());
				statement.bindString(3, degree.getUniversity());
				statement.bindString(4, degree.getCenter());
				statement.bindString(5, degree.getProvince());
				statement.bindString(6, degree.getCity());
				statement.executeInsert();
			}
			statement.close();
			database.setTransactionSuccessful();
		} finally {
			// endTransaction runs even on failure, rolling back unless setTransactionSuccessful
			// was reached, and the working flag is cleared either way.
			database.endTransaction();
			Model.getInstance().databaseWorking = false;
		}
		Date t1 = new Date();
		// Elapsed time is logged in whole seconds, e.g. 2500 ms logs 2.
		Log.e(Constants.LOG_TAG, "initHashes: end: t: " + (t1.getTime() - t0.getTime())/1000);
	}
	
	@SuppressWarnings("unchecked")
	public void updateViews(JSONObject json) {
		Date t0 = new Date();
		Log.e(Constants.LOG_TAG, "updateViews: start: " + 0);
		Model.getInstance().databaseWorking = true;
		database.beginTransaction();
		JSONArray jsonDegrees = (JSONArray)json.get("data");
		// One compiled statement is reused for every entry; an entry whose hash matches no row
		// changes nothing.
		SQLiteStatement statement = database.compileStatement("update titulos set views = ? where hash = ?");
		for (int i = 0; i<jsonDegrees.size(); i++) {
			JSONObject jsonDegree = (JSONObject)jsonDegrees.get(i);
			String hash = (String)jsonDegree.get("hash");
			Long views = (Long)jsonDegree.get("views");
			// Insert into the database
			statement.bindLong(1, views);
			statement.bindString(2, hash);
			statement.executeInsert();
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		Model.getInstance().databaseWorking = false;
		Date t1 = new Date();
		Log.e(Constants.LOG_TAG, "updateViews: end: t: " + (t1.getTime() - t0.getTime())/1000);
	}
	
	public void insertConfig(String name, String value) {
		if (value == null) value = "";
		// insert or replace on the primary key name overwrites an existing entry with the same
		// name, and a null value is stored as the empty string.
		database.execSQL("insert or replace into config(name, value) values ('" + escape(name) + "', '" + escape(value) + "')");
	}
	
	public String getConfig(String name) {
		String result = null;
		String sql = "select value from config where name = '" + escape(name) + "'";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}
	
	public void deleteConfig(String name) {
		database.execSQL("delete from config where name = '" + escape(name) + "'");
	}
	
	public void updateConfig(String name, String value) {
		// Changes nothing when the name is absent, unlike insertConfig, which adds the row.
		database.execSQL("update config set value = '" + escape(value) + "' where name = '" + escape(name) + "'");
	}

}
