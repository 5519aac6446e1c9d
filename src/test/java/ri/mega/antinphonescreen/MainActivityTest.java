/*
 * Robolectric tests of MainActivity. The prank button goes to the home screen and then starts
 * Service after a delay typed in seconds, and an empty delay field reads as zero. A banner
 * container appears only when a network is active, back opens Exit, and creating the activity
 * stops a Service that is already running. Timed steps are driven by idling the main looper
 * instead of waiting in real time.
 */
package ri.mega.antinphonescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Application context used to set up system services before activities are built.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void prankGoesHomeThenStartsTheServiceAfterTheDelay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.delay)).setText("2");

        activity.findViewById(R.id.prank).performClick();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // With "2" typed in, nothing may start at 1999 ms. One more millisecond reaches 2000 ms,
        // which proves seconds are multiplied by 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(activity).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Service.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // After starting the service, the activity closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyDelayMeansNone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText delay = (EditText) activity.findViewById(R.id.delay);

        activity.findViewById(R.id.prank).performClick();
        // idle() runs only tasks already due, so a started service seen afterwards means the delay
        // was zero.
        shadowOf(Looper.getMainLooper()).idle();

        // The empty field is rewritten to "0".
        assertEquals("0", delay.getText().toString());
        assertEquals(Service.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theBannerShowsOnlyOnline() {
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        RelativeLayout banner = (RelativeLayout) online.findViewById(R.id.adViewContainer_Banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The container's first child must be the banner view itself.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Offline is set on the shared ConnectivityManager before the second build, because the
        // banner check happens when the activity is created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.adViewContainer_Banner).getVisibility());
    }

    @Test
    public void backOpensTheExitScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.onBackPressed();

        assertEquals(Exit.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningStopsARunningService() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, Service.class);
        // Lists a running Service so that the newly created activity sees it and asks for it to be
        // stopped.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(Service.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }
}
