/*
 * Multi-photo picker with two tabs: a gallery grid and a list of the photos chosen so far. Both
 * tabs report changes through PhotoSelectionCallbacks. The activity forwards each change to the
 * other tab, keeps selectedPhotos as the shared list, and re-binds the tab strip so the
 * selected-count title updates. Done returns the selection as three parallel lists (photo objects,
 * content URIs and file paths); back and up finish without a result. Before the activity closes,
 * each ResettableFragment tab is reset.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import pl.norravia.android.app.pager.FragmentPagerAdapterBase;
import pl.velvolin.R;
import pl.velvolin.data.GalleryPhoto;
import pl.velvolin.fragments.PhotoGridFragment;
import pl.velvolin.fragments.photos.chooser.ResettableFragment;
import pl.velvolin.fragments.photos.chooser.SelectedPhotosFragment;
import pl.velvolin.interfaces.PhotoReceiver;
import pl.velvolin.interfaces.PhotoSelectionCallbacks;

public class MultiPhotoChooseActivity extends BaseActivity implements PhotoSelectionCallbacks {
	private static final String TAG = MultiPhotoChooseActivity.class.getSimpleName();
    
    // Fragment pager adapter
    private TabsAdapter pagerAdapter;

    // Fields
    private ArrayList<GalleryPhoto> selectedPhotos;
    /**
     * Maximum number of photos the grid tab may select. It is passed to PhotoGridFragment when the
     * adapter creates page 0.
     */
    private int photoLimit;
    
    // Views
    protected SmartTabLayout tabLayout;
    protected ViewPager viewPager;

	/**
	 * The limit travels under the "imageSize" key, and readIntentExtras reads it back under the
	 * same key.
	 */
	public static void start(Fragment fragment, ArrayList<GalleryPhoto> currentPhotos, int photoLimit) {
	    Intent i = new Intent(fragment.getActivity(), MultiPhotoChooseActivity.class);
	    i.putParcelableArrayListExtra("currentPhotos", currentPhotos);
	    i.putExtra("imageSize", photoLimit);
	    fragment.startActivityForResult(i, 12396);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_obs_tab);
		
		ActionBar actionBar = getSupportActionBar();	// Get the action bar
		actionBar.setDisplayHomeAsUpEnabled(true); // Show the up button
        actionBar.setTitle(R.string.image_selection);
        actionBar.setElevation(0);
        
        // Extras must be read before the adapter is built, because getItem passes selectedPhotos
        // and photoLimit to the tab fragments.
        readIntentExtras();
        
        pagerAdapter = new TabsAdapter(getSupportFragmentManager());
        
        tabLayout = (SmartTabLayout) findViewById(R.id.pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.pager);
        
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        
        // On restore, the list saved in onSaveInstanceState replaces the one taken from the
        // intent. This happens after the adapter has been set up.
        if (savedInstanceState != null) {
        	selectedPhotos = savedInstanceState.getParcelableArrayList("currentPhotosList");
        }
	}
    
    private void readIntentExtras() {
    	Intent intent = getIntent();
    	
    	if (intent.hasExtra("currentPhotos")) {
    		selectedPhotos = intent.getParcelableArrayListExtra("currentPhotos");
    	}
    	
    	// Read only when present; otherwise photoLimit keeps its field default of 0.
    	if (intent.hasExtra("imageSize")) {
    		photoLimit = intent.getIntExtra("imageSize", 8);
    	}
    }

    /**
     * Return the result array to the calling activity
     */
    private void returnResult() {
    	Intent resultIntent = new Intent();
    	ArrayList<Uri> imageUris = new ArrayList<>();
    	ArrayList<String> imagesPaths = new ArrayList<>();
    	
    	// The three result lists are filled in the same order, so index i refers to the same photo
    	// in each. For image id 42, the URI is EXTERNAL_CONTENT_URI followed by "/42".
    	for (GalleryPhoto photo: selectedPhotos) {
    		imageUris.add(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + photo.getImageId()));
    		imagesPaths.add(photo.getPath());
    	}
    	
    	resultIntent.putParcelableArrayListExtra("imageObject", selectedPhotos);
    	resultIntent.putParcelableArrayListExtra("imageUri", imageUris);
    	resultIntent.putStringArrayListExtra("imagePath", imagesPaths);
    	
    	// The result is set before notifyFragmentsAndFinish runs, so the tabs are reset and
    	// finish() then delivers RESULT_OK with this intent.
    	setResult(Activity.RESULT_OK, resultIntent);
    	notifyFragmentsAndFinish();
    }
    
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Re-binding the tab strip rebuilds the tab titles, so the selected-count title reflects
		// any change made while the activity was paused.
		refreshViewPager();
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putInt("imageSize", photoLimit);
    	// The selection is saved under "currentPhotosList", the key onCreate reads on restore.
    	outState.putParcelableArrayList("currentPhotosList", selectedPhotos);
    }
	
	@Override
	public void onBackPressed() {
		// super is not called, so leaving by back goes through the same tab reset as Done. No
		// result is set in this path.
		notifyFragmentsAndFinish();
	}
	
	private void notifyFragmentsAndFinish() {
		List<Fragment> fragments = pagerAdapter.getFragments();
    	
    	for (int i = 0; i < fragments.size(); i++) {
    		Fragment currentFragment = fragments.get(i);
    		// Only tabs that implement ResettableFragment are reset; other fragments are skipped.
    		if (currentFragment instanceof ResettableFragment) {
    			((ResettableFragment) currentFragment).reset();
    		}
    	}
    	
    	finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_chooser, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Up finishes directly, without resetting the tabs or setting a result.
		if (itemId == android.R.id.home) {
			finish();
		} else if (itemId == R.id.action_done) {
			returnResult();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * When an image is added by an inner fragment, it shall get re-sent here in order for other
	 * fragments to receive it.
	 * 
	 * @param tag	a fragment tag
	 * @param photo obtained image
	 */
	@Override
	public boolean onPhotoAdded(String tag, GalleryPhoto photo) {
		Log.d(TAG, "Image addition from Fragment: " + tag);
		PhotoReceiver receiver = findTabListener(tag);
		
		if (receiver != null) {
			// The tab that reported the change is not notified again; only the other tab is
			// updated.
			receiver.addPhoto(photo);
		}
		
		// The photo is appended to the shared list even if no other tab was found.
		// refreshViewPager then updates the "selected" tab title with the new count.
		selectedPhotos.add(photo);
		refreshViewPager();
		
		return true;
	}
	
	/**
	 * An image is removed, need to notify the fragments about it
	 * 
	 * @param tag	a fragment tag
	 * @param photo removed image
	 */
	@Override
	public boolean onPhotoRemoved(String tag, GalleryPhoto photo) {
		Log.d(TAG, "Image removal from Fragment: " + tag);
		PhotoReceiver receiver = findTabListener(tag);
		
		if (receiver != null) {
			receiver.removePhoto(photo);
		}
		
		// List.remove drops the first element that is equal to the photo.
		selectedPhotos.remove(photo);
		refreshViewPager();
		
		return true;
	}
	
	/**
	 * Finds the inner tab fragment implementing {@link PhotoReceiver} that should be told about
	 * a change made in the tab with the given tag.
	 * 
	 * @param tag Fragment tag
	 */
	private PhotoReceiver findTabListener(String tag) {
		// A change reported by the "all" tab goes to page 1, the selected-photos tab. Any other
		// tag, including null, goes to page 0, the grid.
		int position = "all".equals(tag) ? 1 : 0;
		Fragment fragmentAt = pagerAdapter.getFragment(position);
		// Returns null when that page has no fragment yet or the fragment does not implement
		// PhotoReceiver. Callers check for null.
		return (fragmentAt instanceof PhotoReceiver) ? ((PhotoReceiver) fragmentAt) : null;
	}
	
	private void refreshViewPager() {
    	// Setting the same ViewPager again makes SmartTabLayout rebuild its tabs, which calls
    	// getPageTitle and refreshes the selected count.
    	tabLayout.setViewPager(viewPager);
    }
	
	 /**
     * FragmentPagerAdapter implementation (utilizes getPageTitle() method)
     */
    class TabsAdapter extends FragmentPagerAdapterBase<Fragment> {

        /**
         * Default constructor
         * 
         * @param fm FragmentManager this class is bound to
         */
        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	
        	if (position == 0) {
        		// Page 0 is the gallery grid, limited to photoLimit selections. Every other
        		// position gets the selected-photos list.
        		return PhotoGridFragment.newInstance(selectedPhotos, photoLimit) ;
    		} else {
    			return SelectedPhotosFragment.newInstance(selectedPhotos);
    		}
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getCount() {
            // Fixed at two tabs: the grid and the selection. findTabListener and getPageTitle rely
            // on these two positions.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = "";
            switch (position) {
            case 0:
                title = MultiPhotoChooseActivity.this.getString(R.string.photo_tab_all);
                break;
            default:
                title = buildSelectedTitle();
                break;
            }
            return title;
        }
    }
     
    private String buildSelectedTitle() {
    	// The string resource is a format pattern that takes the count. With three photos
    	// selected, the count 3 is substituted into the tab title.
    	return String.format(getString(R.string.photo_tab_selected), selectedPhotos.size());
	}
}
