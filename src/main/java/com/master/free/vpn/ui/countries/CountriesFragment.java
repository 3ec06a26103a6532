/*
 * Builds the Countries screen as a ViewPager of two pages, the free list and then the premium
 * list. Once the TabLayout is linked to the pager, its tab titles come from the adapter's page
 * titles.
 */
package com.master.free.vpn.ui.countries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.master.free.vpn.R;
import com.master.free.vpn.ui.countries.viewpager.allfree.AllFreeFragment;
import com.master.free.vpn.ui.countries.viewpager.premium.PremiumFragment;

/**
 * The Countries destination: the free and the premium list as two tabs over a pager.
 */
public class CountriesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_countries, container, false);

        ViewPager viewPager = root.findViewById(R.id.viewPager);
        TabLayout tabLayout = root.findViewById(R.id.tabLayout);
        // The child fragment manager ties the pages to this fragment's lifecycle. With this
        // behaviour only the shown page is resumed, while the other stays at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the free list and any other position the premium one; the adapter
                // calls this only when it holds no fragment for that page yet.
                return position == 0 ? AllFreeFragment.newInstance() : PremiumFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.free : R.string.premium);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        return root;
    }
}
