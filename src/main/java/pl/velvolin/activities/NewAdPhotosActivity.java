/*
 * Pages through the photos of a new advert. The user can remove, rotate, reorder or promote a
 * photo to main, and the edited list goes back to the caller on back or up. photos is the ordered
 * model shared with the pager adapter. photosByPath indexes the same objects by local path, so
 * upload broadcasts and deletion callbacks can find a photo without knowing its position. Each
 * reorder or removal rebuilds the adapter from the changed list. Button states follow the current
 * photo's upload state and whether it is first.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;

import pl.norravia.android.util.ActionBroadcastReceiver;
import pl.velvolin.R;
import pl.velvolin.adapters.photos.preview.PhotoListAdapter;
import pl.velvolin.android.views.indicator.PageIndicator;
import pl.velvolin.data.NewAdvertPhoto;
import pl.velvolin.fragments.postad.dialogs.DeleteErrorDialog;
import pl.velvolin.fragments.postad.dialogs.DeletePhotoDialog;

public class NewAdPhotosActivity extends BaseActivity implements DeletePhotoDialog.DeletePhotoDialogListener {
    protected UploadedPhotoReceiver receiver;
    
	private Button   removeButton;
	private Button   rotateButton;
	private Button   moveLeftButton;
	private Button   moveRightButton;
	private Button   setAsMainButton;
	private ViewGroup movePanel;
	private ViewPager  viewPager;
	private PageIndicator pageIndicator;
	private ArrayList<NewAdvertPhoto> photos;
	private HashMap<String, NewAdvertPhoto> photosByPath;
    private PhotoListAdapter pagerAdapter;
	/**
	 * Page shown when the activity starts. It is kept in step by the page listener and saved for
	 * restore.
	 */
	private int currentPosition;
	
	public static void start(Fragment fragment, ArrayList<NewAdvertPhoto> advertPhotos, int startingPosition) {
	    Intent i = new Intent(fragment.getActivity(), NewAdPhotosActivity.class);
	    i.putParcelableArrayListExtra("extras_key_advert_photos", advertPhotos);
	    i.putExtra("extras_key_starting_position", startingPosition);
	    fragment.startActivityForResult(i, 8000);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ad_photos);
        
        viewPager         = (ViewPager) findViewById(R.id.pager);
        pageIndicator     = (PageIndicator) findViewById(R.id.circleIndicator);
        viewPager.setPageMargin(30);
        
        removeButton      = (Button) findViewById(R.id.remove);
        rotateButton      = (Button) findViewById(R.id.rotate);
        moveLeftButton    = (Button) findViewById(R.id.move_left);
        moveRightButton   = (Button) findViewById(R.id.move_right);
        setAsMainButton   = (Button) findViewById(R.id.set_as_main);
        movePanel         = (ViewGroup) findViewById(R.id.movePanel);

        removeButton.setOnClickListener(clickListener);
        rotateButton.setOnClickListener(clickListener);
        setAsMainButton.setOnClickListener(clickListener);
        moveLeftButton.setOnClickListener(clickListener);
        moveRightButton.setOnClickListener(clickListener);
        
        if (savedInstanceState == null) {
        	Bundle bundle = getIntent().getExtras();
        	
        	if (bundle != null) {
        		photos           = bundle.getParcelableArrayList("extras_key_advert_photos");
        		currentPosition  = bundle.getInt("extras_key_starting_position");
        	}
        	
        	pagerAdapter = new PhotoListAdapter(getSupportFragmentManager(), photos);
        	viewPager.setAdapter(pagerAdapter);
        	// The current item is set in a posted runnable, which runs after the pager has
        	// attached the new adapter.
        	viewPager.post(new Runnable() {
				@Override
				public void run() {
					viewPager.setCurrentItem(currentPosition);
				}
        	});
        } else {
        	photos = savedInstanceState.getParcelableArrayList("key_advert_photos");
        	pagerAdapter = new PhotoListAdapter(getSupportFragmentManager(), photos);
        	viewPager.setAdapter(pagerAdapter);
        	currentPosition = savedInstanceState.getInt("key_current_position");
        }
        
        // Must run after photos is loaded. Upload broadcasts and removals find photos through this
        // map. Photos sharing a local path keep only the first one here.
        indexPhotosByPath();
        
    	ActionBar actionBar = getSupportActionBar();	// Get the action bar
    	actionBar.setTitle(R.string.new_ad_photos);
		actionBar.setDisplayHomeAsUpEnabled(true); // Show the up button
		
		pageIndicator.setOnPageChangeListener(pageChangeListener);
		pageIndicator.setViewPager(viewPager);
		
    	updateCurrentPage();
    }	
    
    private void indexPhotosByPath() {
    	photosByPath = new HashMap<>();
    	
    	for (NewAdvertPhoto photo: photos) {
    		if (!photosByPath.containsKey(photo.getLocalPath())) {
    			photosByPath.put(photo.getLocalPath(), photo);
    		}
    	}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	
    	outState.putParcelableArrayList("key_advert_photos", photos);
    	outState.putInt("key_current_position", currentPosition);
    }
    
    
    /**
     * Click method event, handles remove, set-as-main, rotate and move buttons
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            
            if (viewId == R.id.remove) {
            	// Every action works on the page the pager is currently showing, read at click
            	// time.
            	removePhoto(viewPager.getCurrentItem());
            } else if (viewId == R.id.set_as_main) {
            	moveToFirst(viewPager.getCurrentItem());
            	updateCurrentPage();
            } else if (viewId == R.id.rotate) {
            	rotatePhoto(viewPager.getCurrentItem());
            } else if (viewId == R.id.move_left) {
            	movePhoto(viewPager.getCurrentItem(), -1);
            } else if (viewId == R.id.move_right) {
            	movePhoto(viewPager.getCurrentItem(), 1);
            }
        }
    };
    
    private void removePhoto(int position) {
    	// Disabled at once to stop repeat taps. onPhotoDeleteFailed or the next button update
    	// turns it back on.
    	removeButton.setEnabled(false);
    	NewAdvertPhoto photoToRemove = photos.get(position);
    	
    	// A photo already on the server needs the confirmation dialog, which reports back through
    	// onPhotoDeleted or onPhotoDeleteFailed. A photo that is not sent and not uploading is
    	// dropped locally. A photo still uploading is left in place, with the button disabled.
    	if (photoToRemove.isSent()) {
    		DeletePhotoDialog.newInstance(photoToRemove).show(getSupportFragmentManager(), "delete_dialog");
    	} else if (!photoToRemove.isUploading()) {
    		removePhotoByPath(photoToRemove.getLocalPath());
    	}
    }
    
    public void updateCurrentPage() {
    	updateButtonStates(viewPager.getCurrentItem());
    }

    private void updateButtonStates(int position) {
    	NewAdvertPhoto photo = photos.get(position);
    	
    	// Not yet sent and no error means the upload is still pending, so remove, rotate and
    	// set-as-main stay disabled. Only the label shows whether this is already the main photo.
    	if (!photo.isSent() && !photo.isErrorOccurred()) {
    		removeButton.setEnabled(false);
    		rotateButton.setEnabled(false);
    		setAsMainButton.setEnabled(false);
    		
    		if (position == 0) {
        		setAsMainButton.setText(R.string.photos_main_photo);
        	} else {
        		setAsMainButton.setText(R.string.photos_set_as_main);
        	}
        } else {
    		removeButton.setEnabled(true);
    		rotateButton.setEnabled(true);
    		
    		// The first photo is already the main one, so set-as-main is disabled for it.
    		if (position == 0) {
        		setAsMainButton.setEnabled(false);
        		setAsMainButton.setText(R.string.photos_main_photo);
        	} else {
        		setAsMainButton.setEnabled(true);
        		setAsMainButton.setText(R.string.photos_set_as_main);
        		// 0.2f * 255 = 51.0, which casts to an alpha of 51: a translucent white behind the
        		// move panel.
        		int argb = Color.argb((int)(0.2f * 255), 255, 255, 255);
        		movePanel.setBackgroundColor(argb);
        	}
        }
    }
    
    @Override
	public void onResume() {
	    super.onResume();
	    // A new receiver is registered on every resume and unregistered on every pause, so
	    // broadcasts are handled only while the activity is in the foreground.
	    receiver = new UploadedPhotoReceiver();
	    receiver.register(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    receiver.unregister(this);
	}
	
	class UploadedPhotoReceiver extends ActionBroadcastReceiver {
		public UploadedPhotoReceiver() {
			super("photo_uploaded_broadcast");
		}

		@Override
		public void onBroadcast(Context context, Intent intent) {
			NewAdvertPhoto uploadedPhoto = intent.getParcelableExtra("photo_uploaded");
			
			// The photo is matched by local path, and the fields are copied onto the instance held
			// in photos. The broadcast's own copy is not inserted. A path that is not in the map
			// is ignored.
			NewAdvertPhoto modelPhoto = photosByPath.get(uploadedPhoto.getLocalPath());
			
			if (modelPhoto != null) {
				modelPhoto.setIsSent(true);
				modelPhoto.setRiakId(uploadedPhoto.getRiakId());
				modelPhoto.setServerSlot(uploadedPhoto.getServerSlot());
				modelPhoto.setIsUploading(uploadedPhoto.isUploading());
				updateCurrentPage();
			}
		}		
	}
    
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                updateButtonStates(position);
            };
            
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Fades the panel background in as the user scrolls away from the first page. A
                // positionOffset of 0.5 gives an alpha of 25, and a full page gives 51, the alpha
                // used when a non-first page is settled.
                if (position == 0 || pagerAdapter.getCount() < 2) {
                	int argb = Color.argb((int)(51.0F * positionOffset), 255, 255, 255);
                	movePanel.setBackgroundColor(argb);
                }
            };
    };

	@Override
	public void onBackPressed() {
		setResultPhotos();
		super.onBackPressed();
	}

	/**
	 * The whole list goes back in its current order and rotation, under the same key the caller
	 * used to send it.
	 */
	private void setResultPhotos() {
		Intent data = new Intent();
		data.putParcelableArrayListExtra("extras_key_advert_photos", photos);
		setResult(Activity.RESULT_OK, data);
	}
	
	private void rotatePhoto(int position) {
		NewAdvertPhoto photoToRotate = photos.get(position);
		photoToRotate.rotateRight90Degrees();
		// The page fragment is updated in place, so rotation does not rebuild the adapter.
		pagerAdapter.getFragment(position).updatePhoto(photoToRotate);
	}
	
	private void moveToFirst(int position) {
		// Moves the photo to the front and shifts the others right. For [A, B, C] at position 2,
		// the result is [C, A, B].
		NewAdvertPhoto photoToMove = photos.remove(position);
		photos.add(0, photoToMove);
		
		pagerAdapter = new PhotoListAdapter(getSupportFragmentManager(), photos);
    	// A new adapter is built because the pages are tied to positions in the list, and those
    	// positions have all changed.
    	viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Swaps the photo with its neighbour on that side; at either end nothing moves.
	 */
	private void movePhoto(int position, int step) {
		int target = position + step;
		if (target < 0 || target >= photos.size()) {
			return;
		}
		// Removing and then inserting at the target index swaps neighbours. For [A, B, C],
		// position 1 with step -1 gives [B, A, C]; with step +1 it gives [A, C, B].
		photos.add(target, photos.remove(position));
		pagerAdapter = new PhotoListAdapter(getSupportFragmentManager(), photos);
		viewPager.setAdapter(pagerAdapter);
		// Keeps the moved photo on screen after the adapter is replaced.
		viewPager.setCurrentItem(target);
		updateCurrentPage();
	}

	@Override
	public void onPhotoDeleted(String photoPath) {
		removePhotoByPath(photoPath);
	}
	
	private void removePhotoByPath(String photoPath) {
		// indexOf finds the first list element equal to the photo mapped to this path.
		NewAdvertPhoto toRemove = photosByPath.get(photoPath);
		final int index = photos.indexOf(toRemove);
		photos.remove(index);
		// A remaining photo with the same path takes its place in the map.
		indexPhotosByPath();
		
		// When the last photo is removed, the empty list is returned and the screen closes.
		if (photos.isEmpty()) {
			pagerAdapter.notifyDataSetChanged();
			setResultPhotos();
			finish();
		} else {
			pagerAdapter = new PhotoListAdapter(getSupportFragmentManager(), photos);
	    	viewPager.setAdapter(pagerAdapter);
	    	
	    	// The pager moves to the photo before the removed one. Removing index 3 shows page 2;
	    	// removing index 0 leaves the pager at the start.
	    	if (index > 0) {
	    		viewPager.post(new Runnable() {
    				@Override
    				public void run() {
    					viewPager.setCurrentItem(index - 1);
    				}
	        	});
	    	}
	    	
	    	updateCurrentPage();
		}
	}
	
	@Override
	public void onPhotoDeleteFailed(String photoPath) {
		DeleteErrorDialog.newInstance().show(getSupportFragmentManager(), "delete_error_dialog");
		// Turns the button back on, since removePhoto disabled it before showing the dialog.
		removeButton.setEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		if (item.getItemId() == android.R.id.home) {
			// Up goes through onBackPressed, so the result list is set the same way as on back.
			onBackPressed();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
