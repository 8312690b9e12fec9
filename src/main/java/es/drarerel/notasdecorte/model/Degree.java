/*
 * Plain holder of one degree's fields, set through setters and read by the screens; it has no
 * logic, and each field stays null or false until set.
 */
package es.drarerel.notasdecorte.model;

import java.io.Serializable;

/**
 * One row of the titulos table. Travels between screens as the Intent extra "degree", so it is
 * Serializable.
 */
public class Degree implements Serializable {
    /**
     * A fixed serialVersionUID keeps the stream identifier stable rather than one computed from
     * the class's members.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * ShareActivity appends the campaign query straight after this value.
     */
    private String URL;
    private String university;
    private String universityLogoURL;
    /**
     * The subcentro column, the faculty or school inside the university.
     */
    private String center;
    private String province;
    private String city;
    /**
     * Text, not a number: it can be "No requerida", and numbers come with a dot, as "12.85", which
     * the screens show with a comma.
     */
    private String minimumGrade;
    /**
     * When true, DegreeGradeView paints the grade box green with white text instead of gray.
     */
    private boolean sponsored;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getUniversityLogoURL() {
        return universityLogoURL;
    }

    public void setUniversityLogoURL(String universityLogoURL) {
        this.universityLogoURL = universityLogoURL;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMinimumGrade() {
        return minimumGrade;
    }

    public void setMinimumGrade(String minimumGrade) {
        this.minimumGrade = minimumGrade;
    }

    public boolean isSponsored() {
        return sponsored;
    }

    public void setSponsored(boolean sponsored) {
        this.sponsored = sponsored;
    }
}
