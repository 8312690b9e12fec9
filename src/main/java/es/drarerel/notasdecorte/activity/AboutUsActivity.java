package es.drarerel.notasdecorte.activity;

import android.os.Bundle;

import es.drarerel.notasdecorte.R;

/**
 * The app's about text, opened from any screen.
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
	}
}
