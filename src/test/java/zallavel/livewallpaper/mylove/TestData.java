package zallavel.livewallpaper.mylove;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test pictures, the content Uris that the gallery hands back for them, and the shared prefs. */
class TestData {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** A PNG of one colour. */
	static File picture(File file, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// Creates missing parent folders, such as the package folder on external storage.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so every pixel keeps the exact colour for the equality asserts.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** A content Uri whose DATA column names the file, as a gallery pick returns. */
	static Uri contentUri(File file) {
		// The Uri's path is the file's absolute path, which query hands back unchanged as DATA.
		return Uri.parse("content://test.gallery" + file.getAbsolutePath());
	}

	/** Serves contentUri's pictures, and as the device's media provider scans a file to its own Uri. */
	static void registerGallery() {
		ProviderInfo info = new ProviderInfo();
		// Two authorities separated by ";", so this one provider serves both the test Uris and the
		// MediaStore calls.
		info.authority = "test.gallery;" + MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(Gallery.class).create(info);
	}

	public static class Gallery extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Whatever the method, it answers with the file Uri of the path in arg, under
			// EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// One row for any Uri: its path, whether or not the file exists.
			cursor.addRow(new Object[] { uri.getPath() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
