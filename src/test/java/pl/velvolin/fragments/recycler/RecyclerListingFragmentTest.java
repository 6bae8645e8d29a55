/*
 * Checks the recycler listing screen against the test backend. The ads endpoint is queried
 * directly to get the expected first page. The fragment is then attached to a bare activity, and
 * its adapter is polled until rows arrive. Scrolling to the last row must make the list fetch the
 * rest of the ads. Pressing the view-type control must switch to a grid whose position 0 is a
 * count header, which moves every ad down by one. Process state is cleared after each test, so
 * loaded pages cannot carry over into the next test.
 */
package pl.velvolin.fragments.recycler;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import pl.velvolin.AppRestart;
import pl.velvolin.Idle;
import pl.velvolin.R;
import pl.velvolin.TestBackend;
import pl.velvolin.data.listing.AdListWithNoResult;
import pl.velvolin.logic.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecyclerListingFragmentTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /**
     * Waits for at least the count rather than exactly it, so it also returns when more items than
     * asked for have already loaded.
     */
    private static void waitForItems(RecyclerView list, int count) throws InterruptedException {
        Idle.until(() -> list.getAdapter().getItemCount() >= count);
    }

    /** The title the adapter shows in the row at position. */
    @SuppressWarnings("unchecked")
    private static String titleAt(RecyclerView list, int position) {
        // Creates and binds a fresh holder instead of reading an attached child view, so it works
        // for positions that are not laid out on screen; the raw adapter type is why the cast is
        // unchecked.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.listing_ad_title)).getText().toString();
    }

    @Test
    public void showsTheFirstPageThenAppendsTheNextOne() throws Exception {
        AdListWithNoResult expected = ApiClient.getApi().getAds(new HashMap<String, String>());
        int total = expected.total_ads;
        // The test needs a second page; if the first response already held every ad, the scrolling
        // steps below would prove nothing.
        assertTrue(expected.ads.size() < total);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerListingFragment fragment = new RecyclerListingFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.listing_recycler);

        waitForItems(list, expected.ads.size());
        for (int i = 0; i < expected.ads.size(); i++) {
            assertEquals(expected.ads.get(i).title, titleAt(list, i));
        }

        // Bringing the last loaded row into view is what makes the fragment request the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Waits for the full total reported by the first response, so every remaining ad must have
        // been appended.
        waitForItems(list, total);
        assertEquals(total, list.getAdapter().getItemCount());

        fragment.getView().findViewById(R.id.listing_view_type).performClick();
        // Runs the main-thread work queued by the click, so the layout manager and adapter show
        // the switch before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // The one extra item is the header at position 0; for example, 40 ads give 41 items.
        assertEquals(total + 1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder header = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(header, 0);
        assertEquals(activity.getString(R.string.listing_ads_count, total),
                ((TextView) header.itemView).getText().toString());
        // Behind the header, the first ad of the first page now sits at position 1.
        assertEquals(expected.ads.get(0).title, titleAt(list, 1));
    }
}
