/*
 * Drives the home screen: it shows the selected country's name and flag, the last speed-test
 * figures and a connect button, and repaints everything for a dark or light theme. VPN work goes
 * through a HomeFragmentPresenter, which reports back through changeStateText, isConnected and
 * isDisconnected. State is shared through static fields in ROS (vpnOpened, darkMode,
 * currentSpeedtest), through Hawk keys such as SELECTED_COUNTRY and DARK_MODE, and through
 * MainActivity's static navView and container, which the theme methods recolor. onCreateView fixes
 * the order: views first, then theme, then presenter, then login.
 */
package com.master.free.vpn.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.master.free.vpn.Helpers.ROS;
import com.master.free.vpn.MainActivity;
import com.master.free.vpn.R;
import com.master.free.vpn.ui.QuestionActivity;
import com.orhanobut.hawk.Hawk;
import com.realpacific.clickshrinkeffect.ClickShrinkUtils;

import java.util.Locale;

public class HomeFragment extends Fragment implements HomeFragmentContract.View, View.OnClickListener {

    /**
     * Captured in onCreateView and passed to the ROS share and rate helpers from onClick.
     */
    Activity act;
    ConstraintLayout mainLayout;
    /**
     * The inflated layout. initView looks up every view in it, so it must be assigned before
     * initView runs.
     */
    View root;
    private HomeFragmentPresenter presenter;
    private ImageView imgConnect;
    private TextView txtDarkTheme;
    private TextView txtLightTheme;
    private TextView txtAboutUs;


    // region Speed test items
    private TextView txtPing;
    private TextView txtPingResult;
    private TextView txtDownload;
    private TextView txtDownloadSize;
    private TextView txtUpload;
    private TextView txtUploadSize;
    // endregion

    private TextView txtCountryInfo;

    private TextView txtConnectInfo;
    private TextView txtLastConnectionStats;

