/*
 * Turns a listing url and an optional user id into a parameter map, stored as the fragment's
 * arguments under ARG_PARAMS.
 */
package pl.velvolin.fragments.recycler;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;

/**
 * The listing of one seller's ads, given as the listing url the server names for them.
 */
public class UserAdsFragment extends RecyclerListingFragment {

    public static UserAdsFragment newInstance(String url) {
        return newInstance(url, null);
    }

    /**
     * userId, when given, wins over the url's own user.
     */
    public static UserAdsFragment newInstance(String url, String userId) {
        HashMap<String, String> params = new HashMap<>();
        if (url != null) {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                // The json parameter is dropped, and every other name keeps its first value, so
                // "?user_id=5&json=1&page=2" gives {user_id=5, page=2}.
                if (!name.equals("json")) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
        }
        // With userId "7", that map becomes {user_id=7, page=2}; with a null url it is just
        // {user_id=7}.
        if (userId != null) {
            params.put("user_id", userId);
        }
        UserAdsFragment fragment = new UserAdsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }
}
