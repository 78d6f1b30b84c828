/*
 * Takes a typed phrase, finds dictionary entries whose definitions contain as many of its words as
 * possible, and lists those entries' words; tapping one shows its part of speech and definition in
 * a dialog. search_button_clicked splits the phrase on spaces, and a background thread counts per
 * entry id how many words matched, tracking the largest count in highestCount; only ids reaching
 * it are listed. The id and word lists are kept parallel by position, which lets the click
 * listener and the save and restore callbacks map a row back to its id.
 */
package com.example.viroc.reversedictionary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onPrepareOptionsMenu; the search shows it while running and hides it when done.
     */
    MenuItem progressBarIndicator;

    /**
     * Set while a background search runs so the enter key cannot start a second one.
     */
    boolean isSearching = false;

    /**
     * Entry ids as strings, index-aligned with listOfDisplayedWords so a tapped row position gives
     * its id.
     */
    ArrayList<String> listOfIDsOfDisplayedWords;

    ArrayList<String> listOfDisplayedWords;

    /**
     * Largest number of phrase words matched by any single entry in the current search.
     */
    int highestCount = 0;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

		//For when the enter key is pressed.
        EditText statement = (EditText) findViewById(R.id.statement);
        statement.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The enter check needs event non-null because soft-keyboard actions can arrive
                // without a KeyEvent; either hardware enter or the Done action starts a search.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {

                    Button searchButton = (Button) findViewById(R.id.searchButton);

                    // The button is disabled during a search, but this path calls the handler
                    // directly, so the flag is what stops a repeat.
                    if (!isSearching)
                        search_button_clicked(searchButton);

                    // Returning true consumes the action so the keyboard's default handling is
                    // skipped.
                    handled = true;

                }
                return handled;
            }
        });
	}

    public boolean onPrepareOptionsMenu (Menu menu) {

        // Reference the progress bar menu item
        progressBarIndicator = menu.findItem(R.id.progressBarIndicator);

        return super.onPrepareOptionsMenu(menu);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.aboutMenuItem:
                Intent intent = new Intent(this, About.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the shared connection, reads three columns for the id, and shows them; an unknown id
     * gives empty strings, so the dialog has no title and the message "() ".
     */
    public void displayDefinition(int ID){

        database_access database_access_object = database_access.getInstance(MainActivity.this);

        database_access_object.open();

        // Set fields for the message.
        String         word = database_access_object.get_word_with_ID(ID);
        String part_of_speech = database_access_object.get_part_of_speech_with_ID(ID);
        String    definition = database_access_object.get_definition_with_ID(ID);

        // Closed before the dialog is built, since all three values are already plain Strings.
        database_access_object.close();

        // Show AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // For word "moon", part "n." and definition "The satellite of the earth." the title is
        // moon and the message "(n.) The satellite of the earth.".
        builder
               .setMessage("(" + part_of_speech + ") " + definition)
               .setTitle(word);

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    public void search_button_clicked (View v) {

        EditText statement = (EditText)findViewById(R.id.statement);

        // Checks the trimmed text first so a blank field leaves the spinner and button untouched.
        if (!statement.getText().toString().trim().equals("")) {

            progressBarIndicator.setVisible(true);

            isSearching = true;

            v.setEnabled(false);

            // Clearing the list used by the item click listener means a tap during a search finds
            // no id and shows nothing.
            if (listOfIDsOfDisplayedWords != null) {
                listOfIDsOfDisplayedWords.clear();
            }

            // highestCount is a field, so it must go back to 0 here; a maximum left from the
            // previous search would filter out every new result.
            highestCount = 0;

            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(statement.getWindowToken(), 0);

            String statement_written = statement.getText().toString().trim();

            if (!statement_written.equals("")) {

                // Each space-separated token is searched separately, so "red fruit" gives the two
                // tokens red and fruit.
                final String[] statement_array = statement_written.split(" ");

                final database_access database_access_object = database_access.getInstance(MainActivity.this);
                // Opened here on the UI thread so the worker can query at once.
                database_access_object.open();

                // Maps each matching entry id to how many phrase tokens its definition contained.
                final Map<String, Integer> map_of_id_to_count = new HashMap<>();

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        for (int i = 0; i < statement_array.length; i++) {

                            // For "red fruit", if id 5 matches both tokens and id 9 only red, the
                            // map ends as {5=2, 9=1} and highestCount as 2.
                            List<String> returnedWords = database_access_object.check_definition(statement_array[i]);

                            if (returnedWords != null && !returnedWords.isEmpty()) {

                                for (int j = 0; j < returnedWords.size(); j++) {

                                    if (map_of_id_to_count.containsKey(returnedWords.get(j))) {

                                        int newValue = map_of_id_to_count.get(returnedWords.get(j));

                                        // Raises the running maximum as soon as any id's count
                                        // passes it.
                                        if (highestCount < newValue + 1)
                                            highestCount = newValue + 1;

                                        map_of_id_to_count.put(returnedWords.get(j), newValue + 1);

                                    } else {

                                        // The first match of a search lifts the maximum from 0 to
                                        // 1.
                                        if (highestCount == 0)
                                            highestCount = 1;

                                        map_of_id_to_count.put(returnedWords.get(j), 1);

                                    }

                                }

                            }

                        }

                        // Closed after counting and reopened below for the word lookups.
                        database_access_object.close();

                        final ListView listView = (ListView) findViewById(R.id.list);

                        // New lists on every search, handed to the fields on the UI thread so that
                        // onSaveInstanceState and the click listener never read one being filled.
                        final ArrayList<String> words = new ArrayList<>();

                        // With no match the map is empty, so the list view is given an empty
                        // list rather than keeping the previous results.

                            final ArrayList<String> ids = new ArrayList<>();

                            database_access_object.open();

                            for (Map.Entry<String, Integer> entry : map_of_id_to_count.entrySet()) {

                                // highestCount is an int, so the Integer value is unboxed and
                                // compared by value; only ids with the top count are kept, in
                                // HashMap order rather than id order.
                                if (entry.getValue() == highestCount) {

                                    ids.add(entry.getKey());

                                    // Ids are stored as strings, so each is parsed back to an int
                                    // for the lookup.
                                    words.add(database_access_object.get_word_with_ID(Integer.parseInt(entry.getKey())));

                                }


                            }

                            // Built on the worker thread but only attached to the list view on the
                            // UI thread.
                            final ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.this.getApplicationContext(), android.R.layout.simple_list_item_1, words);

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Field swaps happen on the UI thread alongside setAdapter, so
                                    // the listener and the adapter always see the same pair of
                                    // lists.
                                    listOfDisplayedWords = words;
                                    listOfIDsOfDisplayedWords = ids;
                                    listView.setAdapter(adapter);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                            // The bound check guards against the id list having
                                            // been cleared by a newer search.
                                            if (position < listOfIDsOfDisplayedWords.size())
                                                displayDefinition(Integer.parseInt(listOfIDsOfDisplayedWords.get(position)));

                                        }

                                    });

                                }
                            });

                            database_access_object.close();

                        // Cleared after the result update is queued, so the enter key is allowed
                        // again once counting and lookups are done.
                        isSearching = false;

                        runOnUiThread(new Runnable() {
                            public void run() {

                                progressBarIndicator.setVisible(false);

                                // Re-enables the button that started this search, passed in as v.
                                v.setEnabled(true);

                            }
                        });

                    }
                }).start();

            }

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An empty id list, such as during a search or after one with no match, saves nothing, so
        // a restore leaves the list as the layout creates it.
        if (listOfIDsOfDisplayedWords != null && !listOfIDsOfDisplayedWords.isEmpty()) {

            ListView listView = (ListView) findViewById(R.id.list);

            outState.putStringArrayList("IDs", listOfIDsOfDisplayedWords);
            outState.putStringArrayList("Words", listOfDisplayedWords);
            // Only the first visible row is saved; the pixel offset is recomputed on restore.
            outState.putInt("firstVisiblePosition", listView.getFirstVisiblePosition());
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.getStringArrayList("IDs") != null) {

            // Copies the saved lists into new ArrayLists so later clearing does not touch the
            // bundle's lists.
            listOfIDsOfDisplayedWords = new ArrayList<String>(savedInstanceState.getStringArrayList("IDs"));

            listOfDisplayedWords = new ArrayList<String>(savedInstanceState.getStringArrayList("Words"));

            ListView listView = (ListView) findViewById(R.id.list);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, listOfDisplayedWords);
            listView.setAdapter(adapter);
            // Same listener as the search path, reading the restored id list by row position.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (position < listOfIDsOfDisplayedWords.size())
                        displayDefinition(Integer.parseInt(listOfIDsOfDisplayedWords.get(position)));

                }

            });

            // Get the top left item and offset in pixels
            View v=listView.getChildAt(0);
            // With no child laid out yet the offset falls back to 0, so the saved row is placed at
            // the top edge.
            int offset=(v==null)?0:v.getTop()-listView.getPaddingTop();

            // Restore previous position
            listView.setSelectionFromTop(savedInstanceState.getInt("firstVisiblePosition"), offset);
        }

    }
}