    private TextView txtRateUs;
    private TextView txtShareApp;
    private ImageView countryImage;
    private TextView noAds;
    private TextView premium;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_home, container, false);

        act = getActivity();
        // Must run before initSpeedTestValue and checkTheme, which write to the views it finds.
        initView();
        initSpeedTestValue();
        checkTheme();
        // Creates the presenter, which the loginToVpn call on the next line needs to be non-null.
        initVariables();
        presenter.loginToVpn();
        // Repaints the theme again so the connect icon matches ROS.vpnOpened.
        checkVPNOpened();

        // Hawk returns the default given here when the key was never stored, so a missing
        // selection and an empty one both take the else branch.
        if (!Hawk.get("SELECTED_COUNTRY", "").isEmpty()) {

                Locale locale = new Locale("", Hawk.get("SELECTED_COUNTRY"));
                // Glide loads the flag image for the stored code into the flag view.
                Glide.with(this)
                        .load("https://www.countryflags.io/" + Hawk.get("SELECTED_COUNTRY") + "/flat/64.png")
                        .into(countryImage);

                txtCountryInfo.setText(locale.getDisplayCountry());
                if(txtCountryInfo.getText() != (Hawk.get("SELECTED_COUNTRY"))){
                    if(ROS.vpnOpened) {

                    }else{

                    }
                }

            }else{
                // Stores an empty code, which names no country, so the key is always set. The Locale
                // below, and the one in onClick, throw on a null country.
                Hawk.put("SELECTED_COUNTRY", "");
        }

        // Runs on both paths, so with a stored country the name and flag are set twice. On the
        // else path it uses the empty code just stored.
        Locale locale = new Locale("",Hawk.get("SELECTED_COUNTRY"));
        Glide.with(this)
                .load("https://www.countryflags.io/" + Hawk.get("SELECTED_COUNTRY") + "/flat/64.png")
                .into(countryImage);

        txtCountryInfo.setText(locale.getDisplayCountry());
        return root;
    }

    /**
     * Each branch also writes ROS.darkMode and DARK_MODE, so calling this stores the current theme
     * again.
     */
    private void checkTheme(){
        if(ROS.darkMode){
            switchDarkTheme();
        }else{
            switchLightTheme();
        }
    }

    @Override
    public void initView() {

        mainLayout = root.findViewById(R.id.mainLayout);

        // VPN CONNECT
        imgConnect = root.findViewById(R.id.imgConnect);

        // THEME
        txtDarkTheme = root.findViewById(R.id.txtDarkTheme);
        txtLightTheme = root.findViewById(R.id.txtLightTheme);
        txtDarkTheme = root.findViewById(R.id.txtDarkTheme);

        // ABOUT US
        txtAboutUs = root.findViewById(R.id.txtAboutUs);

        // MISC
        txtConnectInfo = root.findViewById(R.id.txtConnectInfo);
        txtCountryInfo = root.findViewById(R.id.txtCountryInfo);
        txtLastConnectionStats = root.findViewById(R.id.txtLastConnectionStats);


        // Speed Test
        txtPing = root.findViewById(R.id.txtPing);
        txtPingResult = root.findViewById(R.id.txtPingResult);
        txtDownload = root.findViewById(R.id.txtDownload);
        txtDownloadSize = root.findViewById(R.id.txtDownloadSize);
        txtUpload = root.findViewById(R.id.txtUpload);
        txtUploadSize = root.findViewById(R.id.txtUploadSize);

        // Rate / Share
        txtRateUs = root.findViewById(R.id.txtRateUs);
        txtShareApp = root.findViewById(R.id.txtShareApp);

        // Country Image
        countryImage = root.findViewById(R.id.imgCountryFlag);
        noAds = root.findViewById(R.id.tvNoAds);
        premium = root.findViewById(R.id.tvPremium);

        // OnClick
        noAds.setOnClickListener(this);
        premium.setOnClickListener(this);
        txtAboutUs.setOnClickListener(this);
        imgConnect.setOnClickListener(this);
        txtLightTheme.setOnClickListener(this);
        txtDarkTheme.setOnClickListener(this);


        ClickShrinkUtils.applyClickShrink(noAds);
        ClickShrinkUtils.applyClickShrink(premium);
        ClickShrinkUtils.applyClickShrink(imgConnect);

        // IS_AD_ACTIVE defaults to true, so the no-ads button is hidden only after the flag has
        // been stored as false.
        if(!Hawk.get("IS_AD_ACTIVE", true)) {
            noAds.setVisibility(View.GONE);
        }

        // Every view the theme methods touch has been found by this point, and the repaint depends
        // on that.
        checkVPNOpened();

        // Rate and share get their only listeners here. The method reference reaches the same
        // onClick as the listeners set above, and txtAboutUs is simply given a listener again.
        txtRateUs.setOnClickListener(this::onClick);
        txtShareApp.setOnClickListener(this::onClick);
        txtAboutUs.setOnClickListener(this::onClick);
    }

    @Override
    public void changeStateText(String stateText) {
        // Called by the presenter, and the state text it passes replaces the connection label.
        txtConnectInfo.setText(stateText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgConnect:

                // The code is read again on each tap, so a choice made on a countries tab after
                // the view was created is shown. The put in onCreateView keeps the key from being
                // null here.
                Locale locale = new Locale("",Hawk.get("SELECTED_COUNTRY"));
                txtCountryInfo.setText(locale.getDisplayCountry());

                // ROS.vpnOpened decides the action. In this fragment only isConnected and
                // isDisconnected change it.
                if (ROS.vpnOpened) {
                    // DISCONNECT
                    presenter.disconnectFromVpn();
                } else {
                    // CONNECT
                    presenter.connectToVpn();
                }

                // Repaints at once, before the presenter reports back, so the icon shows the state
                // from before the tap until isConnected or isDisconnected runs.
                checkVPNOpened();
                break;
            case R.id.txtDarkTheme:
                switchDarkTheme();
                break;
            case R.id.txtLightTheme:
                switchLightTheme();
                break;
            case R.id.txtAboutUs:
                startActivity(new Intent(getActivity(), QuestionActivity.class));
                break;
            case R.id.txtShareApp:
                ROS.shareApp(act);
                break;
            case R.id.txtRateUs:
                ROS.rateUs(act);
                break;
            case R.id.tvPremium:
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_navigation_home_to_navigation_buy);
                break;
        }
    }

    @Override
    public void checkVPNOpened(){
        // Both theme methods pick the connect icon from ROS.vpnOpened.
        checkTheme();
    }

    // region Init
    private void initSpeedTestValue(){
        // Each figure is followed by a space and a unit string resource: ping uses the ms string,
        // and download and upload use the mbps string.
        txtPingResult.setText(ROS.currentSpeedtest.getPing() + " "+getString(R.string.ms));
        txtDownloadSize.setText(ROS.currentSpeedtest.getDownload() + " "+getString(R.string.mbps));
        txtUploadSize.setText(ROS.currentSpeedtest.getUpload() + " "+getString(R.string.mbps));
    }
    // endregion

    // region Switch Theme
    private void switchDarkTheme(){
        // Sets the shared flag that checkTheme reads and persists it under DARK_MODE.
        ROS.darkMode = true;
        Hawk.put("DARK_MODE", true);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.blue_background_dark));
        // The connect icon depends on both the theme and the VPN state, giving four drawables
        // across the two theme methods.
        imgConnect.setImageDrawable(getResources().getDrawable(ROS.vpnOpened ? R.drawable.ic_on_vpn_dark : R.drawable.ic_off_vpn_dark));

        // THEME

        txtDarkTheme.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtLightTheme.setTextColor(getResources().getColor(R.color.black_txt_dark));

        // MISC
        txtConnectInfo.setTextColor(getResources().getColor(R.color.black_txt));
        txtCountryInfo.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtLastConnectionStats.setTextColor(getResources().getColor(R.color.blue_txt_dark));

        // Speed Test
        txtPing.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtPingResult.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtDownload.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtDownloadSize.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtUpload.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtUploadSize.setTextColor(getResources().getColor(R.color.blue_txt_dark));

        // ABOUT US
        txtAboutUs.setTextColor(getResources().getColor(R.color.black_txt));
        txtRateUs.setTextColor(getResources().getColor(R.color.black_txt));
        txtShareApp.setTextColor(getResources().getColor(R.color.black_txt));

        // A ColorStateList uses the first state set that matches, so an unchecked item takes the
        // first color and a checked item the second.
        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] { -android.R.attr.state_checked }, // unchecked
                        new int[] {  android.R.attr.state_checked }  // checked
                },
                new int[] {

                        Color.parseColor("#66808f"),
                        getResources().getColor(R.color.blue_txt_dark)
                }
        );

        // Recolors views held statically by MainActivity, so those fields must already be set when
        // onCreateView reaches checkTheme.
        MainActivity.navView.setItemIconTintList(colorStateList);
        MainActivity.navView.setItemTextColor(colorStateList);
        MainActivity.navView.setBackgroundColor(getResources().getColor(R.color.blue_background_dark));
        MainActivity.container.setBackgroundColor(getResources().getColor(R.color.blue_background_dark));

    }

    /**
     * Mirrors switchDarkTheme with light colors and drawables, and writes false to ROS.darkMode
     * and DARK_MODE.
     */
    private void switchLightTheme(){
        ROS.darkMode = false;
        Hawk.put("DARK_MODE", false);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.blue_background_light));
        imgConnect.setImageDrawable(getResources().getDrawable(ROS.vpnOpened ? R.drawable.ic_on_vpn_light : R.drawable.ic_off_vpn_light));


        // THEME
        txtDarkTheme.setTextColor(getResources().getColor(R.color.blue_txt));
        txtLightTheme.setTextColor(getResources().getColor(R.color.black_txt));

        // MISC
        txtConnectInfo.setTextColor(getResources().getColor(R.color.blue_txt));
        txtCountryInfo.setTextColor(getResources().getColor(R.color.black_txt));
        txtLastConnectionStats.setTextColor(getResources().getColor(R.color.blue_txt));

        // Speed Test
        txtPing.setTextColor(getResources().getColor(R.color.blue_txt));
        txtPingResult.setTextColor(getResources().getColor(R.color.blue_txt));
        txtDownload.setTextColor(getResources().getColor(R.color.blue_txt));
        txtDownloadSize.setTextColor(getResources().getColor(R.color.blue_txt));
        txtUpload.setTextColor(getResources().getColor(R.color.blue_txt));
        txtUploadSize.setTextColor(getResources().getColor(R.color.blue_txt));

        // ABOUT US
        txtAboutUs.setTextColor(getResources().getColor(R.color.black_txt_dark));
        txtRateUs.setTextColor(getResources().getColor(R.color.black_txt_dark));
        txtShareApp.setTextColor(getResources().getColor(R.color.black_txt_dark));

        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] { -android.R.attr.state_checked }, // unchecked
                        new int[] {  android.R.attr.state_checked }  // checked
                },
                new int[] {

                        Color.parseColor("#66808f"),
                        getResources().getColor(R.color.blue_txt)
                }
        );

        MainActivity.navView.setItemIconTintList(colorStateList);
        MainActivity.navView.setItemTextColor(colorStateList);
        MainActivity.navView.setBackgroundColor(getResources().getColor(R.color.blue_background_light));
        MainActivity.container.setBackgroundColor(getResources().getColor(R.color.blue_background_light));

    }
    // endregion



    @Override
    public void initVariables() {
        // The presenter receives this fragment as its view, along with the hosting activity.
        presenter = new HomeFragmentPresenter(this, getActivity());
    }

    @Override
    public void isConnected() {
        // Sets the flag before the repaint so the theme methods pick the on icon.
        ROS.vpnOpened = true;
        checkVPNOpened();
    }

    @Override
    public void isDisconnected() {
        // Clears the flag before the repaint so the theme methods pick the off icon.
        ROS.vpnOpened = false;
        checkVPNOpened();
    }

    @Override
    public void handleError(Throwable e) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showError(Throwable e) {

    }

    @Override
    public void onResume() {
        // Only calls the superclass, so nothing is refreshed on resume.
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Without a view to update, the presenter's state poll must end.
        presenter.stopPolling();
        super.onDestroyView();
    }

}
