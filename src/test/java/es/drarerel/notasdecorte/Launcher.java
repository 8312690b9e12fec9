package es.drarerel.notasdecorte;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.drarerel.notasdecorte.activity.HomeActivity;
import es.drarerel.notasdecorte.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host: Robolectric creates the Application from the manifest and then
 * LoadingActivity, as a phone does; this serves the stand-in server, waits for HomeActivity and
 * prints what it shows. Run alone: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		StubServer.start();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		System.out.println(((TextView) loading.findViewById(R.id.txt_loading)).getText());
		Intent home = null;
		for (int i = 0; home == null && i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			home = shadowOf(loading).getNextStartedActivity();
			Thread.sleep(10);
		}
		assertNotNull("HomeActivity never opened", home);
		print(Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
