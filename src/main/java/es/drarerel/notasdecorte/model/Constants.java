package es.drarerel.notasdecorte.model;

public class Constants {
    /**
     * Tag used for the Log class (logcat).
     */
    public static String LOG_TAG = "NotasDeCorte";          // The tag to use with logs

    /**
     * Server addresses
     */

    public static String BASE_URL = "http://www.cutoff-server.example/apps/notas-de-corte/";
    /**
     * Relative path, appended to BASE_URL; the same holds for the two names below.
     */
    public static String DATA_URL = "data.json";
    public static String SPONSORS_URL = "sponsors.json";
    public static String AD_SERVER_URL = "adserver/getBanner.php";


    /**
     * Google Analytics Id.
     */

    public static String GAID = "UA-XXXXXXX-X";
    /**
     * Passed to GoogleAnalytics.setDebug when the app starts.
     */
    public static boolean GA_DEBUG = false;
}
