/*
 * Turns a deep-link lookup response into the redirection object for that link, falling back to a
 * web redirection for the raw url. getInstance switches on the response type, parses the JSON
 * payload through RedirectionMapping into the data class that type expects, and hands the result
 * to the matching redirection constructor. A null response, a type with no case, and a payload
 * that fails to parse all end at the same WebRedirection. Every return builds a new object, so
 * whenever the method returns, its result is non-null.
 */
package pl.velvolin.data.deeplinking;

import pl.velvolin.data.deeplinking.data.DeepLinkingAdIdTitle;
import pl.velvolin.data.deeplinking.data.DeepLinkingAutologinData;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataAdIdAlog;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataAdListing;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataConversationIdAlog;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataUrl;
import pl.velvolin.data.deeplinking.data.DeepLinkingDataUserAd;
import pl.velvolin.data.deeplinking.data.DeepLinkingMessagesData;
import pl.velvolin.data.deeplinking.data.DeepLinkingUrl;
import pl.velvolin.data.deeplinking.data.DeepLinkingUrlAlog;
import pl.velvolin.data.deeplinking.redirections.ActivateMailRedirection;
import pl.velvolin.data.deeplinking.redirections.AdAbuseRedirection;
import pl.velvolin.data.deeplinking.redirections.AdActivateRedirection;
import pl.velvolin.data.deeplinking.redirections.AdAnswerRedirection;
import pl.velvolin.data.deeplinking.redirections.AdConfirmRedirection;
import pl.velvolin.data.deeplinking.redirections.AdContactRedirection;
import pl.velvolin.data.deeplinking.redirections.AdReactivateRedirection;
import pl.velvolin.data.deeplinking.redirections.AdRedirection;
import pl.velvolin.data.deeplinking.redirections.AdRefreshRedirection;
import pl.velvolin.data.deeplinking.redirections.AdRemoveRedirection;
import pl.velvolin.data.deeplinking.redirections.AdsListingRedirection;
import pl.velvolin.data.deeplinking.redirections.ChangeEmailRedirection;
import pl.velvolin.data.deeplinking.redirections.ChangePasswordRedirection;
import pl.velvolin.data.deeplinking.redirections.DeactivateAdRedirection;
import pl.velvolin.data.deeplinking.redirections.DeepLinkingRedirection;
import pl.velvolin.data.deeplinking.redirections.EditAdRedirection;
import pl.velvolin.data.deeplinking.redirections.MainRedirection;
import pl.velvolin.data.deeplinking.redirections.MultipayRedirection;
import pl.velvolin.data.deeplinking.redirections.MyAccountRedirection;
import pl.velvolin.data.deeplinking.redirections.MyAnswersRedirection;
import pl.velvolin.data.deeplinking.redirections.MyObservedRedirection;
import pl.velvolin.data.deeplinking.redirections.NewPaswordRedirection;
import pl.velvolin.data.deeplinking.redirections.PostAdRedirection;
import pl.velvolin.data.deeplinking.redirections.RegisterRedirection;
import pl.velvolin.data.deeplinking.redirections.UserAdsListingRedirection;
import pl.velvolin.data.deeplinking.redirections.WebRedirection;
import pl.velvolin.data.net.responses.DeepLinkingResponse;

