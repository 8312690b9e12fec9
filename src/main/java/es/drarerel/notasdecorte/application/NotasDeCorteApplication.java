/*
 * At application start, gives comScore analytics the application context and app name, then starts
 * it, in that order, once per process.
 */
package es.drarerel.notasdecorte.application;

import android.app.Application;

import com.comscore.analytics.comScore;

public class NotasDeCorteApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		comScore.setAppContext(this.getApplicationContext());
        
        comScore.setAppName("Infoempleo_NotasDeCorte");
        comScore.Start();
	}
}
