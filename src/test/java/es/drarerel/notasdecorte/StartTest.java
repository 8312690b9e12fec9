/*
 * Checks what starting the app does: App.start returns the intent loading ends with and fills the
 * "titulos" table with hashes, views and sponsored flags from the server, while App.launch runs a
 * later start over the data already stored. Views stored at one start reorder the lists only at
 * the next, and a failing server leaves the stored values as they were.
 */
package es.drarerel.notasdecorte;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import es.drarerel.notasdecorte.activity.DegreeListActivity;
import es.drarerel.notasdecorte.activity.HomeActivity;
import es.drarerel.notasdecorte.activity.TopCitiesActivity;
import es.drarerel.notasdecorte.activity.TopUniversitiesActivity;
import es.drarerel.notasdecorte.model.Constants;
import es.drarerel.notasdecorte.model.Degree;
import es.drarerel.notasdecorte.model.Model;
import es.drarerel.notasdecorte.model.University;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startCopiesTheDatabaseOpensHomeAndStoresHashesAndViews() throws Exception {
		Intent home = App.start();

		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// All ten degrees must get a hash of exactly 32 characters.
		assertEquals("10", App.query("select count(*) from titulos where length(hash) = 32"));
		assertEquals("500", App.query("select views from titulos where titulo = 'Grado en Física'"));
		assertEquals("0", App.query("select views from titulos where titulo = 'Grado en Biología'"));
		// The banner URL is read from the server and points back at StubServer's address.
		assertEquals(StubServer.URL + "banner.png", Model.getInstance().bannerURL);
	}

	@Test
	public void sponsoredUniversityAndDegreeComeFirstAndFlagged() throws Exception {
		HomeActivity home = App.open(HomeActivity.class, App.start());

		App.click(home, R.string.universities);
		TopUniversitiesActivity universities = App.open(TopUniversitiesActivity.class, App.next(home));
		// The sponsored university comes first and is flagged as sponsored.
		University university = App.<University>items(universities).get(0);
		assertEquals("Universitat d'Alacant", university.getName());
		assertTrue(university.isSponsored());
		// Tapping row 0 returns its view, whose background shows sponsorship in green.
		ColorDrawable background = (ColorDrawable) App.tapRow(universities, 0).findViewById(R.id.div_background).getBackground();
		assertEquals(home.getResources().getColor(R.color.green), background.getColor());

		App.click(home, R.string.degrees);
		// Likewise the first degree in the full list is the sponsored one.
		Degree degree = App.<Degree>items(App.open(DegreeListActivity.class, App.next(home))).get(0);
		assertEquals("Grado en Biología", degree.getName());
		assertTrue(degree.isSponsored());
	}

	@Test
	public void viewsReorderTheListsFromTheNextStart() throws Exception {
		// Opens the cities list directly with data=all, without going through home.
		Intent cities = new Intent().putExtra("data", "all");
		App.start();
		// The first start reads the lists before the views arrive.
		assertEquals(asList("Barcelona", "Madrid", "San Vicente del Raspeig", "Sevilla"),
				App.items(App.open(TopCitiesActivity.class, cities)));

		App.launch();
		// After the second start the views stored by the first reorder the cities: Sevilla now
		// comes before Madrid.
		assertEquals(asList("Barcelona", "Sevilla", "Madrid", "San Vicente del Raspeig"),
				App.items(App.open(TopCitiesActivity.class, cities)));
	}

	@Test
	public void aServerThatAnswers404OrIsDownLeavesTheStoredDataAsItWas() throws Exception {
		App.start();
		// Two failures: a path the server answers with 404 and the next port, where nothing
		// listens.
		for (String url : asList(StubServer.URL + "missing/", "http://localhost:" + (StubServer.PORT + 1) + "/")) {
			Constants.BASE_URL = url;
			App.launch();

			assertEquals("1", App.query("select titulo_patrocinado from titulos where titulo = 'Grado en Biología'"));
			// The name is passed as a parameter because its apostrophe would end a quoted SQL
			// literal.
			assertEquals("1", App.query("select universidad_patrocinada from titulos where centro = ?", "Universitat d'Alacant"));
			assertEquals("500", App.query("select views from titulos where titulo = 'Grado en Física'"));
			assertEquals(StubServer.URL + "banner.png", Model.getInstance().bannerURL);
		}
	}

	@Test
	public void firstStartSendsFirstLoadedAndLaterStartsLoaded() throws Exception {
		App.start();
		App.launch();

		// Only "view:" hits are kept, so logged events do not count.
		List<String> views = ShadowLog.getLogsForTag("GAV2").stream().map(log -> log.msg)
				.filter(msg -> msg.startsWith("view:")).collect(Collectors.toList());
		assertEquals(2, views.size());
		// endsWith is used because each hit starts with the tracker id; the first start sends
		// "first-loaded", the later one "loaded", both opening a session.
		assertTrue(views.get(0), views.get(0).endsWith("name=first-loaded session=start"));
		assertTrue(views.get(1), views.get(1).endsWith("name=loaded session=start"));
	}
}
