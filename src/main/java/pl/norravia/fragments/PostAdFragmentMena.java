/*
 * Its Builder fills a PostAdFragmentMena with the base builder's arguments, and onParametersReady
 * forwards to the form's onParametersLoaded.
 */
package pl.norravia.fragments;

import pl.velvolin.fragments.postad.PostAdFormFragment;

/**
 * The post-ad form under this app's names.
 */
public class PostAdFragmentMena extends PostAdFormFragment {

    public static class Builder extends PostAdFormFragment.Builder {
        @Override
        public PostAdFragmentMena build() {
            return fill(new PostAdFragmentMena());
        }
    }

    /**
     * A public entry point that adds nothing to onParametersLoaded.
     */
    public void onParametersReady() {
        onParametersLoaded();
    }

    /**
     * The permissions asked for (accounts, SMS) were answered; the form needs nothing more from
     * them.
     */
    public void onPermissionsResult() {
    }
}
