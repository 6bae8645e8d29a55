/*
 * Shows one conversation in a ConversationFragment and routes both Back and Up to that fragment.
 * Three entry points fill the intent differently: startFromFragment passes a conversation id plus
 * an ad id, startFromActivity passes a conversation id plus an autologin value, and createIntent
 * passes only a conversation URL. onCreate picks the fragment factory from whichever extras are
 * present. The fragment reference is kept in a field, looked up again from the fragment manager on
 * recreation, so that onBackPressed can delegate to it.
 */
package pl.velvolin.activities.myadslists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import pl.velvolin.AppResources;
import pl.velvolin.activities.BaseActivity;

public class MyConversationActivity extends BaseActivity {

    /**
     * This is null when the intent had neither a conversation id nor a URL, or when nothing sits
     * in the content area after recreation. onBackPressed then falls back to the default
     * behaviour.
     */
    protected pl.velvolin.fragments.myaccount.ConversationFragment conversationFragment;

    /**
     * Starts activity from fragment
     * @param fragment       source fragment
     * @param adId           ad id
     * @param conversationId conversation id
     */
    public static void startFromFragment(Fragment fragment, String adId, String conversationId) {
        Intent intent = new Intent(fragment.getActivity(), MyConversationActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("ad_ID", adId);
        // The activity is started through the host activity rather than the fragment, so the
        // result for request code 29313 arrives at the activity's onActivityResult.
        fragment.getActivity().startActivityForResult(intent, 29313);
    }

    public static void startFromActivity(Activity activity, String conversationId, String autolog) {
        Intent intent = new Intent(activity, MyConversationActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("alog", autolog);
        activity.startActivityForResult(intent, 29313);
    }

    /**
     * Returns the intent without starting it, so the caller must launch it. Only the URL extra is
     * set, which makes onCreate take the newInstanceFromUrl branch.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, MyConversationActivity.class);
        intent.putExtra("conversationUrl", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar bar = getSupportActionBar();

        // Zero elevation removes the action bar's shadow.
        bar.setElevation(0f);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(AppResources.StringResources.conversation_conversation);

        Bundle bundle = getIntent().getExtras();

        // The else branch also runs on a first launch whose intent has no extras. In that case
        // findFragmentById finds nothing and the field stays null.
        if (bundle != null && savedInstanceState == null) {
            String id = bundle.getString("conversationId");
            String url = bundle.getString("conversationUrl");
            String autologin = bundle.getString("alog");
            // An id wins over a URL when both are present. With neither, no fragment is added and
            // the screen stays empty.
            if (id != null) {
                if (autologin != null) {
                    conversationFragment = pl.velvolin.fragments.myaccount.ConversationFragment.newInstance(id, autologin);
                } else {
                    conversationFragment = pl.velvolin.fragments.myaccount.ConversationFragment.newInstance(id);
                }
                // Adds the ad id to the arguments the factory already built, before the add
                // transaction runs. When the screen is opened through startFromActivity there is
                // no "ad_ID" extra, so null is stored.
                conversationFragment.getArguments().putString(pl.velvolin.fragments.myaccount.ConversationFragment.ARG_AD_ID, bundle.getString("ad_ID"));
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, conversationFragment).commit();
            } else if (url != null) {
                conversationFragment = pl.velvolin.fragments.myaccount.ConversationFragment.newInstanceFromUrl(url);
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, conversationFragment).commit();
            }

        } else {
            // After recreation the fragment restored into android.R.id.content is looked up again,
            // because the destroyed instance's field is lost.
            conversationFragment = (pl.velvolin.fragments.myaccount.ConversationFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so the fragment decides what happens. The method then
            // still returns the result of super.onOptionsItemSelected.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (conversationFragment != null) {
            // When a fragment is present, the default back behaviour is not called here, so
            // finishing the activity is left to handleBackPressed.
            conversationFragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
