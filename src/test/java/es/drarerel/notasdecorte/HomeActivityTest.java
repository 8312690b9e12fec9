/*
 * Drives the home screen's search as typed: a tap opens the field, a search runs only after a
 * pause in typing, matches fill div_search_results, and a suggestion, Done or the search button
 * opens DegreeListActivity in "query" mode. One test holds the AsyncTasks back to show that text
 * typed during a search gets its own search afterwards; others cover the close and back buttons
 * and the about screen.
 */
package es.drarerel.notasdecorte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import es.drarerel.notasdecorte.activity.AboutUsActivity;
import es.drarerel.notasdecorte.activity.DegreeListActivity;
import es.drarerel.notasdecorte.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private HomeActivity home;
	private EditText search;
	private ListView results;

	@Before
	public void openHome() throws Exception {
		// App.start returns the Intent that opened HomeActivity; the home screen is built from it.
		home = App.open(HomeActivity.class, App.start());
		search = (EditText) home.findViewById(R.id.txt_search);
		results = (ListView) home.findViewById(R.id.div_search_results);
	}

	/** Taps the search field and types, waiting for the opening, the pause and the search. */
	private void type(String text) throws Exception {
		search.performClick();
		// One second lets the field finish opening before text is typed.
		App.idle(1000);
		search.setText(text);
		// 300 ms covers the pause that has to pass before a search starts.
		App.idle(300);
		App.finishTasks();
	}

	private void assertOpensResults(String text) {
		Intent intent = App.next(home);
		assertEquals(DegreeListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("query", intent.getStringExtra("data"));
		assertEquals(text, intent.getStringExtra("text"));
	}

	@Test
	public void typedTextShowsMatchingNamesThatOpenTheResults() throws Exception {
		search.performClick();
		App.idle(1000);
		search.setText("medi");
		// After 200 ms no search has run; by 300 ms one has, so the pause lies between the two.
		App.idle(200);
		assertNull("searched before the pause", results.getAdapter());
		App.idle(100);
		App.finishTasks();
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(1, results.getAdapter().getCount());
		View suggestion = results.getAdapter().getView(0, null, results);
		assertEquals("G. en Medicina", ((TextView) suggestion.findViewById(R.id.degree_name)).getText().toString());

		results.performItemClick(suggestion, 0, 0);
		// A suggestion sends its full name followed by the typed text.
		assertOpensResults("Grado en Medicina medi");
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Done and the search button send only the typed text.
		assertOpensResults("medi");
		App.click(home, R.string.search);
		assertOpensResults("medi");
		assertEquals(InputType.TYPE_CLASS_TEXT, search.getInputType() & InputType.TYPE_MASK_CLASS);
	}

	@Test
	public void textTypedWhileASearchRunsIsSearchedWhenItEnds() throws Exception {
		// The searches wait here until run, so "psico" is typed while "medi" is still searched.
		List<Runnable> searches = new ArrayList<Runnable>();
		// Searches are collected instead of run, so the test decides when each runs.
		ShadowPausedAsyncTask.overrideExecutor(searches::add);
		type("medi");
		search.setText("psico");
		App.idle(300);
		// size() is read again each pass: running the "medi" search lets its end queue "psico",
		// which this same loop then runs.
		for (int i = 0; i < searches.size(); i++) {
			searches.get(i).run();
			App.idle(0);
		}
		// Exactly one more search ran for the text typed meanwhile.
		assertEquals(2, searches.size());
		View suggestion = results.getAdapter().getView(0, null, results);
		assertEquals("G. en Psicología", ((TextView) suggestion.findViewById(R.id.degree_name)).getText().toString());
	}

	@Test
	public void theCloseButtonClearsTheSearchAndDoneOnEmptyTextOrBackCloseIt() throws Exception {
		type("grado");
		assertEquals(10, results.getAdapter().getCount());
		// Close empties both the field and the suggestion list.
		home.findViewById(R.id.btn_search_close).performClick();
		App.idle(300);
		assertEquals("", search.getText().toString());
		assertEquals(0, results.getAdapter().getCount());

		// Done on empty text closes the search: suggestions and back button both go away.
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		App.idle(1000);
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.btn_back).getVisibility());

		type("grado");
		// Back closes the search too, empties the list and opens no screen.
		home.findViewById(R.id.btn_back).performClick();
		App.idle(1000);
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(0, results.getAdapter().getCount());
		assertNull(App.next(home));
	}

	@Test
	public void aboutUsOpensAndBackClosesIt() throws Exception {
		App.click(home, R.string.about_us);
		AboutUsActivity about = App.open(AboutUsActivity.class, App.next(home));
		// Fails unless a view shows the about text.
		App.find(about, R.string.about_text);
		App.click(about, R.string.back);
		assertTrue(about.isFinishing());
	}
}
