/*
 * Keeps one shared Model object holding the database helper, a flag for database writes and banner
 * URL fields, alongside two static string helpers. getHash builds an MD5 key for a degree from its
 * university, center, province, city and name, and shorten abbreviates common words in a name.
 */
package es.drarerel.notasdecorte.model;

import android.content.Context;

import es.drarerel.notasdecorte.common.Utils;
import es.drarerel.notasdecorte.database.DatabaseHelper;

import java.security.NoSuchAlgorithmException;

public class Model {
    /**
     * Model data
     */
    public static final String MODEL = "BOOTSTRAP_MODEL";

    /**
     * Created once when the class loads; getInstance always returns this same object.
     */
    private static Model instance = new Model();

    public DatabaseHelper database = null;
    /**
     * True while initHashes or updateViews writes to the database.
     */
    public boolean databaseWorking = false;
    public String bannerURL = null;
    public String bannerClick = null;

    protected Model() {
    }

    public static Model getInstance() {
        return instance;
    }


    public void saveModel(Context c) {
    }


    public void loadModel(Context c) {
    }

    public static String getHash(final Degree degree) throws NoSuchAlgorithmException{
        String university = degree.getUniversity();
        String center = degree.getCenter();
        String province = degree.getProvince();
        String city = degree.getCity();
        String degreeName = degree.getName();

        // Any null field becomes the text "null" in the joined string rather than failing here.
        return Utils.getMd5Hash(university + ":" + center + ":" + province + ":" + city + ":" + degreeName);
    }

    public static String shorten(final String name) {
        // "Doble Grado" must be replaced before "Grado", otherwise it would already read "Doble
        // G." and stay unabbreviated.
        return name.replace("Universidad", "U.").replace("University", "U.").replace("Universitat", "U.").
                replace("Ingeniería", "Ing.").replace("Escuela Universitaria", "E.U.").
                replace("Doble Grado", "D.G.").replace("Grado", "G.").replace("Degree", "D.");
    }
}
