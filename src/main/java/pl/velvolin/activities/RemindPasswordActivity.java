/*
 * Shows the password reminder form and, once a reset succeeds, a success message in the window's
 * content view. isSuccess is saved in the instance state so a recreated activity shows the message
 * again instead of the form, and activity results are forwarded to the form fragment.
 */
package pl.velvolin.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import pl.velvolin.AppResources;
import pl.velvolin.fragments.MessageFragment;
import pl.velvolin.fragments.MessageFragment.MessageFragmentListener;
import pl.velvolin.fragments.myaccount.RemindPasswordFragment;

public class RemindPasswordActivity extends BaseActivity implements MessageFragmentListener {
    protected RemindPasswordFragment reminderFragment;
    /**
     * Set once the success message is shown, and read back in onCreate after recreation.
     */
    protected boolean isSuccess = false;

    public static void start(Context c) {
        c.startActivity(new Intent(c, RemindPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppResources.StringResources.remind_password);

        // Only a fresh start adds the form; after recreation the fragment manager has already
        // restored the previous fragment.
        if(savedInstanceState == null) {
          showReminderFragment();
        } else {
          isSuccess = savedInstanceState.getBoolean("is_success");
        }

        if (isSuccess) {
          // Replaces the restored content with a new message fragment and sets isSuccess again, so
          // the flag survives further recreations.
          onPasswordResetSuccess();
        } else if (savedInstanceState != null) {
          // After recreation the restored form fragment is the one that sits in the content view.
          reminderFragment = (RemindPasswordFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    protected void showReminderFragment(){
        reminderFragment = RemindPasswordFragment.newInstance();
        // Added without a tag; onCreate finds it again by its container id.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, reminderFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_success", isSuccess);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when the success message was restored, and in that case results are not forwarded.
        if(reminderFragment != null){
            reminderFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPasswordResetSuccess() {
        // replace the content with the password reset success message
        Fragment f = MessageFragment.newInstance(getString(AppResources.StringResources.reset_password_success_title), getString(AppResources.StringResources.reset_password_success_body));
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
        isSuccess = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
