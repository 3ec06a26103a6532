/*
 * Checks how the app starts and moves between screens. A launch must end on Home with the login
 * shown, and the static MainActivity.navView must be the bar in this layout. SplashScreenActivity,
 * built directly with DARK_MODE stored as false, must use the light background, text colour and
 * logo. Clicks on the bottom bar must move between the countries, speed-test and home destinations
 * that AppTestSupport.destination reports.
 */
package com.master.free.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.master.free.vpn.ui.SplashScreenActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.reset("DE", "FR");
    }

    @Test
    public void launcherEndsInMainActivityShowingHome() {
        MainActivity activity = AppTestSupport.launch();

        assertEquals(R.id.navigation_home, AppTestSupport.destination(activity));
        assertEquals("Logged in", ((TextView) activity.findViewById(R.id.txtConnectInfo)).getText().toString());
        // assertEquals falls back to View.equals, which is identity, so the static field must hold
        // this activity's own bar.
        assertEquals(MainActivity.navView, activity.findViewById(R.id.nav_view));
    }

    @Test
    public void storedLightModeMakesTheSplashLight() {
        // Stored before the splash is built, because its colours are read during setup.
        Hawk.put("DARK_MODE", false);

        // Built on its own rather than through the launcher, so this test does not depend on where
        // the splash goes next.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        int background = ((ColorDrawable) splash.findViewById(R.id.lytSplashMain).getBackground()).getColor();
        assertEquals(ContextCompat.getColor(splash, R.color.blue_background_light), background);
        assertEquals(ContextCompat.getColor(splash, R.color.blue_txt),
                ((TextView) splash.findViewById(R.id.txtAppName)).getCurrentTextColor());
        assertEquals(R.drawable.ic_logo_white,
                shadowOf(((ImageView) splash.findViewById(R.id.imgLogo)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bottomBarMovesBetweenScreens() {
        MainActivity activity = AppTestSupport.launch();

        activity.findViewById(R.id.navigation_countries).performClick();
        AppTestSupport.idle(java.time.Duration.ZERO);
        assertEquals(R.id.navigation_countries, AppTestSupport.destination(activity));
        // isShown is true only if the view and all its ancestors are visible and attached, so it
        // confirms the countries screen is actually on display.
        assertTrue(activity.findViewById(R.id.viewPager).isShown());

        activity.findViewById(R.id.navigation_speedtest).performClick();
        AppTestSupport.idle(java.time.Duration.ZERO);
        assertEquals(R.id.navigation_speedtest, AppTestSupport.destination(activity));
        // Same check for the speed-test screen; the final step back to Home only checks the
        // destination id.
        assertTrue(activity.findViewById(R.id.imgSpeedTest).isShown());

        activity.findViewById(R.id.navigation_home).performClick();
        AppTestSupport.idle(java.time.Duration.ZERO);
        assertEquals(R.id.navigation_home, AppTestSupport.destination(activity));
    }
}
