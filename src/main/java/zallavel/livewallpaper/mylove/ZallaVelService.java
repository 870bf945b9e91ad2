package zallavel.livewallpaper.mylove;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * The live wallpaper: the background, the user's photo and the loved one's photo side by side, and
 * under each its name in the colour picked in the settings.
 */
@SuppressWarnings("deprecation")
public class ZallaVelService extends WallpaperService {

	/** Set when the settings are left: the next frame reads photos, names and colours again. */
	public static boolean isDone;
	/** Set when the settings are left: the next frame reads the background again. */
	public static boolean isBackDone;

	@Override
	public Engine onCreateEngine() {
		return new LoveEngine();
	}

	class LoveEngine extends Engine {

		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Bitmap back, myPhoto, lovePhoto;
		private String myName, loveName;
		private int color, scolor;

		LoveEngine() {
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(24 * getResources().getDisplayMetrics().density);
			// Everything is read once at creation. After that only the flags checked in draw make
			// it read again.
			readPhotos();
			readBack();
		}

		private SharedPreferences prefs() {
			return getSharedPreferences(SplashActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		}

		/** The two files that MyPhoto and MyPhotoLove save, the names from MyName and their colours. */
		private void readPhotos() {
			SharedPreferences prefs = prefs();
			// A folder named after the package on external storage. A missing file decodes to
			// null, and that photo is then skipped.
			File folder = new File(Environment.getExternalStorageDirectory(), getPackageName());
			myPhoto = BitmapFactory.decodeFile(new File(folder, "imageme.png").getPath());
			lovePhoto = BitmapFactory.decodeFile(new File(folder, "imagelove.png").getPath());
			myName = prefs.getString("my_name", "");
			loveName = prefs.getString("love_name", "");
			// Yellow and red apply until a colour is stored.
			color = prefs.getInt("color_Text", Color.YELLOW);
			scolor = prefs.getInt("scolor_Text", Color.RED);
		}

		/** The picture that ChoosebackPhoto stored, at screen size, while personalised is on. */
		private void readBack() {
			SharedPreferences prefs = prefs();
			String path = prefs.getString("backimageuri", null);
			// Cleared first, so a missing path or personalised turned off falls back to a black
			// background.
			back = null;
			if (path == null || !prefs.getBoolean(getString(R.string.preferences_personalised_key), false)) {
				return;
			}
			DisplayMetrics screen = getResources().getDisplayMetrics();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size, so the sample size is set before the large full
			// decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = MyPhotoLove.calculateInSampleSize(options, screen.widthPixels, screen.heightPixels);
			options.inJustDecodeBounds = false;
			back = BitmapFactory.decodeFile(path, options);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			drawFrame();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				drawFrame();
			}
		}

		private void drawFrame() {
			SurfaceHolder holder = getSurfaceHolder();
			// lockCanvas can return null while the surface is not ready. The frame is then
			// skipped.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					draw(canvas);
				} finally {
					// In finally, so the surface is posted and unlocked even when drawing throws.
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}

		void draw(Canvas canvas) {
			// The flags are static and shared by all engines. The first engine to draw reloads and
			// clears them.
			if (isDone) {
				readPhotos();
				isDone = false;
			}
			if (isBackDone) {
				readBack();
				isBackDone = false;
			}
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			if (back != null) {
				// Stretched over the whole canvas, whatever its aspect ratio.
				canvas.drawBitmap(back, null, new Rect(0, 0, width, height), null);
			} else {
				canvas.drawColor(Color.BLACK);
			}
			drawPhoto(canvas, myPhoto, myName, color, 0, width / 2, height / 4);
			drawPhoto(canvas, lovePhoto, loveName, scolor, width / 2, width / 2, height / 4);
		}

		/** The photo centred in its column and shrunk to fit it, the name under it. */
		private void drawPhoto(Canvas canvas, Bitmap photo, String name, int textColor, int left, int width, int top) {
			int bottom = top;
			if (photo != null) {
				// Never enlarged. A 60 px photo in a 160 px column keeps scale 1, and a 400 px one
				// gets 144/400 = 0.36.
				float scale = Math.min(1f, width * 0.9f / photo.getWidth());
				int w = (int) (photo.getWidth() * scale);
				int x = left + (width - w) / 2;
				bottom = top + (int) (photo.getHeight() * scale);
				canvas.drawBitmap(photo, null, new Rect(x, top, x + w, bottom), null);
			}
			textPaint.setColor(textColor);
			// The baseline is one and a half text sizes below the photo, or below top when there
			// is no photo.
			canvas.drawText(name, left + width / 2f, bottom + textPaint.getTextSize() * 1.5f, textPaint);
		}
	}
}
