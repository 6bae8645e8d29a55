/*
 * Hosts the registration form in a BaseBackActivity and, when told that a password reset
 * succeeded, swaps the screen for a success message.
 */
package pl.velvolin.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import pl.velvolin.AppResources;
import pl.velvolin.activities.settings.BaseBackActivity;
import pl.velvolin.fragments.MessageFragment;
import pl.velvolin.fragments.MessageFragment.MessageFragmentListener;
import pl.velvolin.fragments.myaccount.register.RegisterFormFragment;

public class RegisterActivity extends BaseBackActivity implements MessageFragmentListener {
    public static void start(Context c) {
        c.startActivity(new Intent(c, RegisterActivity.class));
    }

    @Override
    protected int getTitleResId() {
        return AppResources.StringResources.register;
    }

    @Override
    protected Fragment createFragment() {
        return RegisterFormFragment.newInstance();
    }


    @Override
    public void onPasswordResetSuccess() {
        // replace the content with the password reset success message
        Fragment f = MessageFragment.newInstance(getString(AppResources.StringResources.reset_password_success_title), getString(AppResources.StringResources.reset_password_success_body));
        // The message replaces whatever fragment sits in the window's content view. Unlike the
        // reminder screen, no flag records this swap across recreation.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
    }
}
