/*
 * Builds, once in onCreate, the text to share about the degree passed in the starting Intent,
 * shows it in txt_share_text, and hands that same text to the share chooser or to the clipboard.
 */
package es.drarerel.notasdecorte.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import es.drarerel.notasdecorte.R;
import es.drarerel.notasdecorte.common.Utils;
import es.drarerel.notasdecorte.model.Degree;

/**
 * Shows the text shared about a degree, and shares it or copies it to the clipboard.
 */
public class ShareActivity extends BaseActivity {

	protected Degree degree;
	/**
	 * Set in onCreate; share and copy both send this exact string, so what is shown is what
	 * leaves.
	 */
	protected String shareText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		degree = (Degree) getIntent().getExtras().get("degree");
		// The same campaign parameters as the detail's link.
		String URL = degree.getURL() + "?utm_source=App&utm_medium=Link&utm_campaign=Notas";
		// Fills the share_text resource; a grade "10.9" is written "10,9", and the URL ends with
		// the campaign query.
		shareText = getString(R.string.share_text, degree.getName(), degree.getUniversity(), degree.getCity(),
				degree.getMinimumGrade().replace(".", ","), URL);

		TextView shareTextView = (TextView) findViewById(R.id.txt_share_text);
		shareTextView.setTypeface(bariolRegular);
		shareTextView.setText(shareText);
	}

	public void share(View sender) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		startActivity(Intent.createChooser(intent, getString(R.string.share)));
	}

	public void copy(View sender) {
		Utils.copyTextToClipboard(this, shareText);
	}
}
