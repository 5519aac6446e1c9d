/*
 * Robolectric tests of the Exit screen. They cover how it lists apps from Splash.List_Exit, opens
 * a clicked app's link, shows a fallback layout when the list is empty, and handles the yes, no,
 * back and "more apps" actions. Each test seeds the static lists first and only then builds the
 * activity, so the screen finds them in place when it is created.
 */
package ri.mega.antinphonescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * Builds a two-key entry: a link-type key with its value, plus the display name under
     * TAG_NAME.
     */
    private static HashMap<String, String> entry(String key, String value, String name) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        map.put(Splash.TAG_NAME, name);
        return map;
    }

    /**
     * Replaces List_Exit with exactly these entries, then takes a fresh Exit through setup()
     * (create, start, resume). With no arguments it yields an empty list.
     */
    private static Exit exitWith(HashMap<String, String>... apps) {
        Splash.List_Exit = new ArrayList<HashMap<String, String>>(Arrays.asList(apps));
        return Robolectric.buildActivity(Exit.class).setup().get();
    }

    @Test
    public void listsTheAppsAndOpensTheClickedOne() {
        Exit exit = exitWith(entry(Splash.TAG_LINK, "https://example.org/one", "One"),
                entry(Splash.TAG_LINK, "https://example.org/two", "Two"));
        ListView list = (ListView) exit.findViewById(R.id.list_exit);

        // Two entries should give two rows, each showing its entry's name in the same order.
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(i == 0 ? "One" : "Two", ((TextView) row.findViewById(R.id.appname1)).getText().toString());
        }
        // While the list has entries, the fallback layout stays hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.ll_exit).getVisibility());

        // Position 1 is the second entry, so its link must arrive as the data of an ACTION_VIEW
        // intent.
        list.performItemClick(null, 1, 0);
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/two", view.getDataString());
    }

    @Test
    public void withNoAppsTheFallbackShows() {
        Exit exit = exitWith();

        assertEquals(View.VISIBLE, exit.findViewById(R.id.ll_exit).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.list_exit).getVisibility());
    }

    @Test
    public void yesClosesNoBroadcastsAndGoesBackAndBackIsSwallowed() {
        Exit yes = exitWith();
        yes.findViewById(R.id.btnyes).performClick();
        assertTrue(yes.isFinishing());

        Exit no = exitWith();
        no.findViewById(R.id.btnno).performClick();
        // Reads the first broadcast the application recorded, which is expected to be the close
        // action sent by the no button.
        assertEquals("ACTION_CLOSE", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(no.isFinishing());

        Exit back = exitWith();
        back.onBackPressed();
        // Back is swallowed: the activity keeps running.
        assertFalse(back.isFinishing());
    }

    @Test
    public void moreAppsOpensTheAccountOnlineAndSaysSoOffline() {
        // The more button takes the account link from the first List_Data entry, so that entry is
        // seeded before the build.
        Splash.List_Data = new ArrayList<HashMap<String, String>>();
        Splash.List_Data.add(entry(Splash.TAG_ACCOUNT_LINK, "https://example.org/account", "Account"));
        Exit exit = exitWith();

        exit.findViewById(R.id.btnmore).performClick();
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/account", view.getDataString());

        // A null active network counts as offline, so the button shows a toast instead of opening
        // a link. The text must match exactly, spelling included.
        shadowOf((ConnectivityManager) exit.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        exit.findViewById(R.id.btnmore).performClick();
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
    }
}
