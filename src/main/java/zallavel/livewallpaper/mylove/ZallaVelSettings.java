/*
 * Hosts the wallpaper's settings screen, which reads and writes the shared preferences file named
 * by SplashActivity. Clicking an entry either opens another activity to pick names or photos, or
 * shows a colour dialog that stores the chosen colour under its own key. The personalised checkbox
 * turns the back-image entry on or off, both when the screen opens and on each click. A banner ad
 * view is loaded at the end of onCreate and follows the activity's pause, resume and destroy
 * callbacks. Leaving with Back sets two static flags on ZallaVelService.
 */
package zallavel.livewallpaper.mylove;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class ZallaVelSettings extends PreferenceActivity {

 /**
  * Assigned only at the end of onCreate, and the pause, resume and destroy callbacks call it
  * without a null check.
  */
 private AdView adView;
 
 @Override
 protected void onDestroy() {
 // Destroy the AdView.
 adView.destroy();
 super.onDestroy();
 }
 

 @Override
 protected void onPause() {
 adView.pause();
 super.onPause();
 }
 
 @Override
 protected void onResume() {
 adView.resume();
 super.onResume();
 
 }
 
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Must run before addPreferencesFromResource so the inflated preferences use this named
		// file rather than the default one.
		getPreferenceManager().setSharedPreferencesName(SplashActivity.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.preferences);
		setContentView(R.layout.main);
		
        Preference setNames = findPreference("set_names");
        setNames.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(ZallaVelSettings.this, MyName.class);
				startActivity(intent);
				// Returning false reports the click as not consumed, so the preference's own click
				// handling still runs after the activity starts.
				return false;
			}
		});
        
        
        Preference setImage = findPreference("imageuri");
        setImage.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(ZallaVelSettings.this, MyPhoto.class);
				startActivity(intent);
				return false;
			}
		});
        
        // The cast requires the preference under this key to be a CheckBoxPreference.
        CheckBoxPreference personalised = ((CheckBoxPreference) findPreference(getString(R.string.preferences_personalised_key)));
        personalised.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				 // A checkbox toggles itself before its click listener runs, so isChecked here is
				 // the state just chosen: ticking it enables backimageuri.
				 if (((CheckBoxPreference)preference).isChecked()) {
                     
                     findPreference("backimageuri").setEnabled(true);
                     
                 }else {
                	 findPreference("backimageuri").setEnabled(false);
                 }
				return true;
			}
		});

		
        // enable or disable personalised detail based on mode
        if (personalised.isChecked()) {
        	findPreference("backimageuri").setEnabled(true);
        } else {
        	findPreference("backimageuri").setEnabled(false);
        
        }	
        
        Preference backPhoto = findPreference("backimageuri");
        backPhoto.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(ZallaVelSettings.this, ChoosebackPhoto.class);
					startActivity(intent);
				return false;
			}
		});
       
        
        Preference love = findPreference("imageuril");
        love.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(ZallaVelSettings.this, MyPhotoLove.class);
					startActivity(intent);
				return false;
			}
		});
        
        Preference color = findPreference("color");
        color.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference) {
				// The picker always starts at yellow, not at the colour stored earlier.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(ZallaVelSettings.this, Color.YELLOW, new OnAmbilWarnaListener() {
					
					public void onOk(AmbilWarnaDialog dialog, int color) {
						SharedPreferences customSharedPreference = ZallaVelSettings.this.getSharedPreferences(SplashActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);						SharedPreferences.Editor editor = customSharedPreference.edit();

						 editor.putInt("color_Text", color);
						 // commit writes synchronously on the UI thread and returns only when the
						 // write is done.
						 editor.commit();
					}
					
					// Cancelling leaves the stored colour unchanged.
					public void onCancel(AmbilWarnaDialog dialog) {
						
					}
				});
				dialog.show();
				return false;
			}
		});
        
        Preference color1 = findPreference("scolor");
        color1.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference) {
				// Same flow as the text colour entry, but the picker starts at red and the result
				// goes under scolor_Text.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(ZallaVelSettings.this, Color.RED, new OnAmbilWarnaListener() {
					
					public void onOk(AmbilWarnaDialog dialog, int color) {
						SharedPreferences customSharedPreference = ZallaVelSettings.this.getSharedPreferences(SplashActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = customSharedPreference.edit();
						editor.putInt("scolor_Text", color);
						editor.commit();
					}
					
					public void onCancel(AmbilWarnaDialog dialog) {

						
					}
				});
				dialog.show();
				return false;
			}
		});
        
        // create an adView
        adView = (AdView) findViewById(R.id.adView);
        
        // create an adRequest
        AdRequest adRequest = new AdRequest.Builder().build();
        
        // start loading ads
        adView.loadAd(adRequest);
        
		
}

/**
 * Sets both ZallaVelService flags before leaving the screen so the service sees the change.
 */
public void onBackPressed() {
	// Static fields, so any code reading ZallaVelService.isDone or isBackDone sees these values
	// without a reference to this activity.
	ZallaVelService.isDone = true;
	ZallaVelService.isBackDone = true;
	 super.onBackPressed();

 }
	
}
