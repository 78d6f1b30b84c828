/*
 * Checks the About screen: the main menu's about item opens it with its title, each credit row and
 * the mail row start the expected view or send-to intent, and the touch dimming on those rows
 * still lets the click through. Each test gets a fresh About activity from the field. tap clicks a
 * view and reads the intent that click started, and touch feeds raw touch events so the dimming
 * can be checked apart from the click.
 */
package com.example.viroc.reversedictionary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private final About about = Robolectric.setupActivity(About.class);

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields only the intent
     * started by this tap.
     */
    private Intent tap(int id) {
        about.findViewById(id).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void aboutMenuItemOpensTheAboutScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.aboutMenuItem);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        // Starting About from the captured intent shows that this intent alone yields a working
        // screen with its title.
        About started = Robolectric.buildActivity(About.class, intent).setup().get();
        assertEquals("About", started.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void creditsOpenTheirLinksAndTheMailRowMailsTheAuthor() {
        int[] ids = {R.id.OPTEDID, R.id.OPTEDLicenseID, R.id.icons8, R.id.icons8License};
        // Links match ids by index, and the first two rows share one link.
        String[] links = {"http://dictionary-source.example/OPTED/", "http://dictionary-source.example/OPTED/",
                "https://icons8.com/icon/54968/Dictionary", "https://icons8.com/license/"};
        for (int i = 0; i < ids.length; i++) {
            Intent intent = tap(ids[i]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i], intent.getDataString());
        }
        Intent mail = tap(R.id.sendMailID);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@mail.example", mail.getDataString());
    }

    /**
     * The event sits at (1, 1), inside the view, with down time and event time both now.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void touchShowsAPressedLookAndStillClicks() {
        for (int id : new int[] {R.id.OPTEDID, R.id.OPTEDLicenseID, R.id.icons8, R.id.icons8License, R.id.sendMailID}) {
            View view = about.findViewById(id);
            touch(view, MotionEvent.ACTION_DOWN);
            // Any alpha below 1 counts as pressed, so the exact dim level is not pinned.
            assertTrue(view.getAlpha() < 1f);
            touch(view, MotionEvent.ACTION_CANCEL);
            assertEquals(1f, view.getAlpha(), 0f);
        }
        View mail = about.findViewById(R.id.sendMailID);
        touch(mail, MotionEvent.ACTION_DOWN);
        touch(mail, MotionEvent.ACTION_UP);
        // The click that ACTION_UP triggers is posted to the main looper, so it must run before
        // the started intent is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(1f, mail.getAlpha(), 0f);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(about).getNextStartedActivity().getAction());
    }
}
