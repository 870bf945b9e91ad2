package zallavel.livewallpaper.mylove;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {

	/** The one prefs file that the settings, the colour dialogs, the rate prompt and the wallpaper share. */
	public static final String SHARED_PREFS_NAME = "mylove_settings";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only forwards to the settings and finishes, so back from the settings does not return
		// here.
		startActivity(new Intent(this, ZallaVelSettings.class));
		finish();
	}
}
