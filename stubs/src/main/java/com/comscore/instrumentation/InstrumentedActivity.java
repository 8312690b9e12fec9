// Stand-in for the comScore library's InstrumentedActivity: reports resumes and pauses to the
// DAx's InstrumentListener.
package com.comscore.instrumentation;

import android.app.Activity;

import com.comscore.analytics.DAx;

public class InstrumentedActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		InstrumentListener listener = DAx.getInstance().getInstrumentListener();
		listener.initAppContext(getApplicationContext());
		listener.activityResumes();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DAx.getInstance().getInstrumentListener().activityPauses();
	}
}
