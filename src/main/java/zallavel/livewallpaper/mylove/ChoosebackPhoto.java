/*
 * Starts the gallery picker as soon as it is created. When a picture comes back, it stores the
 * picture's file path under backimageuri in the shared prefs. It then closes, whatever the result.
 */
package zallavel.livewallpaper.mylove;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Opens the gallery at once and stores the picked picture's path under backimageuri, for the
 * wallpaper's personalised background.
 */
@SuppressWarnings("deprecation")
public class ChoosebackPhoto extends Activity {

	/**
	 * The request code that ties the result in onActivityResult to the pick started in onCreate.
	 */
	private static final int PICK_FROM_GALLERY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				PICK_FROM_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with no data, stores nothing, so any earlier background
		// path stays.
		if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK && data != null) {
			getSharedPreferences(SplashActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putString("backimageuri", MyPhotoLove.getRealPathFromURI(this, data.getData())).commit();
		}
		// finish runs for every result, cancel included, so the screen closes after a single pick.
		finish();
	}
}
