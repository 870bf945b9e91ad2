/*
 * Robolectric tests that draw a LoveEngine frame onto a 320x480 bitmap and check it pixel by
 * pixel. The frame must show the background, both saved photos and both names in their colours.
 * The static isDone and isBackDone flags must make the next frame read the settings again. Before
 * each test, the setup writes pictures of one colour and the prefs.
 */
package zallavel.livewallpaper.mylove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZallaVelServiceTest {

	private ZallaVelService service;
	private File folder;

	@Before
	public void storeEverything() throws Exception {
		// Both flags are static, so they are cleared first; the first frame then draws what the
		// engine read when it was built.
		ZallaVelService.isDone = ZallaVelService.isBackDone = false;
		service = Robolectric.setupService(ZallaVelService.class);
		folder = new File(Environment.getExternalStorageDirectory(), service.getPackageName());
		TestData.picture(new File(folder, "imageme.png"), 60, 60, Color.GREEN);
		TestData.picture(new File(folder, "imagelove.png"), 60, 60, Color.MAGENTA);
		File back = TestData.picture(new File(service.getCacheDir(), "back.png"), 40, 40, Color.BLUE);
		// scolor_Text is left unset, so the loved one's name falls back to red. personalised
		// together with backimageuri turns the blue background on.
		TestData.prefs().edit().putString("my_name", "MMMM").putString("love_name", "WWWW")
				.putInt("color_Text", Color.CYAN).putBoolean("personalised", true)
				.putString("backimageuri", back.getPath()).commit();
	}

	/** A 320x480 frame, its left column showing the user, its right one the loved one. */
	private Bitmap frame(ZallaVelService.LoveEngine engine) {
		// draw is called directly on a bitmap canvas, without locking a surface.
		Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		engine.draw(new Canvas(frame));
		return frame;
	}

	/** Whether the name's rows under the photo in the column from left hold the colour. */
	private static boolean nameShows(Bitmap frame, int left, int color) {
		// Each 60 px photo is drawn unscaled, since 60 is below 90% of the 160 px column. It runs
		// from y 120, a quarter of 480, down to 180, and the name is drawn below that.
		for (int y = 180; y < 220; y++) {
			for (int x = left; x < left + 160; x++) {
				if (frame.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void frameShowsBackgroundPhotosAndNames() {
		Bitmap frame = frame((ZallaVelService.LoveEngine) service.onCreateEngine());
		// (5, 5) lies in the stretched blue background. Each photo is centred in its 160 px
		// column, at x 50 to 110 and x 210 to 270.
		assertEquals(Color.BLUE, frame.getPixel(5, 5));
		assertEquals(Color.GREEN, frame.getPixel(80, 150));
		assertEquals(Color.MAGENTA, frame.getPixel(240, 150));
		assertTrue(nameShows(frame, 0, Color.CYAN));
		assertTrue(nameShows(frame, 160, Color.RED));
	}

	@Test
	public void flagsReadTheSettingsAgain() throws Exception {
		ZallaVelService.LoveEngine engine = (ZallaVelService.LoveEngine) service.onCreateEngine();
		TestData.picture(new File(folder, "imagelove.png"), 60, 60, Color.YELLOW);
		TestData.prefs().edit().putInt("scolor_Text", Color.WHITE).putBoolean("personalised", false).commit();
		// The file and the prefs have changed, but with no flag set the engine keeps what it read
		// when built, so the photo stays magenta.
		assertEquals(Color.MAGENTA, frame(engine).getPixel(240, 150));

		ZallaVelService.isDone = true;
		Bitmap frame = frame(engine);
		// isDone reloads the photos, names and colours and is cleared. The background is not read
		// again, so it stays blue although personalised is now off.
		assertFalse(ZallaVelService.isDone);
		assertEquals(Color.YELLOW, frame.getPixel(240, 150));
		assertTrue(nameShows(frame, 160, Color.WHITE));
		assertEquals(Color.BLUE, frame.getPixel(5, 5));

		ZallaVelService.isBackDone = true;
		// isBackDone reads the background again; with personalised off none is loaded, so the
		// frame is filled black.
		assertEquals(Color.BLACK, frame(engine).getPixel(5, 5));
		assertFalse(ZallaVelService.isBackDone);
	}
}
