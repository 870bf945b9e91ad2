/*
 * Robolectric tests that drive MyPhotoLove and MyPhoto through the whole photo flow. They open the
 * add-button popup, answer a gallery or camera result, and work the editor's shape, corner size
 * and border colour controls. They then check the preview and the PNG saved in the package's
 * folder on external storage, and the rate prompt on back. Each test picture is a PNG of one
 * colour from TestData, so a pixel's colour shows whether it lies in the picture, in the border or
 * in the transparent outside.
 */
package zallavel.livewallpaper.mylove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPhotoLoveTest {

	private MyPhotoLove screen;

	@Before
	public void setUp() {
		// Gallery content Uris are answered by TestData's provider, which maps each one back to a
		// file path.
		TestData.registerGallery();
		// Runs AsyncTask background work on the calling thread. Work posted to the main looper
		// still waits, which is why done idles it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Opens the screen and clicks the popup's item at the index, checking the popup's items. */
	private IntentForResult choose(Class<? extends MyPhotoLove> type, int item) {
		// Shared by the helpers below, which read files and state through this screen.
		screen = Robolectric.setupActivity(type);
		screen.findViewById(R.id.add_btn).performClick();
		// The popup is the latest one the application shadow recorded; its content view is
		// QuickAction's LinearLayout.
		PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
		LinearLayout items = (LinearLayout) popup.getContentView();
		// Gallery comes first and camera second, so index 0 picks and index 1 captures.
		assertEquals("Select from gallery", ((TextView) items.getChildAt(0)).getText().toString());
		assertEquals("Take from camera", ((TextView) items.getChildAt(1)).getText().toString());
		items.getChildAt(item).performClick();
		// Neither item is sticky, so the click must dismiss the popup.
		assertFalse(popup.isShowing());
		// The clicked item started the picker or the camera for a result; the caller answers it.
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	/** Picks a blue 300x200 picture from the gallery; returns the editor. */
	private Dialog pick(Class<? extends MyPhotoLove> type) throws Exception {
		IntentForResult pick = choose(type, 0);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Gallery picks use request code 2, while camera captures use 1.
		assertEquals(2, pick.requestCode);
		File picture = TestData.picture(new File(screen.getCacheDir(), "picked.png"), 300, 200, Color.BLUE);
		// The result carries a content Uri that the test provider resolves to picked.png's path.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(TestData.contentUri(picture)));
		return ShadowDialog.getLatestDialog();
	}

	private static Drawable preview(Dialog editor) {
		return ((ImageView) editor.findViewById(R.id.image_selected)).getDrawable();
	}

	private File saved(String name) {
		return new File(new File(Environment.getExternalStorageDirectory(), screen.getPackageName()), name);
	}

	/**
	 * Clicks done, then idles the main looper so the posted save finishes. The screen must finish,
	 * and a missing file decodes to null.
	 */
	private Bitmap done(Dialog editor, String name) {
		editor.findViewById(R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(editor.isShowing());
		assertTrue(screen.isFinishing());
		return BitmapFactory.decodeFile(saved(name).getPath());
	}

	@Test
	public void galleryPictureIsSavedAsCircle() throws Exception {
		Dialog editor = pick(MyPhotoLove.class);
		assertTrue(editor.isShowing());
		assertTrue(preview(editor) instanceof BitmapDrawable);
		editor.findViewById(R.id.circle).performClick();
		Bitmap image = done(editor, "imagelove.png");

		// The saved image fits within a third of the screen height in each direction.
		int third = screen.getResources().getDisplayMetrics().heightPixels / 3;
		assertTrue(image.getWidth() <= third && image.getHeight() <= third);
		// Outside the circle the corner is transparent. At y 3 the 20 px ring shows the default
		// white border, and the centre is the blue picture.
		assertEquals(0, Color.alpha(image.getPixel(0, 0)));
		assertEquals(Color.WHITE, image.getPixel(image.getWidth() / 2, 3));
		assertEquals(Color.BLUE, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
	}

	@Test
	public void removedPictureOpensNoEditor() {
		IntentForResult pick = choose(MyPhotoLove.class, 0);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(TestData.contentUri(new File(screen.getCacheDir(), "removed.png"))));
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void cameraPictureOpensTheEditor() throws Exception {
		IntentForResult capture = choose(MyPhotoLove.class, 1);
		assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
		assertEquals(1, capture.requestCode);
		// The camera writes to the file named by the output extra, so the test fills it with a
		// 40x30 green picture before answering.
		Uri output = capture.intent.getParcelableExtra("output");
		TestData.picture(new File(output.getPath()), 40, 30, Color.GREEN);
		// Data is null because the result is read from the output file rather than from the
		// Intent.
		shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Dialog editor = ShadowDialog.getLatestDialog();
		assertTrue(editor.isShowing());
		// The point (40, 35) lies inside the picture past the 20 px border, at 20 and 15 within
		// the 40x30 picture.
		assertEquals(Color.GREEN, ((BitmapDrawable) preview(editor)).getBitmap().getPixel(40, 35));
	}

	@Test
	public void previewIsShrunkToTheScreenAndTurnedUpright() throws Exception {
		Intent capture = choose(MyPhotoLove.class, 1).intent;
		File photo = TestData.picture(new File(((Uri) capture.getParcelableExtra("output")).getPath()), 1000, 600, Color.GREEN);
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		// a quarter of the size, so that it fits the 470 px screen height, turned, in a 20 px border
		Bitmap shown = ((BitmapDrawable) preview(ShadowDialog.getLatestDialog())).getBitmap();
		// Sample size 4 shrinks the picture to 250x150. Orientation 6 turns it a quarter, giving
		// 150x250, and the border adds 40 in each direction.
		assertEquals(150 + 40, shown.getWidth());
		assertEquals(250 + 40, shown.getHeight());
		// For 3000x2000 into a 1000x1000 request the sample size is 2; 800x600 already fits, so it
		// is 1.
		assertEquals(2, MyPhotoLove.calculateInSampleSize(bounds(3000, 2000), 1000, 1000));
		assertEquals(1, MyPhotoLove.calculateInSampleSize(bounds(800, 600), 1000, 1000));
	}

	/**
	 * Options holding only a decoded size, as a bounds-only decode leaves them.
	 */
	private static BitmapFactory.Options bounds(int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = width;
		options.outHeight = height;
		return options;
	}

	@Test
	public void cornerSizeSaveAppliesAndCancelKeeps() throws Exception {
		Dialog editor = pick(MyPhotoLove.class);
		editor.findViewById(R.id.rounded).performClick();
		// With the rounded shape, the corner pixel is transparent.
		assertEquals(0, Color.alpha(((BitmapDrawable) preview(editor)).getBitmap().getPixel(0, 0)));

		editor.findViewById(R.id.cornerdp).performClick();
		// Saving the size dialog unchanged keeps the corners rounded.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogSave).performClick();
		assertEquals(0, Color.alpha(((BitmapDrawable) preview(editor)).getBitmap().getPixel(0, 0)));

		editor.findViewById(R.id.cornerdp).performClick();
		Dialog size = ShadowDialog.getLatestDialog();
		((SeekBar) size.findViewById(R.id.volume_bar)).setProgress(0);
		size.findViewById(R.id.btnDialogSave).performClick();
		Drawable square = preview(editor);
		assertEquals(Color.WHITE, ((BitmapDrawable) square).getBitmap().getPixel(0, 0));

		editor.findViewById(R.id.cornerdp).performClick();
		size = ShadowDialog.getLatestDialog();
		((SeekBar) size.findViewById(R.id.volume_bar)).setProgress(60);
		// Cancel closes the dialog and leaves the very same preview Drawable, so the value of 60
		// is dropped.
		size.findViewById(R.id.btnDialogCancel).performClick();
		assertFalse(size.isShowing());
		assertSame(square, preview(editor));
	}

	@Test
	public void borderColourChangesPreviewAndSavedFile() throws Exception {
		Dialog editor = pick(MyPhotoLove.class);
		editor.findViewById(R.id.circle).performClick();
		Drawable white = preview(editor);
		editor.findViewById(R.id.color_choose).performClick();
		// the top right of the picker's square: full saturation and value of hue 0
		View square = ShadowDialog.getLatestDialog().findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// Idling lets the picker lay out, so the square has a width to touch at its right edge.
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, square.getWidth(), 0, 0));
		// OK applies the colour, which gives a new preview, and the saved ring at y 3 is red.
		ZallaVelSettingsTest.ok();
		assertNotSame(white, preview(editor));
		Bitmap image = done(editor, "imagelove.png");
		assertEquals(Color.RED, image.getPixel(image.getWidth() / 2, 3));
	}

	/**
	 * Done with neither circle nor rounded chosen closes the editor, but the screen stays open and
	 * no file is written.
	 */
	@Test
	public void doneWithNoShapeSavesNothing() throws Exception {
		Dialog editor = pick(MyPhotoLove.class);
		editor.findViewById(R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(editor.isShowing());
		assertFalse(screen.isFinishing());
		assertFalse(saved("imagelove.png").exists());
	}

	@Test
	public void backAsksToRateUntilNever() {
		screen = Robolectric.setupActivity(MyPhotoLove.class);
		screen.onBackPressed();
		Dialog prompt = ShadowDialog.getLatestDialog();
		// The prompt's content holds a ViewGroup whose children are the three buttons in order.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Rate us 5 Star!!!", ((TextView) buttons.getChildAt(0)).getText().toString());
		assertEquals("No, Thanx", ((TextView) buttons.getChildAt(1)).getText().toString());
		// The third button stores rating as Never and closes the screen.
		buttons.getChildAt(2).performClick();
		assertEquals("Never", TestData.prefs().getString("rating", null));
		assertTrue(screen.isFinishing());

		screen = Robolectric.setupActivity(MyPhotoLove.class);
		screen.onBackPressed();
		// A second screen then finishes at once. The latest dialog is still the first prompt, so
		// no new prompt appeared.
		assertTrue(screen.isFinishing());
		assertSame(prompt, ShadowDialog.getLatestDialog());
	}

	@Test
	public void backWithoutNetworkCloses() {
		screen = Robolectric.setupActivity(MyPhotoLove.class);
		// With no active network, back closes the screen without showing a prompt.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void myPhotoSavesUnderItsOwnName() throws Exception {
		Dialog editor = pick(MyPhoto.class);
		editor.findViewById(R.id.rounded).performClick();
		Bitmap image = done(editor, "imageme.png");
		assertEquals(Color.BLUE, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
		// MyPhoto writes only imageme.png; imagelove.png stays absent.
		assertFalse(saved("imagelove.png").exists());
	}
}
