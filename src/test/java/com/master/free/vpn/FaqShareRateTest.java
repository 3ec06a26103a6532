/*
 * Drives three menu entries of MainActivity under Robolectric and checks the intents each click
 * starts. About us opens QuestionActivity, whose adapter must bind five question and answer pairs
 * in a fixed order and whose back arrow finishes it. Share app starts a chooser that wraps an
 * ACTION_SEND whose text contains the store link. Rate us first asks for a market: URI, then falls
 * back to the https page once only a browser resolves. Each test launches a fresh MainActivity
 * after AppTestSupport.reset and reads started intents one at a time from the ShadowApplication
 * queue.
 */
package com.master.free.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.master.free.vpn.ui.QuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FaqShareRateTest {

    /**
     * The https form of the listing, checked as part of the share text and as the exact fallback
     * URI of Rate us.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.master.free.vpn";

    private MainActivity activity;
    private ShadowApplication application;

    @Before
    public void setUp() {
        AppTestSupport.reset("DE");
        activity = AppTestSupport.launch();
        // getNextStartedActivity removes the intent it returns, so each click is followed by
        // exactly one read of this queue.
        application = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aboutUsListsTheQuestionsInOrderAndBackFinishes() {
        activity.findViewById(R.id.txtAboutUs).performClick();
        // Robolectric only records this intent; the activity is built by hand below from the same
        // intent so it sees the same extras.
        Intent started = application.getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), started.getComponent().getClassName());

        QuestionActivity faq = Robolectric.buildActivity(QuestionActivity.class, started).setup().get();
        AppTestSupport.idle(Duration.ofMillis(100));
        RecyclerView.Adapter adapter = ((RecyclerView) faq.findViewById(R.id.recyclerQuestions)).getAdapter();
        int[][] expected = {
                {R.string._1_why_do_i_need_a_vpn, R.string._1_description},
                {R.string._2_zen_vpn_is_safe, R.string._2_description},
                {R.string._3_how_to_use_zen_vpn, R.string._3_description},
                {R.string._4_how_to_switch_server_location, R.string._4_description},
                {R.string._5_how_can_i_close_zen_vpn, R.string._5_description}};
        assertEquals(5, adapter.getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // Each holder is created and bound directly, without layout or scrolling, so all five
            // rows are checked even if fewer would fit on screen; the RecyclerView serves as
            // parent and 0 as view type.
            RecyclerView.ViewHolder row = adapter.createViewHolder(faq.findViewById(R.id.recyclerQuestions), 0);
            adapter.bindViewHolder(row, i);
            // Column 0 is the title and column 1 the description, so for i = 2 the title must read
            // _3_how_to_use_zen_vpn.
            assertEquals(faq.getString(expected[i][0]),
                    ((TextView) row.itemView.findViewById(R.id.txtQuestionTitle)).getText().toString());
            assertEquals(faq.getString(expected[i][1]),
                    ((TextView) row.itemView.findViewById(R.id.txtQuestionDescription)).getText().toString());
        }

        faq.findViewById(R.id.imgArrowBack).performClick();
        // isFinishing only shows that finish() was called; Robolectric does not destroy the
        // activity here.
        assertTrue(faq.isFinishing());
    }

    @Test
    public void shareAppOffersTheStoreLink() {
        activity.findViewById(R.id.txtShareApp).performClick();

        Intent chooser = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT, so action and text are read
        // from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // contains, not equals, so the share text may carry other words around the link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));
    }

    @Test
    public void rateUsOpensTheStorePageInTheStoreAppOrElseOnTheWeb() {
        activity.findViewById(R.id.txtRateUs).performClick();
        Intent store = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With activity checking off, which is the default, Robolectric records an intent whether
        // or not anything resolves it, so this first click yields the market: URI as is.
        assertEquals("market://details?id=com.master.free.vpn", store.getDataString());

        // With no store app installed, only a browser answers.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "Browser"));
        // The filter takes VIEW on https with CATEGORY_DEFAULT, which implicit startActivity calls
        // require; market: is not added, so the store intent still finds no handler.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("browser", "Browser"), web);
        // From here startActivity throws ActivityNotFoundException for intents nothing resolves,
        // so the click below must end with the https page to pass.
        application.checkActivities(true);
        activity.findViewById(R.id.txtRateUs).performClick();
        assertEquals(STORE_PAGE, application.getNextStartedActivity().getDataString());
    }
}
