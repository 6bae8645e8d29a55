/*
 * Makes the deep-link fragment by handing a new instance and the url to the inherited withUrl and
 * returning its result.
 */
package pl.norravia.fragments;

import pl.velvolin.fragments.DeepLinkingFragment;

public class DeepLinkFragment extends DeepLinkingFragment {

    public static DeepLinkFragment newInstance(String url) {
        return withUrl(new DeepLinkFragment(), url);
    }
}
