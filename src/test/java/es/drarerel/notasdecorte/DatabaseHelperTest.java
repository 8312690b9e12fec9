/*
 * Checks the Database helper's queries over the bundled data: accent-free search where every word
 * must match, a grade typed among the words, names with apostrophes, cut-offs written with a
 * comma, and the query cache. Each test initialises the database and the cache, then fetches the
 * shared helper; the cache test writes rows straight into the database file with App.query to tell
 * kept results from fresh ones.
 */
package es.drarerel.notasdecorte;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import es.drarerel.notasdecorte.common.Cache;
import es.drarerel.notasdecorte.database.Database;
import es.drarerel.notasdecorte.database.DatabaseHelper;
import es.drarerel.notasdecorte.model.Degree;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The queries the lists and the search rest on, over the bundled database as LoadingActivity
 * prepares it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	private DatabaseHelper db;

	@Before
	public void initDatabase() {
		Context context = RuntimeEnvironment.getApplication();
		// The database is initialised before getDatabase is called, so db below is the helper set
		// up for this context.
		Database.initDatabase(context);
		Cache.getInstance().initCache(context);
		db = Database.getDatabase();
	}

	private static HashSet<String> names(List<Degree> degrees) {
		return degrees.stream().map(Degree::getName).collect(Collectors.toCollection(HashSet::new));
	}

	@Test
	public void searchMatchesEveryWordWithoutAccentsAndAGradeWordAtOrAboveTheCutOff() {
		assertEquals(asList("Grado en Psicología"), db.getDegreeNamesContainingText("psicologia"));
		// Both words have to match, which leaves a single degree.
		assertEquals(asList("Grado en Ingeniería Informática"), db.getDegreeNamesContainingText("ingenieria sevilla"));
		// A number matches cut-offs at or under it and "No requerida"; "7,5" reads as 7.5.
		HashSet<String> informaticaAndTurismo = new HashSet<String>(asList("Grado en Ingeniería Informática", "Grado en Turismo"));
		assertEquals(informaticaAndTurismo, names(db.getDegreesContainingText("sevilla 8")));
		assertEquals(informaticaAndTurismo, names(db.getDegreesContainingText("Sevilla 7,5")));
		// An apostrophe is bound once, as typed.
		HashSet<String> alacant = new HashSet<String>(asList("Grado en Ingeniería Civil", "Grado en Enfermería"));
		assertEquals(alacant, new HashSet<String>(db.getDegreeNamesContainingText("d'alacant")));
		// Case does not matter either: "d'Alacant" finds the same two as "d'alacant".
		assertEquals(alacant, names(db.getDegreesContainingText("d'Alacant")));
	}

	@Test
	public void quotesCommasAndNoRequeridaAreRead() {
		assertEquals(new HashSet<String>(asList("Grado en Ingeniería Civil", "Grado en Enfermería")),
				names(db.getDegreesInUniversity("Universitat d'Alacant")));
		// The cut-off stored as "12,85" is stored again as 12.85.
		Degree medicina = db.getDegreesInCity("Madrid").get(1);
		assertEquals("Grado en Medicina", medicina.getName());
		assertEquals("12.85", medicina.getMinimumGrade());
		assertEquals(new HashSet<String>(asList("Grado en Turismo")), names(db.getDegreesWithGrade("No requerida")));
		// Turismo, with no cut-off, is listed under 5,0 as well, as with a number typed in search.
		assertEquals(new HashSet<String>(asList("Grado en Filología Hispánica", "Grado en Turismo")), names(db.getDegreesWithGrade("5,0")));
	}

	@Test
	public void theQueryCacheKeepsNonEmptyResultsOnly() {
		List<Degree> madrid = db.getDegreesInCity("Madrid");
		assertEquals(0, db.getDegreesInCity("Soria").size());
		// Bind order is name, province, city; every inserted row has cut-off 6.
		String insert = "insert into titulos (titulo, url_titulo, centro, centro_img, subcentro, provincia, poblacion, nota_de_corte) values (?, '', 'U', '', '', ?, ?, '6')";
		App.query(insert, "Grado en Historia", "Madrid", "Madrid");
		App.query(insert, "Grado en Historia", "Soria", "Soria");

		// Madrid comes back as the same list object, kept from before the insert; Soria's empty
		// result was not kept, so it is read again and finds the new row.
		assertSame(madrid, db.getDegreesInCity("Madrid"));
		assertEquals(3, db.getDegreesInCity("Madrid").size());
		assertEquals(1, db.getDegreesInCity("Soria").size());
	}
}
