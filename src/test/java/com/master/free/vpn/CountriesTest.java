/*
 * Tests the Countries screen with five backend countries. openTab launches the app, switches to
 * the Countries destination and a pager tab, and returns that tab's list. The helpers read a
 * laid-out row's name and the resource its icon was made from. The tests cover the free tab's
 * contents and selection, the locked premium tab's route to the buy screen and back, and selection
 * when premium is active.
 */
package com.master.free.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountriesTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.reset("DE", "FR", "GB", "NL", "US");
    }

    private RecyclerView openTab(int tab, int recyclerId) {
        activity = AppTestSupport.launch();
        activity.findViewById(R.id.navigation_countries).performClick();
        AppTestSupport.idle(Duration.ZERO);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        // The pager jumps without animation; this 100 ms idle lets the page's fragment attach and
        // lay out its list.
        AppTestSupport.idle(Duration.ofMillis(100));
        return activity.findViewById(recyclerId);
    }

    private static View row(RecyclerView recycler, int position) {
        // Only rows that have been laid out have a view holder; for any other position the lookup
        // returns null.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView recycler, int position) {
        return ((TextView) row(recycler, position).findViewById(R.id.txtCountryName)).getText().toString();
    }

    private static int icon(RecyclerView recycler, int position) {
        ImageView image = row(recycler, position).findViewById(R.id.imgSignal);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void freeTabListsEveryOtherCountryAndStoresTheTappedOne() {
        RecyclerView free = openTab(0, R.id.recyclerAllFree);

        // Of DE, FR, GB, NL and US, the free tab shows three: the first, third and fifth. Opening
        // it with nothing stored makes DE the selected country.
        assertEquals(3, free.getAdapter().getItemCount());
        assertEquals("Germany", name(free, 0));
        assertEquals("United Kingdom", name(free, 1));
        assertEquals("United States", name(free, 2));
        assertEquals("DE", Hawk.get("SELECTED_COUNTRY"));

        row(free, 1).performClick();
        assertEquals("GB", Hawk.get("SELECTED_COUNTRY"));
        assertEquals("United Kingdom selected. Please connect again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedPremiumTabSendsATapToTheBuyScreenAndBackShowsTheSameLists() {
        Hawk.put("SELECTED_COUNTRY", "GB");
        RecyclerView premium = openTab(1, R.id.recyclerPremium);

        assertEquals(5, premium.getAdapter().getItemCount());
        assertEquals("Netherlands", name(premium, 3));
        for (int i = 0; i < 5; i++) {
            // Without premium, all five rows show the locked key icon.
            assertEquals(R.drawable.ic_key_off_light, icon(premium, i));
        }

        row(premium, 3).performClick();
        AppTestSupport.idle(Duration.ZERO);
        assertEquals(R.id.navigation_buy, AppTestSupport.destination(activity));

        // Back returns to Countries, where both lists are looked up again and must show the same
        // counts; the tap on a locked row must not have changed the stored selection.
        activity.onBackPressed();
        AppTestSupport.idle(Duration.ofMillis(100));
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.recyclerPremium)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerAllFree)).getAdapter().getItemCount());
        assertEquals("GB", Hawk.get("SELECTED_COUNTRY"));
    }

    @Test
    public void unlockedPremiumTabStoresTheTappedCountry() {
        Hawk.put("IS_PREMIUM_ACTIVE", true);
        RecyclerView premium = openTab(1, R.id.recyclerPremium);

        // With IS_PREMIUM_ACTIVE set before launch, the Netherlands row loses the locked icon, and
        // a tap selects it without leaving Countries.
        assertNotEquals(R.drawable.ic_key_off_light, icon(premium, 3));
        row(premium, 3).performClick();
        assertEquals("NL", Hawk.get("SELECTED_COUNTRY"));
        assertEquals(R.id.navigation_countries, AppTestSupport.destination(activity));
    }
}
