/*
 * Phone variant of the password reminder. It supplies PhoneRemindPasswordFragment as the reminder
 * and can return a login to the caller.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import pl.velvolin.fragments.myaccount.PhoneRemindPasswordFragment;

public class PhoneRemindPasswordActivity extends RemindPasswordActivity {
    @Override
    protected void showReminderFragment() {
        // The inherited reminderFragment field is assigned before the fragment is added to the
        // root content view.
        reminderFragment = PhoneRemindPasswordFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                reminderFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
    }
    
	/**
	 * The launching intent is reused as the result, with LOGIN added.
	 */
	public void returnLogin(String login) {
		Intent data = getIntent();
		data.putExtra("LOGIN", login);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
    
}
