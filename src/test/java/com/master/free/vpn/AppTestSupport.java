/*
 * Drives the app for Robolectric tests the way a launcher tap does. reset puts the static, SDK and
 * Hawk state back to a known start, and launch builds the splash activity and then the
 * MainActivity it starts. idle advances the paused main looper so posted work runs. Tests call
 * reset before launch.
 */
package com.master.free.vpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.navigation.Navigation;

import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.master.free.vpn.Helpers.ROS;
import com.master.free.vpn.ui.SplashScreenActivity;
import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the app as a person does, from the launcher activity, with the shared state cleared. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Clears what the app and the VPN stand-in keep in statics and in Hawk. */
    public static void reset(String... countries) {
        ROS.darkMode = true;
        ROS.vpnOpened = false;
        ROS.speedTestOpened = false;
        ROS.currentState = "";
        ROS.currentSpeedtest = new ROS.SpeedTestResult();
        // Both callbacks are empty, so the outcome of the stop is not checked.
        UnifiedSDK.getInstance().getVPN().stop("test", new CompletableCallback() {
            @Override
            public void complete() {
            }

            @Override
            public void error(VpnException e) {
            }
        });
        UnifiedSDK.getInstance().getBackend().logout();
        UnifiedSDK.getInstance().getBackend().setCountries(countries);
        UnifiedSDK.getInstance().setHostAndCarrier(null, null);
        // Hawk must be initialised before deleteAll; clearing it drops stored flags, such as the
        // selected country and premium state, between tests.
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.deleteAll();
    }

    /** Launches the manifest's launcher activity and follows the splash to MainActivity. */
    public static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
        // Advances the main looper's clock by one second, running each task the splash posted
        // within that span; the next assertion expects MainActivity to have been started by then.
        idle(Duration.ofSeconds(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A zero-length idle runs only tasks already due, such as those MainActivity's setup
        // posted.
        idle(Duration.ZERO);
        return activity;
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    public static int destination(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }
}
