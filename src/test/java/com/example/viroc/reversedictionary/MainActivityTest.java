/*
 * Drives MainActivity's search through the phrase field, the search button and the Done key. Each
 * test waits for the worker through Start.waitForSearch, then checks the listed words, the busy
 * state (progress bar shown, button disabled), the definition dialog shown on a tap, and what
 * survives recreation. The controller field builds one activity per test. listed reads the words
 * from the list adapter, and assertTapShows taps a word and reads the latest dialog's title and
 * message.
 */
package com.example.viroc.reversedictionary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The controller is kept so one test can recreate the same activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    private void type(String phrase) {
        ((EditText) activity.findViewById(R.id.statement)).setText(phrase);
    }

    /**
     * waitForSearch returns once the button is enabled again or after 5 s, so a hung search falls
     * through to the asserts instead of blocking.
     */
    private void search(String phrase) throws InterruptedException {
        type(phrase);
        activity.findViewById(R.id.searchButton).performClick();
        Start.waitForSearch(activity);
    }

    private static List<String> listed(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> words = new ArrayList<>();
        // With no adapter set the result is an empty list, so checks made before any search don't
        // throw.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            words.add((String) list.getAdapter().getItem(i));
        }
        return words;
    }

    private static void assertTapShows(MainActivity activity, String word, String message) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        shadowOf(list).performItemClick(listed(activity).indexOf(word));
        // The latest dialog is the one just shown, so the title and message checks read the tap's
        // own dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(word, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** A tap on the first old word while a search for "light" runs shows no dialog. */
    private static void assertTapDuringSearchShowsNothing(MainActivity activity) throws InterruptedException {
        // The dialog count is taken before the tap, and an unchanged count after it shows that the
        // tap during the search opened nothing.
        int shown = ShadowDialog.getShownDialogs().size();
        ((EditText) activity.findViewById(R.id.statement)).setText("light");
        activity.findViewById(R.id.searchButton).performClick();
        // The tap comes right after the click, before any waiting, so the search is still running.
        shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(0);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Waiting here leaves the list holding the "light" result, Lantern, for the caller's next
        // tap.
        Start.waitForSearch(activity);
    }

    @Test
    public void searchButtonListsTheEntriesWithTheMostPhraseWords() throws InterruptedException {
        type("salt water");
        activity.findViewById(R.id.searchButton).performClick();
        // These are read straight after the click, before the looper runs, so they cover the busy
        // state the click sets at once.
        assertTrue(activity.progressBarIndicator.isVisible());
        assertFalse(activity.findViewById(R.id.searchButton).isEnabled());
        Start.waitForSearch(activity);
        // Sea and Ocean hold both words; Lake, River and Well only "water".
        assertEquals(new HashSet<>(Arrays.asList("Sea", "Ocean")), new HashSet<>(listed(activity)));
        // Once the result is handed back, the busy state is cleared.
        assertFalse(activity.progressBarIndicator.isVisible());
        assertTrue(activity.findViewById(R.id.searchButton).isEnabled());
    }

    @Test
    public void doneOnThePhraseFieldSearches() throws InterruptedException {
        type("fresh water");
        ((EditText) activity.findViewById(R.id.statement)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        Start.waitForSearch(activity);
        assertEquals(new HashSet<>(Arrays.asList("Lake", "River")), new HashSet<>(listed(activity)));
    }

    @Test
    public void emptyOrBlankPhraseChangesNothing() throws InterruptedException {
        // An empty phrase and a whitespace-only phrase each leave the busy state untouched, so no
        // search starts.
        for (String phrase : new String[] {"", "   "}) {
            type(phrase);
            activity.findViewById(R.id.searchButton).performClick();
            assertFalse(activity.progressBarIndicator.isVisible());
            assertTrue(activity.findViewById(R.id.searchButton).isEnabled());
        }
        // A real search afterwards still works and lists only Lantern.
        search("light");
        assertEquals(Arrays.asList("Lantern"), listed(activity));
    }

    @Test
    public void searchWithNoMatchEmptiesTheList() throws InterruptedException {
        search("salt water");
        // After "salt water" listed Sea and Ocean, a search with no match leaves 0 words rather
        // than keeping the old ones.
        search("zebra");
        assertEquals(0, listed(activity).size());
        search("light");
        assertTapShows(activity, "Lantern", "(n.) A case with transparent sides for carrying or holding a light in the open air.");
    }

    @Test
    public void tappingAWordShowsItsDefinition() throws InterruptedException {
        search("salt water");
        assertTapShows(activity, "Sea", "(n.) The great body of salt water that covers the greater part of the earth.");
        assertTapDuringSearchShowsNothing(activity);
        assertTapShows(activity, "Lantern", "(n.) A case with transparent sides for carrying or holding a light in the open air.");
    }

    @Test
    public void resultsAndScrollPlaceAreKeptAcrossRecreation() throws InterruptedException {
        // The single letter "a" matches enough entries to scroll to position 10.
        search("a");
        List<String> words = listed(activity);
        ((ListView) activity.findViewById(R.id.list)).setSelection(10);
        // Idling lets the list apply the selection before the activity is rebuilt.
        shadowOf(getMainLooper()).idle();
        // recreate tears the activity down and builds a new one, which must restore both the words
        // and the first visible position.
        MainActivity recreated = controller.recreate().get();
        assertEquals(words, listed(recreated));
        assertEquals(10, ((ListView) recreated.findViewById(R.id.list)).getFirstVisiblePosition());
        // Tapping after recreation still shows the right definition, so the restored list keeps
        // each word paired with its text.
        assertTapShows(recreated, "Kennel", "(n.) A small house or shelter for a dog or for a pack of hounds.");
        assertTapDuringSearchShowsNothing(recreated);
    }
}
