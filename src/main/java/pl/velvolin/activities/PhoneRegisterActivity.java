/*
 * Phone registration screen. It hosts RegisterFragment and can return the registered login to the
 * activity that started it.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import pl.norravia.android.helpers.ActivityResultHandler;
import pl.velvolin.R;
import pl.velvolin.fragments.myaccount.register.RegisterFragment;

/**
 * Activity for displaying registration form for users
 */
public class PhoneRegisterActivity extends RegisterActivity {
	public static void start(Activity activity) {
		activity.startActivityForResult(new Intent(activity, PhoneRegisterActivity.class), 12331);
	}
	
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results from activities started here are passed on to ActivityResultHandler after the
        // base class has handled them.
        ActivityResultHandler.handle(this, requestCode, resultCode, intent);
    }
	
	@Override
	protected int getTitleResId() {
		return R.string.register;
	}
	
	@Override
	protected Fragment createFragment() {
		return RegisterFragment.newInstance();
	}
	
	public void returnLogin(String login) {
		// The launching intent is reused as the result data, so any extras it carried go back
		// along with LOGIN.
		Intent data = getIntent();
		data.putExtra("LOGIN", login);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
