/*
 * Reaches the degree detail as a user would: the app is started, the list of all degrees opened, a
 * row tapped and the detail built from the Intent that tap sent. The tests check the detail's
 * texts, the grade box's colour and size, the grade's browser link, sharing and copying, and the
 * list's banner with its GAV2 log lines.
 */
package es.drarerel.notasdecorte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.drarerel.notasdecorte.activity.DegreeDetailActivity;
import es.drarerel.notasdecorte.activity.DegreeListActivity;
import es.drarerel.notasdecorte.activity.ShareActivity;
import es.drarerel.notasdecorte.model.Degree;
import es.drarerel.notasdecorte.model.Model;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DegreeDetailTest {
	/**
	 * The campaign query added to the degree URL by the detail and the share text, and to the
	 * banner's click URL.
	 */
	private static final String CAMPAIGN = "?utm_source=App&utm_medium=Link&utm_campaign=Notas";
	private DegreeListActivity degrees;

	@Before
	public void openAllDegrees() throws Exception {
		App.start();
		// The "all" mode lists the degrees that the taps below look up by name.
		degrees = App.open(DegreeListActivity.class, new Intent().putExtra("data", "all"));
	}

	/** Taps the degree in the list of all degrees and opens its detail. */
	private DegreeDetailActivity detail(String name) throws Exception {
		List<Degree> items = App.items(degrees);
		for (int i = 0; i < items.size(); i++) {
			// Every row with the name is tapped; with one match, App.next below gets that tap's
			// Intent.
			if (items.get(i).getName().equals(name)) {
				App.tapRow(degrees, i);
			}
		}
		return App.open(DegreeDetailActivity.class, App.next(degrees));
	}

	private static String text(DegreeDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static int background(DegreeDetailActivity detail) {
		// setBackgroundColor stores a ColorDrawable, whose colour tells gray from green.
		return ((ColorDrawable) detail.findViewById(R.id.cmp_grade).getBackground()).getColor();
	}

	@Test
	public void detailShowsTheDegreeAndTheGradeOpensItsURL() throws Exception {
		DegreeDetailActivity medicina = detail("Grado en Medicina");
		// The name is shown with "Grado" shortened to "G.".
		assertEquals("G. en Medicina", text(medicina, R.id.txt_degree_name));
		assertEquals("Universidad Complutense de Madrid", text(medicina, R.id.txt_degree_university));
		assertEquals("Madrid", text(medicina, R.id.txt_degree_city));
		// Stored as 12.85, shown with a comma.
		assertEquals("12,85", text(medicina, R.id.txt_grade));
		assertEquals(medicina.getResources().getColor(R.color.gray), background(medicina));
		// Kept to compare with the "No requerida" grade, which must be drawn smaller.
		float big = ((TextView) medicina.findViewById(R.id.txt_grade)).getTextSize();
		// Opening the detail writes a GAV2 log line with category=titulos.
		assertTrue(ShadowLog.getLogsForTag("GAV2").stream().anyMatch(log -> log.msg.contains("category=titulos")));

		// Tapping the grade box opens the degree's URL in a browser with the campaign query added.
		medicina.findViewById(R.id.cmp_grade).performClick();
		Intent browser = App.next(medicina);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.cutoff-server.example/apps/notas-de-corte/titulos/grado-en-medicina-ucm" + CAMPAIGN,
				browser.getDataString());

		DegreeDetailActivity turismo = detail("Grado en Turismo");
		assertEquals("No requerida", text(turismo, R.id.txt_grade));
		assertTrue(((TextView) turismo.findViewById(R.id.txt_grade)).getTextSize() < big);

		DegreeDetailActivity sponsored = detail("Grado en Biología");
		// Biología is sponsored, so its box is green.
		assertEquals(sponsored.getResources().getColor(R.color.green), background(sponsored));
	}

	@Test
	public void shareSendsTheTextAndCopyPutsItOnTheClipboard() throws Exception {
		DegreeDetailActivity detail = detail("Grado en Física");
		App.click(detail, R.string.share);
		ShareActivity share = App.open(ShareActivity.class, App.next(detail));
		String text = ((TextView) share.findViewById(R.id.txt_share_text)).getText().toString();
		// The text opens with the name, then "university (city)", then the grade with a comma.
		assertTrue(text, text.startsWith("Grado en Física\nUniversitat de Barcelona (Barcelona)\nNota de corte: 10,9\n"));
		assertTrue(text, text.endsWith(CAMPAIGN));

		App.click(share, R.string.share);
		Intent chooser = App.next(share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// createChooser wraps the ACTION_SEND intent in EXTRA_INTENT.
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

		App.click(share, R.string.copy);
		ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void theBannerShowsAndATapOpensItsClickURLIfThereIsOne() throws Exception {
		// The banner sits on the degree list; it must be visible, hold a bitmap and have logged an
		// impression.
		ImageView banner = (ImageView) degrees.findViewById(R.id.btn_banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getDrawable() instanceof BitmapDrawable);
		assertTrue(ShadowLog.getLogsForTag("GAV2").stream().anyMatch(log -> log.msg.contains("action=banner_impression")));

		banner.performClick();
		assertEquals(Model.getInstance().bannerClick + CAMPAIGN, App.next(degrees).getDataString());
		assertTrue(ShadowLog.getLogsForTag("GAV2").stream().anyMatch(log -> log.msg.contains("action=banner_clicks")));

		// With no click URL, a tap starts nothing.
		Model.getInstance().bannerClick = null;
		banner.performClick();
		assertNull(App.next(degrees));
	}
}
