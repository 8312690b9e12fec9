/*
 * Shows a list of universities, one colored row per entry, and opens the degree list of the
 * university whose row is tapped. onCreate reads the "data" extra; only the value "all" fills the
 * shared data list from the database, and any other value leaves it null, so the adapter falls
 * back to an empty list. DataAdapter binds each row through ListRowView.init in list mode,
 * coloring sponsored universities differently, and puts a click handler on each row.
 */
package es.drarerel.notasdecorte.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.drarerel.notasdecorte.R;
import es.drarerel.notasdecorte.component.ListRowView;
import es.drarerel.notasdecorte.database.Database;
import es.drarerel.notasdecorte.model.Model;
import es.drarerel.notasdecorte.model.University;

import java.util.ArrayList;
import java.util.List;

public class TopUniversitiesActivity extends BaseActivity {
	protected final Context context = this;
	protected TextView titleView;
	protected ListView dataView;
	protected List<University> data;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_universities);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setTypeface(bariolThin, Typeface.NORMAL);
		
		// The extra must be present, since equalsIgnoreCase is called on it; "ALL" or "All" also
		// count as the full list.
		boolean top = !getIntent().getStringExtra("data").equalsIgnoreCase("all");

		if (!top) {
			data = Database.getDatabase().getAllUniversities();
		}

		// The list view must be looked up before loadDataView, which installs the adapter on it.
		dataView = (ListView) findViewById(R.id.div_data);
		
		loadBanner();
		loadDataView();
	}

	protected void loadDataView() {
		dataView.setAdapter(new DataAdapter());
		dataView.setTextFilterEnabled(false);
		dataView.setItemsCanFocus(false);
	}

	private class DataAdapter extends BaseAdapter {
		private List<University> universities;

		public DataAdapter() {
			// The adapter captures the list once, at construction, so the list must be loaded
			// before loadDataView runs.
			this.universities = TopUniversitiesActivity.this.data != null ? TopUniversitiesActivity.this.data
					: new ArrayList<University>();
		}

		public int getCount() {
			return this.universities.size();
		}

		public Object getItem(int position) {
			// Past the end of the list this returns null rather than throwing.
			return position < this.universities.size() ? this.universities
					.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListRowView listRowView = null;

			if (convertView == null) {
				listRowView = new ListRowView(TopUniversitiesActivity.this.context, null);
			} else {
				listRowView = (ListRowView) convertView;
				// A recycled row is cleared first, so a logo download still running for its
				// previous university cannot finish into this row.
				listRowView.clear();
			}
			
			University university = this.universities.get(position);
			// The tag carries the bound university to the click handler, which reads it back from
			// the view instead of from the adapter position.
			listRowView.setTag(university);
			listRowView.setClickable(true);
			listRowView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					University university = (University) v.getTag();

					Intent intent = new Intent(TopUniversitiesActivity.this.context,
							DegreeListActivity.class);
					intent.putExtra("data", "university");
					// DegreeListActivity receives the full name, while the row itself shows the
					// shortened one.
					intent.putExtra("text", university.getName());
					TopUniversitiesActivity.this.startActivity(intent);
				}
			});

			int backgroundColor = 0;
			int textColor = 0;

			if (university.isSponsored()) {
				backgroundColor = TopUniversitiesActivity.this.getResources().getColor(
						R.color.green);
				textColor = TopUniversitiesActivity.this.getResources().getColor(
						R.color.white);
			} else {
				backgroundColor = TopUniversitiesActivity.this.getResources().getColor(
						R.color.gray);
				textColor = TopUniversitiesActivity.this.getResources().getColor(
						R.color.dark_gray);
			}
			
			// List mode (true) applies the chosen text color and list styling, and the logo is
			// loaded from its URL with no fallback drawable.
			listRowView.init(TopUniversitiesActivity.this.context, true, Model
					.shorten(university.getName()), textColor, true,
					university.getLogoURL(), null, backgroundColor);

			return listRowView;
		}
	}
}
