/*
 * Lists every country from the VPN backend in a vertical RecyclerView as the premium tab, gated by
 * the IS_PREMIUM_ACTIVE flag in Hawk. A load starts each time the view is created. Its success
 * callback may set a default SELECTED_COUNTRY, rebuilds the shared list and installs a new
 * adapter. With the flag set, rows show a random signal icon and a tap stores the country. Without
 * it, rows show a locked icon and a tap opens the purchase screen.
 */
package com.master.free.vpn.ui.countries.viewpager.premium;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.partner.api.response.AvailableCountries;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.master.free.vpn.Adapter.AdapterNewPremium;
import com.master.free.vpn.Model.CountryModel;
import com.master.free.vpn.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PremiumFragment extends Fragment implements AdapterNewPremium.MyViewHolder.RecyclerViewClickListener {

    // region Variables
    private AdapterNewPremium countryAdapter;
    /**
     * Cleared and filled again by each successful load, which runs whenever the view is created.
     */
    private List<CountryModel> countryModelArrayList = new ArrayList<>();
    /**
     * Found in onCreateView before loadServers runs, so the success callback can set its layout
     * manager and adapter.
     */
    private RecyclerView recyclerPremium;
    private LinearLayoutManager linearLayoutManager;
    // endregion

    // region New Instance
    public static PremiumFragment newInstance() {
        return new PremiumFragment();
    }
    // endregion

    // region On Create View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.premium_fragment, container, false);
        Log.d("PREMIUM", "^^");
        // region Init
        // View
        recyclerPremium = root.findViewById(R.id.recyclerPremium);

        // endregion

        loadServers();

        return root;
    }
    // endregion

    // region Load Servers
    private void loadServers() {

        UnifiedSDK.getInstance().getBackend().countries(new Callback<AvailableCountries>() {
            @Override
            public void success(AvailableCountries availableCountries) {
                // This runs for non-premium users too. Like the free tab's load, it picks the first
                // country only while none is selected, and keeps a choice already made.
                if (Hawk.get("SELECTED_COUNTRY", "").isEmpty() && !availableCountries.getCountries().isEmpty())
                    Hawk.put("SELECTED_COUNTRY", availableCountries.getCountries().get(0).getCountry());
                // Without the clear, a reload after the view is recreated would append every
                // country again after the old rows.
                countryModelArrayList.clear();
                System.out.println("COUNTRY PREMIUM");
                Log.d("PREMIUM", availableCountries.toString());
                // No index is skipped here, unlike the free tab, so a country at an even index is
                // listed in both tabs.
                for (int i = 0; i < availableCountries.getCountries().size(); i++) {

                    Locale locale = new Locale("", availableCountries.getCountries().get(i).getCountry());
                    List<Integer> signalIcons = new ArrayList<Integer>();
                    signalIcons.add(R.drawable.ic_cekim_gucu_light);
                    signalIcons.add(R.drawable.ic_cekim_gucu_light1);
                    signalIcons.add(R.drawable.ic_cekim_gucu_light2);
                    signalIcons.add(R.drawable.ic_cekim_gucu_light3);
                    signalIcons.add(R.drawable.ic_cekim_gucu_light4);

                    // Non-premium users see a locked icon instead of the signal strength
                    if (Hawk.get("IS_PREMIUM_ACTIVE", false)) {

                        // The flag is read again for each row and defaults to false when unset.
                        // The icon index is 0 to 4 because the int cast truncates Math.random() *
                        // 5; for example, 0.2 gives 1.0 and picks the second icon.
                        countryModelArrayList.add(new CountryModel(locale.getDisplayCountry(), availableCountries.getCountries().get(i).getCountry(), signalIcons.get((int) (Math.random() * 5))));
                    } else {

                        // The name and code are still filled in, so a locked row still shows which
                        // country it is.
                        countryModelArrayList.add(new CountryModel(locale.getDisplayCountry(), availableCountries.getCountries().get(i).getCountry(), R.drawable.ic_key_off_light));
                    }


                }
                // A new adapter is built around the refilled list on each success, with taps
                // routed to onRecyclerClick.
                countryAdapter = new AdapterNewPremium(countryModelArrayList, PremiumFragment.this::onRecyclerClick);
                linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerPremium.setLayoutManager(linearLayoutManager);
                recyclerPremium.setHasFixedSize(true);
                recyclerPremium.setNestedScrollingEnabled(false);
                recyclerPremium.setAdapter(countryAdapter);

            }

            @Override
            public void failure(VpnException e) {
                // String.valueOf turns a null message into the text null, so the log call always
                // gets a string. The list and recycler keep whatever they held before.
                Log.d("PREMIUM", String.valueOf(e.getLocalizedMessage()));
            }
        });

    }
    // endregion

    // region On Recycler Click
    @Override
    public void onRecyclerClick(CountryModel countryModel) {

        // Premium is checked again at tap time rather than taken from the icon chosen at load
        // time, so the flag's current value decides.
        if (Hawk.get("IS_PREMIUM_ACTIVE", false)) {
            System.out.println(countryModel.getCountryCode());
            Hawk.put("SELECTED_COUNTRY", countryModel.getCountryCode());
            Locale locale = new Locale("", countryModel.getCountryCode());
            String localCountry = locale.getDisplayCountry();
            // Unlike the free tab, the message is built here by appending fixed text to the
            // display name rather than from a string resource.
            Toast.makeText(getActivity(), localCountry + " seçildi. Lütfen tekrar bağlanınız.", Toast.LENGTH_SHORT).show();

        } else {

            // For non-premium users the selection is left unchanged, and the activity's navigation
            // host moves to the purchase screen.
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_navigation_countries_to_navigation_buy);

        }
    }
    // endregion

    // region Activity Created
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only calls the superclass.
        super.onActivityCreated(savedInstanceState);
    }
    // endregion
}
