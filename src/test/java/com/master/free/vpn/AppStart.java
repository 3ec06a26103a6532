package com.master.free.vpn;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, from the launcher activity, and prints what Home
 * shows. Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // The VPN stand-in's backend offers these countries.
        AppTestSupport.reset("DE", "FR", "GB", "NL", "US");
        MainActivity activity = AppTestSupport.launch();

        System.out.println("Screen:   " + activity.getClass().getSimpleName() + ", Home");
        System.out.println("Status:   " + text(activity, R.id.txtConnectInfo));
        System.out.println("Country:  " + text(activity, R.id.txtCountryInfo));
        System.out.println("Ping:     " + text(activity, R.id.txtPingResult));
        System.out.println("Download: " + text(activity, R.id.txtDownloadSize));
        System.out.println("Upload:   " + text(activity, R.id.txtUploadSize));
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
