/*
 * Shared base for redirections that carry data. It keeps the deep-link data in a protected field
 * and, at construction, copies the link's user id and e-mail into UserSession. Just building a
 * redirection therefore changes the session, even if redirect is never called. Subclasses narrow
 * getData with a cast that matches their constructor parameter.
 */
package pl.velvolin.data.deeplinking.redirections;

import org.apache.commons.lang3.StringUtils;

import pl.norravia.android.util.text.TextHelper;
import pl.velvolin.data.deeplinking.data.DeepLinkingData;
import pl.velvolin.helpers.managers.UserSession;
import pl.velvolin.logic.CategoryTreeStore;

public abstract class DeepLinkingBase implements DeepLinkingRedirection {

    protected DeepLinkingData data;

    public DeepLinkingBase(DeepLinkingData data) {
        this.data = data;
        this.setUserData(this.data);
    }

    // Stores the user id and e-mail carried by the deep link in the session.
    private void setUserData(DeepLinkingData data) {
        if (data != null) {
            // A non-empty user id also marks the category tree store as logged in. An e-mail on
            // its own does not do this.
            if (StringUtils.isNotEmpty(data.getUserId())) {
                UserSession.setUserId(data.getUserId());
                CategoryTreeStore.setUserLoggedIn(true);
            }
            String email = data.getUserEmail();
            // A null or empty e-mail leaves the stored one unchanged; any other e-mail is
            // sanitised before it is stored.
            if (StringUtils.isNotEmpty(email)) {
                UserSession.setUserEmail(TextHelper.sanitize(email));
            }
        }
    }

    public DeepLinkingData getData() {
        return data;
    }
}
