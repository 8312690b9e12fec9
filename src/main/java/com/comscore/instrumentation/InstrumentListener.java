package com.comscore.instrumentation;

import android.content.Context;

import com.comscore.analytics.DAx;
import com.comscore.applications.KeepAliveAlarmReceiver;
import com.comscore.utils.Date;
import com.comscore.utils.Storage;

/**
 * Instrumentation listener.
 * Tracks activity resumes and pauses and the time spent in the foreground.
 */
public class InstrumentListener {
	
	private DAx dax;
	/**
	 * 0 means not in the foreground. Otherwise this is System.currentTimeMillis() from the last
	 * resume, or a measurement's time if one moved it forward.
	 */
	private long foregroundTimestamp = 0;
	
	
	/**
	 * Default constructor.
	 * 
	 * @param dax The DAx instance to report to.
	 */
	public InstrumentListener(DAx dax) {
		this.dax = dax;
	}
	
	/**
	 * Init dax app context if it has not been set yet
	 * @param appContext
	 */
	public void initAppContext(Context appContext) {
		if(dax.getAppContext() == null) {
			dax.setAppContext(appContext);
		}
	}

	/**
	 * This method must be called in response to the corresponding activity lifecycle method.
	 */
	public void activityResumes() {
		
		// Validates the session before any activity time or counters are recorded.
		dax.validateCurrentSession();
		
		Storage s = this.dax.getStorage();
		s.set("lastActivityTime", Long.toString(Date.unixTime()));
		
		this.dax.getConnectivityReceiver().start();

		KeepAliveAlarmReceiver kaar = this.dax.getKeepAliveAlarmReceiver();
		kaar.start(3000);
		
		this.dax.getCacheFlusher().start();
		//Start tracking the foreground time
		foregroundTimestamp = System.currentTimeMillis();
		//Add 1 to the number of foregrounds
		s.add("ns_ap_fg", 1L);
	}
	
	/**
	 * This method must be called in response to the corresponding activity lifecycle method.
	 */
	public void activityPauses() {
		
		KeepAliveAlarmReceiver kaar = this.dax.getKeepAliveAlarmReceiver();
		Storage s = this.dax.getStorage();

		this.dax.getConnectivityReceiver().stop();
		kaar.stop();
		
		this.dax.getCacheFlusher().stop();
		
		s.set("lastActivityTime", Long.toString(Date.unixTime()));
		
		//foreground tracking paused
		if (foregroundTimestamp > 0) {
			//Foreground timestamp, set back to zero
			long difference = System.currentTimeMillis() - foregroundTimestamp;
			// Reset before storing, so a second pause without a resume adds nothing.
			foregroundTimestamp = 0;
				
			//Update the overall foreground time
			s.add("ns_ap_dft", difference);	
			
		}
	}
	
	/**
	 * Getters
	 */
	public long getForegroundTimestamp() {
		return foregroundTimestamp;
	}

	/**
	 * Setters
	 */
	public void setForegroundTimestamp(long foregroundTimestamp) {
		// Measurements use this to move the start forward after taking the elapsed time, so the
		// pause adds only the time since then.
		this.foregroundTimestamp = foregroundTimestamp;
	}

	
}
