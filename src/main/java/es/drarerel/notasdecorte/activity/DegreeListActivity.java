/*
 * Lists degrees picked by the "data" extra, one of "all", "city", "university", "grade" or
 * "query", with the "text" extra as the argument passed to the matching Database query.
 * DataAdapter turns each Degree into a DegreeRowView; tapping a row starts DegreeDetailActivity
 * with that row's degree. If "data" matches none of the modes the list stays null and the adapter
 * falls back to an empty list.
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
import es.drarerel.notasdecorte.component.DegreeRowView;
import es.drarerel.notasdecorte.database.Database;
import es.drarerel.notasdecorte.model.Degree;
import es.drarerel.notasdecorte.model.Model;

import java.util.ArrayList;
import java.util.List;

public class DegreeListActivity extends BaseActivity {

	/**
	 * Holds the activity so the inner adapter and its click listeners can build views and intents.
	 */
	protected final Context context = this;
	protected TextView titleView;
	protected ListView dataView;
	/**
	 * Stays null when the mode matches none of the five values.
	 */
	protected List<Degree> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_degree_list);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setTypeface(bariolThin, Typeface.NORMAL);

		Intent intent = getIntent();
		
		// Each mode is tested on its own with a case-insensitive comparison, so "CITY" selects the
		// same query as "city"; as the values differ, at most one branch runs.
		if(intent.getStringExtra("data").equalsIgnoreCase("all")) {
			data = Database.getDatabase().getAllDegrees();
		}
		
		if(intent.getStringExtra("data").equalsIgnoreCase("city")) {
			String text = intent.getStringExtra("text");
			data = Database.getDatabase().getDegreesInCity(text);
		}
		
		if(intent.getStringExtra("data").equalsIgnoreCase("university")) {
			String text = intent.getStringExtra("text");
			data = Database.getDatabase().getDegreesInUniversity(text);
		}
		
		if(intent.getStringExtra("data").equalsIgnoreCase("grade")) {
			String text = intent.getStringExtra("text");
			data = Database.getDatabase().getDegreesWithGrade(text);
		}
		
		if(intent.getStringExtra("data").equalsIgnoreCase("query")) {
			String text = intent.getStringExtra("text");
			data = Database.getDatabase().getDegreesContainingText(text);
		}
		
		dataView = (ListView) findViewById(R.id.div_data);
		
		// Both calls come after setContentView, since they look up views in the layout.
		loadBanner();
		loadDataView();
	}
	
	protected void loadDataView() {
		// The adapter copies the list reference when it is built, so assigning a new list to data
		// later needs a new adapter.
		dataView.setAdapter(new DataAdapter());
		
		// With items unable to take focus, touches go to the rows and their click listeners.
		dataView.setTextFilterEnabled(false);
        dataView.setItemsCanFocus(false);
	}
	
    private class DataAdapter extends BaseAdapter {
        
    	/**
    	 * This initializer runs when the adapter is constructed and reads the outer data at that
    	 * moment.
    	 */
    	private List<Degree> degrees = DegreeListActivity.this.data != null ? DegreeListActivity.this.data : new ArrayList<Degree>();

        public DataAdapter() {
        }

        /**
         * The number of items in the list is determined by the number of degrees in our list.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        @Override
        public int getCount() {
        	return degrees.size();
        }

        /**
         * Returns the degree at the given position, or null if the position is out of range.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
        	// A position at or past the end gives null, so with three degrees position 3 returns
        	// null.
        	return (position < degrees.size()) ? degrees.get(position) : null;
        }

        /**
         * Use the list index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so the same id can belong to another degree if the list
            // changes.
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	DegreeRowView view = null;
        	
            // A recycled row is cleared before reuse; the cast holds because this adapter only
            // ever creates DegreeRowView rows.
            if (convertView == null) {
            	view = new DegreeRowView(context, null);
            } else {
            	view = (DegreeRowView) convertView;
            	view.clear();
            }

            final Degree degree = degrees.get(position);
            
            // The degree travels in the tag, so on a recycled row the listener reads the degree
            // from the latest bind rather than an earlier one.
            view.setTag(degree);
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View view) {
    				Degree degree = (Degree) view.getTag();
    				
    				Intent intent = new Intent(context, DegreeDetailActivity.class);
    				intent.putExtra("degree", degree);
    				startActivity(intent);
    				
    			}
    		});
            
            // All rows get the same dark gray background.
            int backgroundColor = getResources().getColor(R.color.dark_gray);
            
            // The name is shortened with Model.shorten, as on the detail screen, before the row is
            // built.
            view.init(context, Model.shorten(degree.getName()), true, degree.getUniversityLogoURL(), backgroundColor, degree.getUniversity(), degree.getCity());
            return view;
        }

    }
}
