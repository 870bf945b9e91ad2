/*
 * Robolectric tests for the splash screen and the ZallaVelSettings screen. They check which
 * activity each preference opens, how personalised enables the background preference, the text
 * colours the pickers store, and the reload flags set on back. ok is also used by MyPhotoLoveTest
 * to confirm its own colour picker.
 */
package zallavel.livewallpaper.mylove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZallaVelSettingsTest {

	/**
	 * Clicks the preference with the given key and returns it, so its state can be checked
	 * afterwards.
	 */
	private static Preference click(ZallaVelSettings settings, String key) {
		Preference preference = settings.findPreference(key);
		preference.performClick(settings.getPreferenceScreen());
		return preference;
	}

	/** OK in the latest colour picker. */
	static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the OK click run before the caller checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void splashOpensTheSettings() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertEquals(ZallaVelSettings.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void preferencesOpenTheirScreens() {
		ZallaVelSettings settings = Robolectric.setupActivity(ZallaVelSettings.class);
		assertNotNull(settings.findViewById(android.R.id.list));
		assertNotNull(settings.findViewById(R.id.adView));
		// The background preference starts disabled while personalised is off, so personalised is
		// switched on before the loop reaches backimageuri.
		assertFalse(settings.findPreference("backimageuri").isEnabled());
		click(settings, "personalised");

		// keys and screens pair up by index: keys[i] must start screens[i].
		String[] keys = { "set_names", "imageuri", "imageuril", "backimageuri" };
		Class<?>[] screens = { MyName.class, MyPhoto.class, MyPhotoLove.class, ChoosebackPhoto.class };
		for (int i = 0; i < keys.length; i++) {
			click(settings, keys[i]);
			assertEquals(screens[i].getName(),
					shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void personalisedEnablesTheBackgroundPhoto() {
		// With personalised stored as true, the background preference starts enabled, and each
		// click on personalised flips it.
		TestData.prefs().edit().putBoolean("personalised", true).commit();
		ZallaVelSettings settings = Robolectric.setupActivity(ZallaVelSettings.class);
		Preference back = settings.findPreference("backimageuri");
		assertTrue(back.isEnabled());
		click(settings, "personalised");
		assertFalse(back.isEnabled());
		click(settings, "personalised");
		assertTrue(back.isEnabled());
	}

	@Test
	public void colourPickersStoreTheTextColours() {
		ZallaVelSettings settings = Robolectric.setupActivity(ZallaVelSettings.class);
		click(settings, "color");
		// OK is pressed without touching either picker. That stores yellow under color_Text and
		// red under scolor_Text, the same defaults the wallpaper uses.
		ok();
		click(settings, "scolor");
		ok();
		assertEquals(Color.YELLOW, TestData.prefs().getInt("color_Text", 0));
		assertEquals(Color.RED, TestData.prefs().getInt("scolor_Text", 0));
	}

	@Test
	public void backTellsTheWallpaperToReload() {
		// The flags are cleared first, so the assertions show that back set both of them.
		ZallaVelService.isDone = ZallaVelService.isBackDone = false;
		Robolectric.setupActivity(ZallaVelSettings.class).onBackPressed();
		assertTrue(ZallaVelService.isDone);
		assertTrue(ZallaVelService.isBackDone);
	}
}
