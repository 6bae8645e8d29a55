/*
 * loadMoreAds asks for the next page; the other two callbacks report what that request brought.
 */
package pl.velvolin.interfaces;

/**
 * The ad pager's side of the next-page loading.
 */
public interface AdEndListener {

    void loadMoreAds();

    /**
     * The loaded list grew.
     */
    void onAdsRefreshed();

    /**
     * A page load ended, with or without new ads.
     */
    void onLoadingFinished();
}
