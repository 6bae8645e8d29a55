package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import pl.velvolin.R;
import pl.velvolin.activities.settings.BaseBackActivity;
import pl.velvolin.fragments.myaccount.LoginFragment;

/**
 * The sign-in screen; it closes with RESULT_OK once the user is signed in. A login that the
 * register or remind-password screen gives back fills the form.
 */
public class LoginActivity extends BaseBackActivity {
    public static final int REQUEST_LOGIN = 12330;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN);
    }

    @Override
    protected int getTitleResId() {
        return R.string.login;
    }

    @Override
    protected Fragment createFragment() {
        return LoginFragment.newInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("LOGIN") != null) {
            ((LoginFragment) getSupportFragmentManager().findFragmentById(android.R.id.content))
                    .setLogin(data.getStringExtra("LOGIN"));
        }
    }
}