public class RedirectionFactory{
	/**
	 * response may be null, and url is read only by the web fallback and by the ADS_USER case.
	 * Each case parses response.getData() itself, so the payload is parsed at most once per call,
	 * and only for types that need it.
	 */
	public static DeepLinkingRedirection getInstance(String url, DeepLinkingResponse response) {

		if (response != null) {
			try {
				// There is no default branch: any response type not listed here leaves the switch
				// and reaches the web fallback below.
				switch (response.getType()) {
					case AD: {
						// The payload is null for a JSON null (an ad that is gone).
						DeepLinkingDataUrl data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingDataUrl.class);
						return new AdRedirection(data);
					}
					// Cases such as MAIN never parse the payload, so even malformed data still
					// yields the in-app redirection instead of the web fallback.
					case MAIN: {
						return new MainRedirection();
					}
					case ADS_LISTING: {
						// A JSON null payload is not an error in any parsing case:
						// getDeepLinkingData returns null and the constructor receives null.
						DeepLinkingDataAdListing data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingDataAdListing.class);
						return new AdsListingRedirection(data);
					}
					case ADS_USER: {
						DeepLinkingDataUserAd data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingDataUserAd.class);
						// This is the only case that also passes the original url on to its
						// redirection.
						return new UserAdsListingRedirection(data, url);
					}
					case EDIT_AD: {
						DeepLinkingDataAdIdAlog data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingDataAdIdAlog.class);
						return new EditAdRedirection(data);
					}
					case POSTING_AD: {
						return new PostAdRedirection();
					}
					case CONTACT_AD: {
						DeepLinkingDataUrl data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingDataUrl.class);
						return new AdContactRedirection(data);
					}
					case ABUSE_AD: {
						DeepLinkingDataUrl data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingDataUrl.class);
						return new AdAbuseRedirection(data);
					}
					case AD_CONFIRM: {
						DeepLinkingDataAdIdAlog data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingDataAdIdAlog.class);
						return new AdConfirmRedirection(data);
					}
					// These stacked labels share one branch, so ACCOUNT_AD_REFRESH and AD_REFRESH
					// produce the same kind of redirection from the same payload class.
					case ACCOUNT_AD_REFRESH:
					case AD_REFRESH: {
						DeepLinkingDataAdIdAlog data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingDataAdIdAlog.class);
						return new AdRefreshRedirection(data);
					}
					case AD_REMOVE: {
						// Removal and deactivation parse DeepLinkingAdIdTitle, while the other ad
						// actions use DeepLinkingDataAdIdAlog.
						DeepLinkingAdIdTitle data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingAdIdTitle.class);
						return new AdRemoveRedirection(data);
					}
					case AD_ANSWER: {
						DeepLinkingDataConversationIdAlog data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingDataConversationIdAlog.class);
						return new AdAnswerRedirection(data);
					}
					case MY_ANSWERS: {
						DeepLinkingMessagesData data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingMessagesData.class);
						return new MyAnswersRedirection(data);
					}
					// This uses the same payload class and redirection as AD_CONFIRM, so the two
					// types behave alike.
					case ADDING_CONFIRM: {
						DeepLinkingDataAdIdAlog data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingDataAdIdAlog.class);
						return new AdConfirmRedirection(data);
					}
					case AD_ACTIVATE: {
						DeepLinkingDataAdIdAlog data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingDataAdIdAlog.class);
						return new AdActivateRedirection(data);
					}
					case ACTIVATE_REMOVED_AD: {
						DeepLinkingDataAdIdAlog data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingDataAdIdAlog.class);
						return new AdReactivateRedirection(data);
					}
					case DEACTIVATE_AD: {
						DeepLinkingAdIdTitle data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingAdIdTitle.class);
						return new DeactivateAdRedirection(data);
					}
					case MY_OBSERVED: {
						return new MyObservedRedirection();
					}
					case MULTIPAY: {
						DeepLinkingUrlAlog data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingUrlAlog.class);
						return new MultipayRedirection(data);
					}
					// ACCOUNT_MENU falls through to MY_ACCOUNT, so both open MyAccountRedirection.
					case ACCOUNT_MENU:
					case MY_ACCOUNT: {
						DeepLinkingAutologinData data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingAutologinData.class);
						return new MyAccountRedirection(data);
					}
					case ACCOUNT_PASSWORD:{
						return new NewPaswordRedirection();
					}

					case ACCOUNT_REGISTER: {
						// Registration, password change and email change parse a DeepLinkingUrl
						// payload rather than DeepLinkingDataUrl.
						DeepLinkingUrl data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingUrl.class);
						return new RegisterRedirection(data);
					}
					case ACCOUNT_SENDMAIL:{
						return new ActivateMailRedirection();
					}
					case ACCOUNT_CONFIRM_PASSWORD_CHANGE: {
						DeepLinkingUrl data = RedirectionMapping.getDeepLinkingData(response.getData(), DeepLinkingUrl.class);
						return new ChangePasswordRedirection(data);
					}
					case ACCOUNT_CHANGEEMAIL:{
						DeepLinkingUrl data = RedirectionMapping.getDeepLinkingData(response.getData(),DeepLinkingUrl.class);
						return new ChangeEmailRedirection(data);
					}
				}
			} catch (DeepLinkingDeserializeException e) {
				// A payload that fails to parse is only logged, and control drops out of the try
				// to the web fallback. For example, CONTACT_AD with data {"dataUrl":"x"} builds
				// AdContactRedirection. Data that is not JSON makes Jackson throw,
				// RedirectionMapping rethrows that as DeepLinkingDeserializeException, and the url
				// opens as a WebRedirection.
				e.printStackTrace();
			}
		}
		// This is reached when the response is null, the type has no case, or parsing failed.
		return new WebRedirection(url);
	}


}
