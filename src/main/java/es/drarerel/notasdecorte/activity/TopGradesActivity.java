package es.drarerel.notasdecorte.activity;

import android.os.Bundle;

import es.drarerel.notasdecorte.R;
import es.drarerel.notasdecorte.database.Database;

import java.util.List;

/**
 * The cut-off grades ranked by views; a tap lists the degrees at or under that grade.
 */
public class TopGradesActivity extends TopCitiesActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(R.string.grades);
	}

	@Override
	protected List<String> loadData() {
		return Database.getDatabase().getAllGrades();
	}

	/**
	 * Shown as the detail shows a grade, the dot as a comma.
	 */
	@Override
	protected String getRowText(String grade) {
		return grade.replace(".", ",");
	}

	@Override
	protected String getDegreeListData() {
		return "grade";
	}
}
