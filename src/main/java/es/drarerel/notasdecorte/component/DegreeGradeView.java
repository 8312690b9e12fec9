package es.drarerel.notasdecorte.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.drarerel.notasdecorte.R;
import es.drarerel.notasdecorte.model.Degree;

/**
 * The detail's cut-off grade box holding txt_grade and txt_more_info, coloured like a university
 * row: green with white text for a sponsored degree, gray with dark gray text otherwise.
 */
public class DegreeGradeView extends RelativeLayout {
	protected Degree degree;

	public DegreeGradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.component_degree_grade, this);
	}

	public void setDegree(Degree degree) {
		this.degree = degree;

		int backgroundColor = getResources().getColor(degree.isSponsored() ? R.color.green : R.color.gray);
		int textColor = getResources().getColor(degree.isSponsored() ? R.color.white : R.color.dark_gray);
		setBackgroundColor(backgroundColor);
		((TextView) findViewById(R.id.txt_grade)).setTextColor(textColor);
		((TextView) findViewById(R.id.txt_more_info)).setTextColor(textColor);
	}
}
