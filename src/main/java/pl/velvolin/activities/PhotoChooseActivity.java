/*
 * Single-photo picker. It hosts PhotoGridFragment with a limit of 1, and the first photo the grid
 * adds is returned to the caller right away as a photo object, a file path and a content URI. Up
 * and back finish without a result. Removals are acknowledged and otherwise ignored.
 */
package pl.velvolin.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import java.util.ArrayList;

import pl.velvolin.R;
import pl.velvolin.data.GalleryPhoto;
import pl.velvolin.fragments.PhotoGridFragment;
import pl.velvolin.fragments.photos.chooser.BasePhotoFragment;
import pl.velvolin.interfaces.PhotoSelectionCallbacks;

public class PhotoChooseActivity extends BaseActivity implements PhotoSelectionCallbacks {
    // Fields
    private BasePhotoFragment fragment;
    private ArrayList<GalleryPhoto> selectedPhotos;
    
    public static void start(Activity activity, ArrayList<GalleryPhoto> currentPhotos) {
    	Intent i = new Intent(activity, PhotoChooseActivity.class);
        i.putParcelableArrayListExtra("currentPhotos", currentPhotos);
        activity.startActivityForResult(i, 12395);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_content);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show the up button
        
        Intent intent = getIntent();
    	
    	// The photos passed in are handed to the grid so it can show the current selection.
    	if (intent.hasExtra("currentPhotos")) {
    		selectedPhotos = intent.getParcelableArrayListExtra("currentPhotos");
    	}
        
        // On restore, the fragment manager has already recreated the grid, so the existing one is
        // looked up instead of a duplicate being added.
        if (savedInstanceState == null) {
        	addFragment();
        } else {
	        fragment = (PhotoGridFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
	}
	
	private void addFragment() {
		// A limit of 1 makes the grid a single-choice picker.
		fragment = PhotoGridFragment.newInstance(selectedPhotos, 1);
	    getSupportFragmentManager().beginTransaction()
	        .add(R.id.container, fragment)
	        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
	        .commit();
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	getSupportFragmentManager().saveFragmentInstanceState(fragment);
    }
	
	private void returnPhoto(GalleryPhoto photo) {
    	Intent resultIntent = new Intent();
    	
    	// The cast selects the Parcelable overload of putExtra for the photo object.
    	resultIntent.putExtra("imageObject", (Parcelable) photo);
    	resultIntent.putExtra("imagePath", photo.getPath());
    	resultIntent.putExtra("imageUri", Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + photo.getImageId()));
    	
    	setResult(Activity.RESULT_OK, resultIntent);
    	finish();
    }

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}
	
	@Override
	public boolean onPhotoAdded(String tag, GalleryPhoto photo) {
		// Any added photo ends the activity at once, so at most one photo is ever returned.
		returnPhoto(photo);
		return true;
	}
	
	@Override
	public boolean onPhotoRemoved(String tag, GalleryPhoto photo) {
		// Nothing is tracked here, so a removal needs no action beyond reporting it as handled.
		return true;
	}
}
