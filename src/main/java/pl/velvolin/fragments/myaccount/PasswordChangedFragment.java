/*
 * Reuses the e-mail change confirmation screen; only the factory differs, and it hands the link to
 * this subclass through withUrl.
 */
package pl.velvolin.fragments.myaccount;

/**
 * Opens the confirmation link of a password change on the server and shows its answer.
 */
public class PasswordChangedFragment extends EmailChangedFragment {

    public static PasswordChangedFragment newInstance(String url) {
        return withUrl(new PasswordChangedFragment(), url);
    }
}
