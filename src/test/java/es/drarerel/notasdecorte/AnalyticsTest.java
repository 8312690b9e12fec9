package es.drarerel.notasdecorte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.comscore.analytics.AnalyticsMeasurement;
import com.comscore.analytics.DAx;
import com.comscore.metrics.EventType;

import es.drarerel.notasdecorte.activity.AboutUsActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * comScore's measurements as the app feeds them: the Application starts it, and every activity
 * counts its time in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/** A new measurement's foreground count and time. */
	private static long[] measurement() {
		String labels = AnalyticsMeasurement.newAnalyticsMeasurement(DAx.getInstance(), EventType.KEEPALIVE, null, null).toString();
		Matcher matcher = Pattern.compile("&ns_ap_fg=(\\d+)&ns_ap_dft=(\\d+)$").matcher(labels);
		assertTrue(labels, matcher.find());
		return new long[] {Long.parseLong(matcher.group(1)), Long.parseLong(matcher.group(2))};
	}

	@Test
	public void theStartMeasurementCarriesTheAppName() {
		assertTrue(ShadowLog.getLogsForTag("comScore").stream()
				.anyMatch(log -> log.msg.contains("c4=Infoempleo_NotasDeCorte") && log.msg.contains("ns_type=START")));
	}

	@Test
	public void foregroundCountAndTimeReachTheNextMeasurementOnly() throws InterruptedException {
		ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class).setup();
		// The foreground time is counted on the real clock.
		Thread.sleep(100);
		about.pause();

		long[] next = measurement();
		assertEquals(1, next[0]);
		assertTrue(next[1] >= 100);
		// The stored count and time went with the first; the time since, paused, is not counted.
		Thread.sleep(50);
		long[] second = measurement();
		assertEquals(0, second[0]);
		assertEquals(0, second[1]);
	}

	@Test
	public void aMeasurementWithoutAnEventTypeHasNoTypeLabels() {
		String labels = AnalyticsMeasurement.newAnalyticsMeasurement(DAx.getInstance(), null, null, null).toString();
		assertFalse(labels, labels.contains("ns_type=") || labels.contains("c3="));
	}
}
