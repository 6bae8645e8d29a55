package pl.velvolin.fragments.recycler;

import java.util.HashMap;

import pl.velvolin.data.listing.AdList;
import pl.velvolin.logic.ApiClient;

/**
 * The ads the user observes, on one page.
 */
public class ObservedAdsFragment extends RecyclerListingFragment {

    @Override
    protected AdList loadAds(HashMap<String, String> query) {
        return ApiClient.getApi().getObservedAdList();
    }
}
