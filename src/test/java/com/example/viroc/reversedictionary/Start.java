package com.example.viroc.reversedictionary;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, no test: runs MainActivity under Robolectric, which stands in for the phone. It types
 * the phrase given as -Dphrase, presses Done, lists the words found and taps each one:
 * mvn -q test -Dtest=Start -Dphrase="salt water"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        EditText statement = (EditText) activity.findViewById(R.id.statement);
        // Without -Dphrase the phrase is empty and nothing is listed.
        statement.setText(System.getProperty("phrase", ""));
        statement.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForSearch(activity);
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The adapter stays null until a search has delivered results.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        System.out.println("Words listed: " + count);
        for (int i = 0; i < count; i++) {
            System.out.println("  " + list.getAdapter().getItem(i));
        }
        for (int i = 0; i < count; i++) {
            shadowOf(list).performItemClick(i);
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println(((TextView) dialog.findViewById(R.id.alertTitle)).getText() + ": "
                    + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            dialog.dismiss();
        }
    }

    /** Runs the main looper until the search's worker thread has handed its result back (5 s at most). */
    static void waitForSearch(MainActivity activity) throws InterruptedException {
        // At most 500 rounds of 10 ms. On timeout it returns without error, leaving the caller's
        // checks to fail.
        for (int waited = 0; waited < 5000; waited += 10) {
            // The sleep gives the worker time; idle() then runs whatever it has posted to the main
            // looper.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
            // The button is enabled again only once the result is shown.
            if (activity.findViewById(R.id.searchButton).isEnabled()) {
                return;
            }
        }
    }
}
