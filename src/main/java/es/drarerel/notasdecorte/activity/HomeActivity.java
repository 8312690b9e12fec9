/*
 * Home screen with a collapsible live search over degree names, plus buttons that open the ranking
 * lists. Tapping the search field runs showSearchInput, which animates the field open, shows the
 * keyboard and sets searchOpen. Typing is debounced by searchHandler into executeSearch, which
 * loads matches off the UI thread into searchResults. reloadSearchResultsView then rebuilds the
 * list adapter from that field. hideSearchInput reverses the animation and clears the text and
 * results, and the searchOpen and searchLoading flags stop the open animation and searches from
 * overlapping.
 */
package es.drarerel.notasdecorte.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import es.drarerel.notasdecorte.R;
import es.drarerel.notasdecorte.animation.ViewMarginAnimator;
import es.drarerel.notasdecorte.component.base.BaseEditText;
import es.drarerel.notasdecorte.database.Database;
import es.drarerel.notasdecorte.model.Model;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    protected TextView titleText;

    protected TextView partnersText;

    protected BaseEditText searchEditText;

    protected ImageButton backButton;

    protected ImageButton searchCloseButton;

    protected ListView searchResultsView;

    /**
     * Created with the activity on the main thread, so posted search runnables run there; it only
     * ever holds the pending debounced search.
     */
    protected Handler searchHandler = new Handler();

    /**
     * Last text accepted by the debounce, compared case-insensitively, so a change of letter case
     * alone starts no new search.
     */
    protected String searchText = "";

    /**
     * Stays null until the first search or clear; the adapter treats null as an empty list.
     */
    protected List<String> searchResults;

    /**
     * True while a background search is running; it blocks new searches and the open animation.
     */
    protected boolean searchLoading = false;

    protected boolean searchOpen = false;

    @Override
    protected Class<?> getActivityClass() {
        return HomeActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set view
        setContentView(R.layout.activity_home);

        // Title Text View
        titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setTypeface(bariolThin, Typeface.NORMAL);

        // Partners Text View
        partnersText = (TextView) findViewById(R.id.txt_partners);
        partnersText.setTypeface(bariolThin, Typeface.NORMAL);

        // Search Edit Text
        searchEditText = (BaseEditText) findViewById(R.id.txt_search);
        searchEditText.setTypeface(bariolThin, Typeface.ITALIC);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The Done key opens results for non-empty text and closes the search for empty text;
        // returning true stops the keyboard's default handling.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String query = searchEditText.getText().toString();
                    if (query != null && query.length() > 0) {
                        goToSearchResults(query);
                    } else {
                        hideSearchInput();
                    }
                    handled = true;
                }

                return handled;
            }
        });
        searchEditText.setOnKeyboardHiddenListener(new BaseEditText.OnKeyboardHiddenListener() {
            @Override
            public void onKeyboardHidden() {
                hideSearchInput();
            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchInput();
            }
        });
        // Switches the font between italic thin and bold, and debounces typing into searches.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // after is the number of characters the edit inserts, so a pure deletion shows
                // italic thin and any insertion shows bold.
                if (after == 0) {
                    searchEditText.setTypeface(bariolThin, Typeface.ITALIC);
                } else {
                    searchEditText.setTypeface(bariolBold, Typeface.NORMAL);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String text = searchEditText.getText().toString();
                if (!text.equalsIgnoreCase(searchText)) {
                    // Cancels any search still waiting, so only the text left after a 250 ms pause
                    // is searched; typing "m", "e", "d" quickly gives one search for "med".
                    searchHandler.removeCallbacksAndMessages(null);
                    searchText = text;
                    searchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread, so the old list is emptied before the new
                            // search starts; an empty field only clears.
                            clearResults();
                            if (!text.equalsIgnoreCase("")) {
                                // Uses the field at run time rather than the captured text, so it
                                // searches the latest accepted text.
                                executeSearch(searchText);
                            }
                        }
                    }, 250);
                }
            }
        });

        // Back Button
        backButton = (ImageButton) findViewById(R.id.btn_back);

        // Search Close Button
        searchCloseButton = (ImageButton) findViewById(R.id.btn_search_close);
        searchCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearchText();
            }
        });

        // Results View
        searchResultsView = (ListView) findViewById(R.id.div_search_results);

        // Load banner
        this.loadBanner();
    }

    /**
     * A request that arrives while another search is running is dropped, not queued, and the flag
     * is reset only in onPostExecute, which searches the latest text instead when it has changed.
     */
    protected void executeSearch(final String text) {
        if (!searchLoading) {
            searchLoading = true;

            new AsyncTask<Void, Void, Object>() {
                @Override
                protected Object doInBackground(Void... params) {
                    return Database.getDatabase().getDegreeNamesContainingText(text);
                }

                @Override
                protected void onPostExecute(Object result) {
                    if (!text.equals(searchText)) {
                        // The text changed while this ran, so its results are stale.
                        searchLoading = false;
                        if (searchText.length() > 0) {
                            executeSearch(searchText);
                        }
                        return;
                    }
                    // Replaces the shared list on the UI thread and rebuilds the adapter so the
                    // new rows show.
                    searchResults = (List<String>) result;
                    reloadSearchResultsView();
                    searchLoading = false;
                }
            }.execute();
        }
    }

    protected void showSearchInput() {
        showSearchInput(false);
    }

    /**
     * force lets onWindowFocusChanged replay the opening steps even though searchOpen is already
     * true.
     */
    protected void showSearchInput(boolean force) {
        if (!searchOpen || force) {
            if (!searchLoading) {
                // The field's right margin grows by the close button's width while the button
                // slides from left margin minus that width to zero, so it moves into the gap the
                // field leaves.
                int closeButtonWidth = (int) getResources().getDimension(R.dimen.home_search_close_button_width);

                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofInt(new ViewMarginAnimator(searchEditText), "rightMargin", closeButtonWidth),
                        ObjectAnimator.ofInt(new ViewMarginAnimator(searchCloseButton), "leftMargin", -closeButtonWidth),
                        ObjectAnimator.ofInt(new ViewMarginAnimator(searchCloseButton), "rightMargin", 0)
                );
                // Focus, keyboard and results are enabled only after the slide ends, and
                // searchOpen is set last so repeated taps during the animation start it again.
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        backButton.setVisibility(View.VISIBLE);
                        searchEditText.setFocusable(true);
                        searchEditText.setFocusableInTouchMode(true);
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        searchEditText.requestFocus();
                        mgr.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                        searchResultsView.setVisibility(View.VISIBLE);
                        searchOpen = true;
                    }
                });
                set.start();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (searchOpen) {
                // When the window regains focus while the search is open, focus and the keyboard
                // are restored by rerunning the open steps.
                showSearchInput(true);
            }
        }
    }

    protected void clearResults() {
        searchResults = new ArrayList<String>();
        reloadSearchResultsView();
    }

    /**
     * Clearing the text also fires afterTextChanged, which schedules one more clear after the
     * debounce.
     */
    protected void resetSearchText() {
        clearResults();
        searchEditText.setText("");
    }

    /**
     * Results and the back button go immediately; the field shrinks back while the close button
     * slides off to the right by its own width.
     */
    protected void hideSearchInput() {
        clearResults();
        searchResultsView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

        int closeButtonWidth = (int) getResources().getDimension(R.dimen.home_search_close_button_width);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofInt(new ViewMarginAnimator(searchEditText), "rightMargin", 0),
                ObjectAnimator.ofInt(new ViewMarginAnimator(searchCloseButton), "leftMargin", 0),
                ObjectAnimator.ofInt(new ViewMarginAnimator(searchCloseButton), "rightMargin", -closeButtonWidth)
        );
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the text and removing focusability at the end makes the next tap fire
                // the click listener and reopen the search.
                searchEditText.setText("");
                searchEditText.setFocusable(false);
                searchEditText.setFocusableInTouchMode(false);
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                searchOpen = false;
            }
        });
        set.start();
    }

    /**
     * Builds a new adapter each time, so the list shows the searchResults held at this call.
     */
    protected void reloadSearchResultsView() {
        searchResultsView.setAdapter(new SearchResultsAdapter());
        searchResultsView.setTextFilterEnabled(false);
        searchResultsView.setItemsCanFocus(false);
        searchResultsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag holds the full degree name, and the typed text is appended; tapping
                // "Medicina" after typing "med" searches "Medicina med".
                String query = (String) view.getTag() + " " + searchText;
                goToSearchResults(query);
            }
        });
    }

    /**
     * The same pattern as showCities, showUniversities and showGrades: a View-argument handler
     * that opens a ranking screen with the extra data set to "all".
     */
    public void showDegrees(View v) {
        Intent intent = new Intent(this, DegreeListActivity.class);
        intent.putExtra("data", "all");
        startActivity(intent);
    }

    public void showCities(View v) {
        Intent intent = new Intent(this, TopCitiesActivity.class);
        intent.putExtra("data", "all");
        startActivity(intent);
    }

    public void showUniversities(View v) {
        Intent intent = new Intent(this, TopUniversitiesActivity.class);
        intent.putExtra("data", "all");
        startActivity(intent);
    }

    public void showGrades(View v) {
        Intent intent = new Intent(this, TopGradesActivity.class);
        intent.putExtra("data", "all");
        startActivity(intent);
    }

    /**
     * DegreeListActivity gets data "query" and the search string under "text", unlike the "all"
     * lists.
     */
    protected void goToSearchResults(String query) {
        Intent intent = new Intent(this, DegreeListActivity.class);
        intent.putExtra("data", "query");
        intent.putExtra("text", query);
        startActivity(intent);
    }

    /**
     * Reads searchText, which only the debounce updates, so text typed within the last moment may
     * not be included yet.
     */
    public void search(View v) {
        String query = searchText;
        if (query != null && query.length() > 0) {
            goToSearchResults(query);
        }
    }

    public void closeSearch(View v) {
        hideSearchInput();
    }

    /**
     * Lists degree names from a snapshot of searchResults taken when the adapter is built.
     */
    private class SearchResultsAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<String> degrees;

        public SearchResultsAdapter() {
            super();

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            degrees = (searchResults != null ? searchResults : new ArrayList<String>());
        }

        @Override
        public int getCount() {
            return degrees.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null rather than throwing for a position past the end.
            return position < degrees.size() ? degrees.get(position) : null;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh cell on every call; the tag stores the full name for the click handler,
         * while the text shows the Model.shorten version.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = inflater.inflate(R.layout.component_search_result, null);

            String degreeName = degrees.get(position);

            cell.setTag(degreeName);

            TextView degreeNameTextView = (TextView) cell.findViewById(R.id.degree_name);
            degreeNameTextView.setText(Model.shorten(degreeName));
            degreeNameTextView.setTypeface(bariolBold, Typeface.NORMAL);

            return cell;
        }
    }
}
