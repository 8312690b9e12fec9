package es.drarerel.notasdecorte.model;

/**
 * A distinct centro of the titulos table with its logo and sponsor flag.
 */
public class University {
    private String name;
    private String logoURL;
    private boolean sponsored;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public boolean isSponsored() {
        return sponsored;
    }

    public void setSponsored(boolean sponsored) {
        this.sponsored = sponsored;
    }
}
