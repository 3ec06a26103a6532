/*
 * Shows a themed splash screen for one second and then opens MainActivity. onCreate sets up Hawk
 * storage and reads the saved dark-mode flag into the static ROS.darkMode. It then recolors the
 * views to match, so initView must run before either theme method, because both use the fields it
 * fills. A delayed post then starts MainActivity and finishes this activity so that Back does not
 * return to the splash.
 */
package com.master.free.vpn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.master.free.vpn.Helpers.ROS;
import com.master.free.vpn.MainActivity;
import com.master.free.vpn.R;
import com.orhanobut.hawk.Hawk;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * The delay is in milliseconds, so 1000 keeps the splash visible for one second.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;

    private ConstraintLayout lytSplashMain;
    private TextView txtAppName, txtAppDescription;
    private ImageView imgLogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        initView();

        // Hawk must be built before Hawk.get is called, so this line has to stay above the flag
        // read.
        Hawk.init(SplashScreenActivity.this).build();
        // When no "DARK_MODE" value has been saved, the default true is returned, so a first
        // launch shows the dark theme.
        ROS.darkMode = Hawk.get("DARK_MODE", true);

        if (ROS.darkMode) {
            switchDarkTheme();
        } else {
            switchLightTheme();
        }

        // A Handler made with no arguments uses the calling thread's Looper, which here is the
        // main thread, so run() can safely start an activity.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start the main activity
                Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                startActivity(i);

                // close this activity
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }


    private void initView(){
        lytSplashMain = findViewById(R.id.lytSplashMain);
        txtAppName = findViewById(R.id.txtAppName);
        txtAppDescription = findViewById(R.id.txtAppDescription);
        imgLogo = findViewById(R.id.imgLogo);
    }

    /**
     * Both theme methods set the same four views, so any newly themed view must be added to both
     * methods.
     */
    private void switchDarkTheme(){
        lytSplashMain.setBackgroundColor(getResources().getColor(R.color.blue_background_dark));
        txtAppName.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtAppDescription.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        imgLogo.setImageResource(R.drawable.ic_logo_dark);
    }

    /**
     * This is the light counterpart of switchDarkTheme. It uses the light background, the plain
     * text color and the white logo.
     */
    private void switchLightTheme(){
        lytSplashMain.setBackgroundColor(getResources().getColor(R.color.blue_background_light));
        txtAppName.setTextColor(getResources().getColor(R.color.blue_txt));
        txtAppDescription.setTextColor(getResources().getColor(R.color.blue_txt));
        imgLogo.setImageResource(R.drawable.ic_logo_white);
    }
}
