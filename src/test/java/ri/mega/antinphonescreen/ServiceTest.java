/*
 * Robolectric test of Service. On creation it adds two views to the window manager, then cycles an
 * overlay image's background among animation drawables on main-looper timers. Destroying it
 * removes both views. nextBackground steps simulated time until the background changes, so the
 * test can follow the cycle one stage at a time.
 */
package ri.mega.antinphonescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /** Idles the main looper forward until the overlay's background is another drawable. */
    private static AnimationDrawable nextBackground(Service service, Drawable current) {
        // Allows at most 100 steps of 100 ms, about 10 s of simulated time. If nothing changes,
        // the same drawable comes back and the assertions after it fail.
        for (int i = 0; i < 100 && service.mImage.getBackground() == current; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return (AnimationDrawable) service.mImage.getBackground();
    }

    @Test
    public void theOverlayCyclesItsAnimationsUntilDestroyed() {
        ServiceController<Service> controller = Robolectric.buildService(Service.class).create();
        Service service = controller.get();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) service.getSystemService(Context.WINDOW_SERVICE));
        assertEquals(2, windows.getViews().size());

        // Passing null waits for the first background. The expected cycle is a 3-frame animation,
        // then rocketAnimation2 with 2 frames, then a 3-frame animation again.
        AnimationDrawable ant = nextBackground(service, null);
        assertEquals(3, ant.getNumberOfFrames());
        AnimationDrawable anim2 = nextBackground(service, ant);
        assertSame(service.rocketAnimation2, anim2);
        assertEquals(2, anim2.getNumberOfFrames());
        AnimationDrawable antAgain = nextBackground(service, anim2);
        assertEquals(3, antAgain.getNumberOfFrames());
        // The 3-frame animation must be a new instance on each lap, not the earlier one reused.
        assertNotSame(ant, antAgain);

        controller.destroy();
        // Destroying the service must take both overlay views out of the window manager.
        assertEquals(0, windows.getViews().size());
        // The cycle's queued steps end quietly once the overlay is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
