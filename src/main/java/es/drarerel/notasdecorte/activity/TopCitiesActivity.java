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

import java.util.ArrayList;
import java.util.List;

/**
 * The cities ranked by views; a tap lists the degrees of that city. TopGradesActivity shows the
 * grades the same way.
 */
public class TopCitiesActivity extends BaseActivity {
	protected final Context context = this;
	protected TextView titleView;
	protected ListView dataView;
	protected List<String> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_cities);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setTypeface(bariolThin, Typeface.NORMAL);

		// As in TopUniversitiesActivity, only "all" fills the list.
		if (getIntent().getStringExtra("data").equalsIgnoreCase("all")) {
			data = loadData();
		}

		dataView = (ListView) findViewById(R.id.div_data);

		loadBanner();
		dataView.setAdapter(new DataAdapter());
		dataView.setItemsCanFocus(false);
	}

	protected List<String> loadData() {
		return Database.getDatabase().getAllCities();
	}

	/**
	 * The text a row shows for an item.
	 */
	protected String getRowText(String item) {
		return item;
	}

	/**
	 * The "data" mode of DegreeListActivity that a tapped item opens, with the item as "text".
	 */
	protected String getDegreeListData() {
		return "city";
	}

	private class DataAdapter extends BaseAdapter {
		private List<String> items = data != null ? data : new ArrayList<String>();

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return position < items.size() ? items.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListRowView listRowView = null;

			if (convertView == null) {
				listRowView = new ListRowView(context, null);
			} else {
				listRowView = (ListRowView) convertView;
				listRowView.clear();
			}

			String item = items.get(position);
			listRowView.setTag(item);
			listRowView.setClickable(true);
			listRowView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, DegreeListActivity.class);
					intent.putExtra("data", getDegreeListData());
					intent.putExtra("text", (String) v.getTag());
					startActivity(intent);
				}
			});

			// Rows without a logo, gray with dark gray text.
			listRowView.init(context, true, getRowText(item), getResources().getColor(R.color.dark_gray), false,
					null, null, getResources().getColor(R.color.gray));

			return listRowView;
		}
	}
}
