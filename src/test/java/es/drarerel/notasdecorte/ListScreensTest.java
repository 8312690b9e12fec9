/*
 * Each test starts from the HomeActivity built from the intent App.start returns, clicks one of
 * its buttons, builds the screen that click starts and checks its rows; tapping a row starts the
 * next screen, which App.next and App.open turn into a live activity. The order is always click or
 * tap first, then App.next on the activity that started it, then App.open, since the started
 * intent exists only after the click.
 */
package es.drarerel.notasdecorte;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import es.drarerel.notasdecorte.activity.DegreeDetailActivity;
import es.drarerel.notasdecorte.activity.DegreeListActivity;
import es.drarerel.notasdecorte.activity.HomeActivity;
import es.drarerel.notasdecorte.activity.TopCitiesActivity;
import es.drarerel.notasdecorte.activity.TopGradesActivity;
import es.drarerel.notasdecorte.activity.TopUniversitiesActivity;
import es.drarerel.notasdecorte.model.Degree;

import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home's ranking buttons, their lists, and the degrees a tapped row lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
	/**
	 * Rebuilt before every test, so each test begins on a fresh home screen.
	 */
	private HomeActivity home;

	@Before
	public void openHome() throws Exception {
		home = App.open(HomeActivity.class, App.start());
	}

	/**
	 * Takes the button by its string resource id and returns the screen built from the intent that
	 * clicking it started on home.
	 */
	private <T extends Activity> T openFromHome(int button, Class<T> screen) throws Exception {
		App.click(home, button);
		return App.open(screen, App.next(home));
	}

	/** The names of the degrees that the list the screen opened shows. */
	private TreeSet<String> degreesOpenedBy(Activity screen) throws Exception {
		// The screen must have had a row tapped already; its next started intent is the degree
		// list that tap opened.
		List<Degree> degrees = App.items(App.open(DegreeListActivity.class, App.next(screen)));
		// A TreeSet makes the comparison ignore the list's order and any repeated names.
		return degrees.stream().map(Degree::getName).collect(Collectors.toCollection(TreeSet::new));
	}

	@Test
	public void theDegreesButtonListsEveryDegreeAndATapOpensItsDetail() throws Exception {
		DegreeListActivity degrees = openFromHome(R.string.degrees, DegreeListActivity.class);
		assertEquals(10, App.items(degrees).size());

		// Row 1 is tapped; its text view is kept to check what the row shows.
		TextView row = (TextView) App.tapRow(degrees, 1).findViewById(R.id.txt_text_row);
		Intent detail = App.next(degrees);
		assertEquals(DegreeDetailActivity.class.getName(), detail.getComponent().getClassName());
		Degree degree = (Degree) detail.getSerializableExtra("degree");
		// The "degree" extra must carry the same degree as row 1 of the list's items.
		assertEquals(App.<Degree>items(degrees).get(1).getName(), degree.getName());
		// The row shows a fixed shortened text ("D.G. en ...") rather than the degree's full name.
		assertEquals("D.G. en Derecho y Administración y Dirección de Empresas", row.getText().toString());

		// A recycled row no longer shows the logo of the degree it showed before.
		ListView list = (ListView) degrees.findViewById(R.id.div_data);
		// A null convertView makes the adapter build a fresh row for position 0.
		View recycled = list.getAdapter().getView(0, null, list);
		ImageView logo = (ImageView) recycled.findViewById(R.id.img_left);
		logo.setImageResource(R.drawable.logo_default);
		// Passing the row back as convertView for position 2 reuses it; the default logo set above
		// must be cleared, or the row would show a logo that belongs to another degree.
		list.getAdapter().getView(2, recycled, list);
		assertNull(logo.getDrawable());
	}

	@Test
	public void aTappedUniversityListsItsDegrees() throws Exception {
		TopUniversitiesActivity universities = openFromHome(R.string.universities, TopUniversitiesActivity.class);
		// Four universities are listed; row 0 is the one whose degrees are checked.
		assertEquals(4, App.items(universities).size());
		App.tapRow(universities, 0);
		assertEquals(new TreeSet<String>(asList("Grado en Ingeniería Civil", "Grado en Enfermería")), degreesOpenedBy(universities));
	}

	@Test
	public void aTappedCityListsOnlyItsDegrees() throws Exception {
		TopCitiesActivity cities = openFromHome(R.string.cities, TopCitiesActivity.class);
		// Index 1 is Madrid in the order the lists have on a first start.
		assertEquals("Madrid", App.items(cities).get(1));
		App.tapRow(cities, 1);
		assertEquals(new TreeSet<String>(asList("Doble Grado en Derecho y Administración y Dirección de Empresas",
				"Grado en Medicina", "Grado en Psicología")), degreesOpenedBy(cities));
	}

	@Test
	public void aTappedGradeListsTheDegreesAtOrUnderItAndTheNoRequeridaOnes() throws Exception {
		TopGradesActivity grades = openFromHome(R.string.grades, TopGradesActivity.class);
		// Items hold grades as strings with a dot, so "7.5" is found by its item value.
		int position = App.items(grades).indexOf("7.5");
		TextView row = (TextView) App.tapRow(grades, position).findViewById(R.id.txt_text_row);
		// The row shows the same grade with a comma, "7,5", so the shown text differs from the
		// item.
		assertEquals("7,5", row.getText().toString());
		assertEquals(new TreeSet<String>(asList("Grado en Filología Hispánica", "Grado en Ingeniería Civil",
				"Grado en Ingeniería Informática", "Grado en Turismo")), degreesOpenedBy(grades));
	}

	@Test
	public void backClosesAScreen() throws Exception {
		// The back button is found by its string, as home's buttons are.
		TopCitiesActivity cities = openFromHome(R.string.cities, TopCitiesActivity.class);
		App.click(cities, R.string.back);
		assertTrue(cities.isFinishing());
	}
}
