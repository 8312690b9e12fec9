/*
 * Base screen for the app's activities: onCreate loads four Bariol typefaces from assets into
 * protected fields for subclasses to apply, and the banner methods read bannerURL and bannerClick
 * from the shared Model instance. Subclasses call super.onCreate, then setContentView, then
 * loadBanner, because the banner is looked up by id in the inflated layout. onResume reports a
 * banner impression and clickBanner reports a click through the default Google Analytics tracker
 * before opening the link.
 */
package es.drarerel.notasdecorte.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.comscore.instrumentation.InstrumentedActivity;
import com.google.analytics.tracking.android.GoogleAnalytics;

import es.drarerel.notasdecorte.R;
import es.drarerel.notasdecorte.model.Model;
import es.drarerel.notasdecorte.task.DownloadImageTask;

public class BaseActivity extends InstrumentedActivity {

	/**
	 * These are created in onCreate, so subclasses can use them only after calling super.onCreate.
	 */
	protected Typeface bariolThin;
	protected Typeface bariolBold;
	protected Typeface bariolRegular;
	protected Typeface bariolLight;
	
		
	protected Class<?> getActivityClass() {
		return BaseActivity.class;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The framework requires requestWindowFeature before setContentView, which is why
		// subclasses set their layout only after this call returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		bariolThin = Typeface.createFromAsset(getAssets(), "Bariol_Thin.otf");
		bariolBold = Typeface.createFromAsset(getAssets(), "Bariol_Bold.otf");
		bariolRegular = Typeface.createFromAsset(getAssets(), "Bariol_Regular.otf");
		bariolLight = Typeface.createFromAsset(getAssets(), "Bariol_Light.otf");
        
    }
	
	@Override
	protected void onResume() {
		super.onResume();
        getWindow().setWindowAnimations(0);
        
        ImageView banner = (ImageView) findViewById(R.id.btn_banner);
        // The impression is sent only when the layout has a banner view and the model holds a
        // non-empty URL; it runs on every resume, so each return to the screen counts again.
        if(banner != null && Model.getInstance().bannerURL != null && Model.getInstance().bannerURL.length() > 0) {
        	GoogleAnalytics.getInstance(this).getDefaultTracker().sendEvent("publi", "banner_impression", Model.getInstance().bannerURL, 1l);
    		
    		banner.setVisibility(ImageView.VISIBLE);
    	}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest intent when
		// this instance is reused.
		setIntent(intent);
	}
	
	protected void loadBanner() {
		// This must run after setContentView, or findViewById returns null and nothing is
		// downloaded.
		final ImageView banner = (ImageView) findViewById(R.id.btn_banner);
    	if(banner != null && Model.getInstance().bannerURL != null && Model.getInstance().bannerURL.length() > 0) {
    		DownloadImageTask downloadImageTask = new DownloadImageTask(banner);
    		
    		downloadImageTask.setOnImageDownloadedListener(new DownloadImageTask.OnImageDownloadedListener() {
				
				@Override
				public void onImageDownloaded() {
					// The banner is shown only once its image has arrived; if no download starts,
					// its visibility stays as the layout sets it.
					banner.setVisibility(ImageView.VISIBLE);
				}
			});
    		
    		downloadImageTask.execute(Model.getInstance().bannerURL);
            
        }
	}
	
	/**
	 * The click event is always sent, with an empty label when bannerClick is null, but the
	 * browser opens only for a non-empty link.
	 */
	public void clickBanner(View view) {
		String label = "";
		if(Model.getInstance().bannerClick != null) {
			label = Model.getInstance().bannerClick;
		}
		GoogleAnalytics.getInstance(BaseActivity.this).getDefaultTracker().sendEvent("publi", "banner_clicks", label, 1l);
		
		if(Model.getInstance().bannerClick != null && Model.getInstance().bannerClick.length() > 0) {
			// The campaign query string is appended to the link as-is.
			String URL = Model.getInstance().bannerClick + "?utm_source=App&utm_medium=Link&utm_campaign=Notas";
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
			startActivity(intent);
		}
	}
	
	public void openAboutUs (View sender) {
		Intent intent = new Intent(this, AboutUsActivity.class);
		startActivity(intent);
	}

	/**
	 * Finishing returns the user to the previous activity on the back stack.
	 */
	public void close(View sender) {
		finish();
	}
}
