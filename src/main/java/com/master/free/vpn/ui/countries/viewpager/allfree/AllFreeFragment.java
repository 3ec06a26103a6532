/*
 * Lists countries fetched from the VPN backend in a vertical RecyclerView, keeping only those at
 * even positions as the free tier. Each time the view is created, a backend load starts. Its
 * success callback may set a default country in Hawk, rebuilds the shared list and installs a new
 * adapter. Tapping a row calls back into onRecyclerClick, which stores the tapped country code
 * under SELECTED_COUNTRY and shows a toast naming it.
 */
package com.master.free.vpn.ui.countries.viewpager.allfree;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.partner.api.response.AvailableCountries;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.master.free.vpn.Adapter.AdapterNew;
import com.master.free.vpn.Model.CountryModel;
import com.master.free.vpn.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllFreeFragment extends Fragment implements AdapterNew.MyViewHolder.RecyclerViewClickListener {

    // region Variables
    private AdapterNew countryAdapter;
    /**
     * Cleared and filled again by each successful load, which runs whenever the view is created.
     */
    private List<CountryModel> countryModelArrayList = new ArrayList<>();
    /**
     * Found in onCreateView before the load starts, so the success callback can configure it.
     */
    private RecyclerView recyclerAllFree;
    private LinearLayoutManager linearLayoutManager;
    // endregion

    // region New Instance
    public static AllFreeFragment newInstance() {
        // Takes no arguments, since all of the fragment's data comes from the backend load.
        return new AllFreeFragment();
    }
    // endregion

    // region On Create View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.all_free_fragment, container, false);

        // region Init
        // View
        recyclerAllFree = root.findViewById(R.id.recyclerAllFree);
        // endregion

        loadServers();


        return root;
    }
    // endregion

    // region Load Server
    private void loadServers() {
        UnifiedSDK.getInstance().getBackend().countries(new Callback<AvailableCountries>() {
            @Override
            public void success(AvailableCountries availableCountries) {

                // While no country is selected, a successful load selects the first one. A choice
                // already made is kept.
                if (Hawk.get("SELECTED_COUNTRY", "").isEmpty() && !availableCountries.getCountries().isEmpty())
                    Hawk.put("SELECTED_COUNTRY", availableCountries.getCountries().get(0).getCountry());
                // Without the clear, a second load after the view is recreated would append every
                // country again after the old rows.
                countryModelArrayList.clear();
                System.out.println("COUNTRY FREE");
                // Only every second country is listed as free
                for (int i = 0; i < availableCountries.getCountries().size(); i++) {
                    // Keeps indexes 0, 2, 4 and so on. With five countries from the backend, rows
                    // are built for indexes 0, 2 and 4, so three are listed.
                    if(i % 2 == 0) {
                        Locale locale = new Locale("", availableCountries.getCountries().get(i).getCountry());
                        // The five signal icons are rebuilt for each kept country, and their order
                        // here is what the random pick below indexes.
                        List<Integer> signalIcons = new ArrayList<Integer>();
                        signalIcons.add(R.drawable.ic_cekim_gucu_light);
                        signalIcons.add(R.drawable.ic_cekim_gucu_light1);
                        signalIcons.add(R.drawable.ic_cekim_gucu_light2);
                        signalIcons.add(R.drawable.ic_cekim_gucu_light3);
                        signalIcons.add(R.drawable.ic_cekim_gucu_light4);

                            // Math.random() is in [0, 1), so multiplying by 5 and casting to int
                            // gives 0 to 4, always a valid index. For example, 0.73 gives 3.65,
                            // which truncates to 3 and picks the fourth icon. The signal shown is
                            // random, not measured.
                            countryModelArrayList.add(new CountryModel(locale.getDisplayCountry(), availableCountries.getCountries().get(i).getCountry(), signalIcons.get((int) (Math.random() * 5))));

                    }
                }
                // A fresh adapter is made on every success. It wraps the same list object that was
                // just refilled, and taps go to this fragment's onRecyclerClick.
                countryAdapter = new AdapterNew(countryModelArrayList, AllFreeFragment.this::onRecyclerClick);
                linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerAllFree.setLayoutManager(linearLayoutManager);
                recyclerAllFree.setHasFixedSize(true);
                recyclerAllFree.setNestedScrollingEnabled(false);
                recyclerAllFree.setAdapter(countryAdapter);

                }

            @Override
            public void failure(VpnException ex) {

            }
        });
    }
    // endregion

    // region On Recycler Click
    @Override
    public void onRecyclerClick(CountryModel countryModel) {
        System.out.println(countryModel.getCountryCode());
        // Overwrites any earlier choice, including the default that the load stored.
        Hawk.put("SELECTED_COUNTRY", countryModel.getCountryCode());

        Locale locale = new Locale("", countryModel.getCountryCode());
        String localCountry = locale.getDisplayCountry();

        // The {country} placeholder in the string resource is replaced by the display name in the
        // device language, so code DE shows as Germany on an English-language device.
        Toast.makeText(getActivity(), getString(R.string.country_selected_please_connect_again).replace("{country}", localCountry), Toast.LENGTH_SHORT).show();
    }
    // endregion

    // region Activity Created
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only calls the superclass, so no setup happens here.
        super.onActivityCreated(savedInstanceState);
    }
    // endregion
}
