/*
 * Shows one degree received as the "degree" extra: it downloads the university logo, fills the
 * name, university and city, binds the grade widget and shows the minimum grade. onCreate must run
 * first because it sets the degree field that onStart and openShare read. Tapping the grade widget
 * opens the degree's web page with campaign parameters. onStart sends four analytics events about
 * the degree each time the screen becomes visible.
 */
package es.drarerel.notasdecorte.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;

import es.drarerel.notasdecorte.R;
import es.drarerel.notasdecorte.component.DegreeGradeView;
import es.drarerel.notasdecorte.model.Degree;
import es.drarerel.notasdecorte.model.Model;
import es.drarerel.notasdecorte.task.DownloadImageTask;

import java.security.NoSuchAlgorithmException;

public class DegreeDetailActivity extends BaseActivity {

	/**
	 * Read from the launching intent; the intent must carry a Degree under "degree", which
	 * DegreeListActivity supplies.
	 */
	protected Degree degree;
	protected ImageView logoImageView;
	protected TextView nameTextView;
	protected TextView universityTextView;
	protected TextView cityTextView;
	protected DegreeGradeView degreeGradeView;
	protected TextView gradeTextView;
	protected TextView moreInfoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_degree_detail);
		
	    Intent intent = getIntent();
	    degree = (Degree) intent.getExtras().get("degree");
	    //need to download the image
	    logoImageView = (ImageView) findViewById(R.id.img_degree_logo);
	    // The logo loads in the background, so the image view may be empty at first.
	    DownloadImageTask downloadTask = new DownloadImageTask(logoImageView);
	    downloadTask.execute(degree.getUniversityLogoURL());
	    
	    nameTextView = (TextView) findViewById(R.id.txt_degree_name);
	    nameTextView.setTypeface(bariolRegular);
	    nameTextView.setText(Model.shorten(degree.getName()));
	    
	    universityTextView = (TextView) findViewById(R.id.txt_degree_university);
	    universityTextView.setTypeface(bariolRegular);
	    universityTextView.setText(degree.getUniversity());
	    
	    cityTextView = (TextView) findViewById(R.id.txt_degree_city);
	    cityTextView.setTypeface(bariolRegular);
	    cityTextView.setText(degree.getCity());
	    
	    degreeGradeView = (DegreeGradeView) findViewById(R.id.cmp_grade);
	    degreeGradeView.setDegree(degree);
	    
	    // The listener reads the degree field when clicked, so it opens the page of the degree
	    // this screen shows.
	    degreeGradeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String URL = degree.getURL() + "?utm_source=App&utm_medium=Link&utm_campaign=Notas";
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
				startActivity(intent);
				
			}
		});
	    
	    // getDimension gives a float that the cast truncates to an int.
	    int bigTextSize = (int) getResources().getDimension(R.dimen.degree_grade_big_text_size);
	    int smallTextSize = (int) getResources().getDimension(R.dimen.degree_grade_small_text_size);
	    gradeTextView = (TextView) findViewById(R.id.txt_grade);
	    gradeTextView.setTypeface(bariolBold);
	    // The grade is parsed only to pick the text size: "7.5" parses and gets the big size,
	    // while a non-numeric value falls into the catch and gets the small one.
	    try {
	    	Float.parseFloat(degree.getMinimumGrade());
	    	gradeTextView.setTextSize(bigTextSize);
	    } catch(NumberFormatException e) {
	    	gradeTextView.setTextSize(smallTextSize);
	    }
	    // The check above runs on the dot form because parseFloat rejects commas; the text shown
	    // uses a decimal comma, so "7.5" appears as "7,5".
	    gradeTextView.setText(degree.getMinimumGrade().replace(".", ","));
	    
	    moreInfoView = (TextView) findViewById(R.id.txt_more_info);
	    moreInfoView.setTypeface(bariolLight);
	    
		loadBanner();
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    
	    // onStart runs each time the activity becomes visible, for example after returning from
	    // the share screen, so these events are sent again; the action joins university and center
	    // with a colon.
	    GoogleAnalytics.getInstance(DegreeDetailActivity.this).getDefaultTracker().sendEvent("titulos", degree.getUniversity() + ":" + degree.getCenter(), degree.getName(), 1l);
	    GoogleAnalytics.getInstance(DegreeDetailActivity.this).getDefaultTracker().sendEvent("provincias", degree.getProvince(), degree.getCity(), 1l);
	    GoogleAnalytics.getInstance(DegreeDetailActivity.this).getDefaultTracker().sendEvent("notas", degree.getMinimumGrade(), "", 1l);
	    
	    // If the hash algorithm is unavailable the hash stays empty and the "hashes" event is
	    // still sent with an empty action.
	    String hash = "";
	    try {
		    hash = Model.getHash(degree);
	    } catch(NoSuchAlgorithmException ex) {
	    	// ignore
	    }
	    GoogleAnalytics.getInstance(DegreeDetailActivity.this).getDefaultTracker().sendEvent("hashes", hash, "", 1l);
	    
	}
	
	/**
	 * The share screen receives the same degree under the same "degree" key.
	 */
	public void openShare(View sender) {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("degree", degree);
		startActivity(intent);
	}

}
