/*
 * Checks the Home screen of MainActivity against the UnifiedSDK singleton and the static fields of
 * ROS and MainActivity. It covers the anonymous login with its host and carrier, and the connect
 * image starting a session in the country stored under SELECTED_COUNTRY and then stopping it. It
 * also covers the periodic state poll restoring label, icon and ROS fields, the theme switches
 * recolouring the layout and writing DARK_MODE to Hawk, and the no-ads label following
 * IS_AD_ACTIVE. Because the SDK and these fields are static, each test starts from
 * AppTestSupport.reset with two codes and launches its own activity.
 */
package com.master.free.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.anchorfree.sdk.UnifiedSDK;
import com.master.free.vpn.Helpers.ROS;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The same singleton the app uses, so login, host, carrier and session config read here show
     * what the activity did.
     */
    private final UnifiedSDK sdk = UnifiedSDK.getInstance();

    @Before
    public void setUp() {
        AppTestSupport.reset("DE", "FR");
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(MainActivity activity) {
        // Icons are compared by the resource id the drawable was created from, not by pixels.
        return shadowOf(((ImageView) activity.findViewById(R.id.imgConnect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openingHomeLogsInAnonymously() {
        MainActivity activity = AppTestSupport.launch();

        assertEquals("Logged in", text(activity, R.id.txtConnectInfo));
        // Compare the next test, where storing FR under SELECTED_COUNTRY before launch makes this
        // line read France.
        assertEquals("", text(activity, R.id.txtCountryInfo));
        assertTrue(sdk.getBackend().isLoggedIn());
        assertEquals("https://backend.northghost.com", sdk.getHost());
        assertEquals("YOUR_CARRIER_ID", sdk.getCarrierId());
    }

    @Test
    public void connectImageStartsSessionInStoredCountryAndStopsIt() {
        // Stored before launch, so Home can read it while it starts.
        Hawk.put("SELECTED_COUNTRY", "FR");
        MainActivity activity = AppTestSupport.launch();
        assertEquals("France", text(activity, R.id.txtCountryInfo));

        activity.findViewById(R.id.imgConnect).performClick();
        // The session gets the code FR, while the label above shows the name France.
        assertEquals("FR", sdk.getVPN().getSessionConfig().getVirtualLocation());
        assertEquals("Connected", text(activity, R.id.txtConnectInfo));
        assertEquals(R.drawable.ic_on_vpn_dark, icon(activity));
        assertTrue(ROS.vpnOpened);

        activity.findViewById(R.id.imgConnect).performClick();
        // Stopping clears the session config to null, and ROS.vpnOpened goes back to false with
        // it.
        assertEquals(null, sdk.getVPN().getSessionConfig());
        assertEquals(activity.getString(R.string.disconnected), text(activity, R.id.txtConnectInfo));
        assertEquals(R.drawable.ic_off_vpn_dark, icon(activity));
        assertFalse(ROS.vpnOpened);
    }

    @Test
    public void statePollShowsTheSdkState() {
        MainActivity activity = AppTestSupport.launch();
        activity.findViewById(R.id.imgConnect).performClick();
        ((TextView) activity.findViewById(R.id.txtConnectInfo)).setText("");
        // Blanking the label and the flag means the values checked below can only come from the
        // poll, not from the earlier click.
        ROS.vpnOpened = false;

        // At least one poll must fall within this half second, or every assertion below fails.
        AppTestSupport.idle(Duration.ofMillis(500));
        assertEquals(activity.getString(R.string.connected), text(activity, R.id.txtConnectInfo));
        // The poll writes the same string to ROS.currentState as to the label.
        assertEquals(activity.getString(R.string.connected), ROS.currentState);
        assertTrue(ROS.vpnOpened);
        assertEquals(R.drawable.ic_on_vpn_dark, icon(activity));

        // Replaced by another Home, the first one's poll must not break the app.
        activity.findViewById(R.id.navigation_countries).performClick();
        // The first Home's poll keeps running for the second below; imgConnect is then looked up
        // afresh and must still show the on icon of the connected session.
        activity.findViewById(R.id.navigation_home).performClick();
        AppTestSupport.idle(Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_on_vpn_dark, icon(activity));
    }

    @Test
    public void themeSwitchRecoloursHomeAndIsStored() {
        MainActivity activity = AppTestSupport.launch();
        View mainLayout = activity.findViewById(R.id.mainLayout);

        activity.findViewById(R.id.txtLightTheme).performClick();
        int light = ContextCompat.getColor(activity, R.color.blue_background_light);
        assertEquals(light, ((ColorDrawable) mainLayout.getBackground()).getColor());
        // navView and container are static fields of MainActivity, so the theme must reach views
        // shared beyond the Home layout.
        assertEquals(light, ((ColorDrawable) MainActivity.navView.getBackground()).getColor());
        assertFalse(Hawk.get("DARK_MODE", true));
        assertEquals(R.drawable.ic_off_vpn_light, icon(activity));

        // Connecting before the switch to dark makes the dark on icon the expected one, showing
        // the icon follows both state and theme.
        activity.findViewById(R.id.imgConnect).performClick();
        activity.findViewById(R.id.txtDarkTheme).performClick();
        assertEquals(R.drawable.ic_on_vpn_dark, icon(activity));
        int dark = ContextCompat.getColor(activity, R.color.blue_background_dark);
        assertEquals(dark, ((ColorDrawable) mainLayout.getBackground()).getColor());
        assertEquals(dark, ((ColorDrawable) MainActivity.container.getBackground()).getColor());
        assertTrue(Hawk.get("DARK_MODE", false));
    }

    @Test
    public void noAdsShowsOnlyWhileAdsAreActive() {
        assertEquals(View.VISIBLE, AppTestSupport.launch().findViewById(R.id.tvNoAds).getVisibility());

        Hawk.put("IS_AD_ACTIVE", false);
        // IS_AD_ACTIVE is written between two launches, so the second activity reads it when it
        // starts and hides the label.
        assertEquals(View.GONE, AppTestSupport.launch().findViewById(R.id.tvNoAds).getVisibility());
    }
}
