package es.drarerel.notasdecorte;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import es.drarerel.notasdecorte.activity.LoadingActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app in the tests as a phone would: starts it from LoadingActivity, creates each
 * screen from the intent the previous one sent, and waits for the AsyncTasks.
 */
public final class App {

	/** Starts the app against the stand-in server; returns the intent that opened HomeActivity. */
	public static Intent start() throws Exception {
		StubServer.start();
		return launch();
	}

	/** Launches LoadingActivity against Constants.BASE_URL and waits for the whole start. */
	public static Intent launch() throws Exception {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent home = null;
		for (int i = 0; home == null && i < 10; i++) {
			finishTasks();
			home = next(loading);
		}
		assertNotNull("HomeActivity never opened", home);
		// The views update runs after home opens.
		finishTasks();
		return home;
	}

	/** Waits until every AsyncTask queued so far has run and delivered its result. */
	public static void finishTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		for (int i = 0; !done.await(10, TimeUnit.MILLISECONDS) && i < 3000; i++) {
			idle(0);
		}
		idle(0);
	}

	/** Runs the main looper, moving its clock on by the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		finishTasks();
		return activity;
	}

	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Clicks the view that shows the given text. */
	public static void click(Activity activity, int text) {
		find(activity, text).performClick();
	}

	/** The view that shows the given text; fails when none does. */
	public static View find(Activity activity, int text) {
		View view = find(activity.getWindow().getDecorView(), activity.getString(text));
		assertNotNull(activity.getString(text), view);
		return view;
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The items of the screen's list (div_data). */
	@SuppressWarnings("unchecked")
	public static <T> List<T> items(Activity activity) {
		Adapter adapter = list(activity).getAdapter();
		List<T> items = new ArrayList<T>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((T) adapter.getItem(i));
		}
		return items;
	}

	/** Builds the row at the position with the list's adapter and taps it. */
	public static View tapRow(Activity activity, int position) {
		ListView list = list(activity);
		View row = list.getAdapter().getView(position, null, list);
		row.performClick();
		return row;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.div_data);
	}

	/** Runs the SQL on the app's database file; returns the first column of the first row. */
	public static String query(String sql, String... args) {
		String path = RuntimeEnvironment.getApplication().getDatabasePath("database2014_3.mp3").getPath();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = db.rawQuery(sql, args);
		String result = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return result;
	}
}
