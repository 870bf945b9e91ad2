/*
 * Lets the user pick a photo from the camera or gallery, frame it in a chosen border color as a
 * rounded-corner or circular image, and save one PNG before the screen closes. The add button
 * opens a QuickAction menu whose items start the camera or the image picker for a result, and
 * onActivityResult stores the picked file's path in the static Image_Path and opens the editor
 * dialog. Every preview in the editor decodes that file again, scaled to the screen height and
 * turned upright from EXIF, then frames it with addBorder or MyBitmpPro. Done appends the framed
 * bitmap to the static bitmapArray, and Donetask scales its first entry to a third of the screen
 * height, writes it with saveImage and finishes the activity. Back shows a rating prompt when a
 * network is connected, unless the user earlier chose Never.
 */
package zallavel.livewallpaper.mylove;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import zallavel.livewallpaper.mylove.QuickAction.OnActionItemClickListener;
import zallavel.livewallpaper.mylove.QuickAction.OnDismissListener;
import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

@SuppressWarnings("deprecation")
public class MyPhotoLove extends Activity   {

	/**
	 * mHeight and mWidth hold the screen size in pixels, filled in onCreate; mHeight caps the
	 * decode size and sets the save box. BorderColor starts white and keeps the last picked color
	 * for as long as this activity lives, across editor dialogs.
	 */
	int mWidth,mHeight,BorderColor = Color.WHITE;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; they are separate
	 * from the menu ids ID_CAMERA and ID_GALLERY, which only identify the QuickAction items.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_GALLERY = 2;
	private ImageView Image1;
	private Dialog SizeDialog;
	private SeekBar size_seekbar;
	private int progressChanged = 0;
	/**
	 * Static, so it outlives this activity: onCreate clears it, Done appends to it, and Donetask
	 * saves only the entry at index 0.
	 */
	public static ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
	/**
	 * Static path of the picked image, set in onActivityResult and read by every decode, so all
	 * previews and the save use the latest pick.
	 */
	public static String Image_Path = "";
	/**
	 * Corner radius passed to MyBitmpPro for the rounded style; only Save in the size dialog
	 * changes it.
	 */
	private int Corner_Size = 25;
	private int imageheight, imagwidth;
	private static final int ID_CAMERA = 4;
	private static final int ID_GALLERY = 5;
	private QuickAction qAction_Choose;
	private AdView adView;

	
	@Override
	protected void onDestroy() {
		
		// The ad view's lifecycle calls follow the activity's own, so the ad pauses, resumes and
		// is released along with the screen.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this order is needed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_picker);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		mHeight = displaymetrics.heightPixels;
		mWidth = displaymetrics.widthPixels;
		// Clears whatever an earlier instance left in the static list, so index 0 is the first
		// bitmap queued during this visit.
		bitmapArray.clear();

		Image1 = (ImageView) findViewById(R.id.Image1);
		setActionChoose();

		findViewById(R.id.add_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is anchored to the tapped button.
				qAction_Choose.show(v);
			}
		});
		
		adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
	}
	


	private File getTempFile(Context paramContext) {
		// A folder named after the package at the external storage root, created only when absent;
		// saveImage writes into the same folder.
		File localFile = new File(Environment.getExternalStorageDirectory(),
				paramContext.getPackageName());
		if (!localFile.exists()) {
			localFile.mkdir();
		}
		// A fixed name, so each capture overwrites the last and onActivityResult can find the
		// photo again without any data from the camera.
		return new File(localFile, "raw_photo.jpg");
	}

	private Intent createIntentForCamera(Uri paramUri) {
		Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera app to write the full photo to this URI instead of
		// returning a small image in the result.
		localIntent.putExtra(MediaStore.EXTRA_OUTPUT, paramUri);
		localIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		return localIntent;
	}

	/**
	 * The request codes are the ones passed to startActivityForResult below.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery result carries a content URI in data; it is turned into a file path because
		// the decoders open a File.
		if (requestCode == PICK_FROM_GALLERY && resultCode == Activity.RESULT_OK
				&& data != null) {
			Image_Path = getRealPathFromURI(this, data.getData());
			OpenDialog();
		}
		// There is no data check here: the camera wrote to the temp file given in EXTRA_OUTPUT, so
		// the path is rebuilt from getTempFile.
		if (requestCode == PICK_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
			Image_Path = Uri.fromFile(getTempFile(getApplicationContext()))
					.getPath();
			OpenDialog();
		}
	}

	static String getRealPathFromURI(Context context, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Calling loadInBackground directly runs the query on the calling thread, here the main
		// thread, and returns the cursor.
		CursorLoader loader = new CursorLoader(context.getApplicationContext(),
				contentUri, proj, null, null, null);
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// The DATA column of the first row is taken as the file path.
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	public void AddImageBitmap(Drawable mDrawable) {
		Image1.setImageDrawable(mDrawable);
	}

	@Override
	public void onBackPressed() {

		// With a connection the rate prompt decides when to finish; offline the activity closes
		// straight away.
		if (isNetworkAvailable()) {

			showRateDialog();

		} else {
			finish();
		}

	}

	private void setActionChoose() {

		ActionItem cameraItem = new ActionItem(ID_CAMERA, "Take from camera",
				getResources().getDrawable(R.drawable.camera));
		ActionItem galleryItem = new ActionItem(ID_GALLERY, "Select from gallery",
				getResources().getDrawable(R.drawable.gallery));

		cameraItem.setSticky(true);
		galleryItem.setSticky(true);

		qAction_Choose = new QuickAction(this, LinearLayout.VERTICAL);

		// The gallery item is added before the camera item.
		qAction_Choose.addActionItem(galleryItem);
		qAction_Choose.addActionItem(cameraItem);

		qAction_Choose
				.setOnActionItemClickListener(new OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// The camera gets a file URI for the temp file to write into, and its
						// result arrives as PICK_FROM_CAMERA.
						if (actionId == ID_CAMERA) {
							startActivityForResult(
									createIntentForCamera(Uri
											.fromFile(getTempFile(getApplicationContext()))),
									PICK_FROM_CAMERA);

						} else if (actionId == ID_GALLERY) {
							// ACTION_PICK over external images returns the chosen item's content
							// URI in the result.
							Intent localIntent = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(localIntent, PICK_FROM_GALLERY);
						}
						// The menu is dismissed after either choice.
						qAction_Choose.dismiss();
					}
				});

		qAction_Choose.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});

	}

	/**
	 * Returns the smaller of the rounded height and width ratios, or 1 when the image already
	 * fits. Example: a 4000x3000 image with a 1000x1000 target gives ratios 3 and 4, so 3; unlike
	 * the decode in getResizedOriginalBitmap the result is not forced to a power of two.
	 */
	public static int calculateInSampleSize(

	BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height
					/ reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Decodes the picked image at a reduced size, then rotates it upright from its EXIF
	 * orientation. Every preview and every saved result starts again from this file on disk.
	 * Returns null when the file can't be opened, and then OpenDialog opens no editor.
	 */
	private Bitmap getResizedOriginalBitmap() {
		// The screen height is the largest side allowed after decoding.
		int IMAGE_MAX_SIZE = mHeight;
		File f = new File(Image_Path);
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the image's width and height into o, no pixels.
		o.inJustDecodeBounds = true;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		BitmapFactory.decodeStream(fis, null, o);
		try {
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// power-of-two sample size so the larger side fits within the screen height
		int scale = 1;
		// Example: screen height 1920 and a 4000x3000 photo give 1920/4000 = 0.48, log 0.48 / log
		// 0.5 is about 1.06, ceil gives 2, so scale is 4 and the decode is 1000x750. A photo with
		// both sides at most 1920 keeps scale 1.
		if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
			scale = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE
					/ (double) Math.max(o.outHeight, o.outWidth))
					/ Math.log(0.5)));
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		try {
			// The file is opened again because the first stream was read and closed.
			fis = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Bitmap b = BitmapFactory.decodeStream(fis, null, o2);
		try {
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The EXIF angle goes into the matrix, and createBitmap with filtering applies it; for 90
		// or 270 degrees width and height swap.
		Matrix localMatrix = new Matrix();
		float f2 = getImageOrientation(Image_Path);
		localMatrix.postRotate(f2);
		int w = b.getWidth();
		int h = b.getHeight();
		Bitmap localBitmap1 = null;
		try {
			localBitmap1 = Bitmap.createBitmap(b, 0, 0, w, h, localMatrix, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return localBitmap1;
	}

	/**
	 * Maps the EXIF orientations ROTATE_90, ROTATE_180 and ROTATE_270 to their degrees. Any other
	 * value, a missing tag, or a read failure leaves 0. It reads Image_Path, not the parameter.
	 */
	private float getImageOrientation(String path) {
		float degrees = 0.0F;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(Image_Path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degrees = 90.0F;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degrees = 180.0F;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degrees = 270.0F;
			}
		} catch (IOException e) {
		}
		return degrees;
	}

	/**
	 * Reads only the bounds of the picked image and fits its shape into a 500-pixel box, storing
	 * the result in imagwidth and imageheight.
	 */
	private void getAspectRatio() {
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(Image_Path, localOptions);
		float f1 = 1.0F * localOptions.outWidth / localOptions.outHeight;
		// A wider-than-tall image gets width 500: 4000x3000 has ratio 1.333 and becomes 500x375.
		// Otherwise the height is 500: 3000x4000 has ratio 0.75 and becomes 375x500.
		if (f1 > 1.0F) {
			float f3 = 500.0F;
			float f2 = f3 / f1;
			imagwidth = (int) f3;
			imageheight = (int) f2;
		} else {
			float f2 = 500.0F;
			float f3 = f2 * f1;
			imagwidth = (int) f3;
			imageheight = (int) f2;
		}
	}

	private Bitmap addBorder(Bitmap bmp, int mcolor, int borderSize) {
		// The new bitmap is borderSize larger on every side: 1000x750 with 20 gives 1040x790, in
		// the source's pixel config.
		Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth()
				+ borderSize * 2, bmp.getHeight() + borderSize * 2,
				bmp.getConfig());
		Canvas canvas = new Canvas(bmpWithBorder);
		// The whole canvas is filled with the color, then the photo is drawn over it offset by
		// borderSize, so only a frame of that width shows.
		canvas.drawColor(mcolor);
		canvas.drawBitmap(bmp, borderSize, borderSize, null);
		return bmpWithBorder;
	}

	private void OpenDialog() {

		// Not cancelable, so back doesn't close it; only Done and Cancel dismiss it.
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.image_editor);
		dialog.setTitle("");
		dialog.setCancelable(false);

		final TextView color = (TextView) dialog.findViewById(R.id.color_choose);
		TextView corner = (TextView) dialog.findViewById(R.id.cornerdp);
		TextView Done = (TextView) dialog.findViewById(R.id.done);
		TextView Cancel = (TextView) dialog.findViewById(R.id.cancel);
		final ImageView selected_image = (ImageView) dialog.findViewById(R.id.image_selected);

		Bitmap original = getResizedOriginalBitmap();
		if (original == null) {
			return;
		}
		// The first preview is a plain square frame 20 pixels wide; it stays until a style is
		// checked, and Done saves nothing before that.
		Bitmap mBitmap = addBorder(original, BorderColor, 20);
		selected_image.setImageBitmap(mBitmap);

		color.setTextColor(BorderColor);
		final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.rdogrp);
		// Each style change decodes afresh from disk, so a preview never frames an already framed
		// bitmap.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (radioGroup.getCheckedRadioButtonId() == R.id.rounded) {
					Drawable mDrawable = new BitmapDrawable(getResources(),
							MyBitmpPro.getRoundedCornerBitmap(getResizedOriginalBitmap(), BorderColor, Corner_Size, MyPhotoLove.this));
					selected_image.setImageDrawable(mDrawable);
				} else if (radioGroup.getCheckedRadioButtonId() == R.id.circle) {
					Drawable mDrawable = new BitmapDrawable(getResources(),
							MyBitmpPro.setBoderAndCircleImage(getResizedOriginalBitmap(), BorderColor));
					selected_image.setImageDrawable(mDrawable);

				}
			}
		});
		corner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The corner size dialog opens only when the rounded style is checked; otherwise
				// the tap does nothing.
				if (radioGroup.getCheckedRadioButtonId() == R.id.rounded) {
					SizeDialog = new Dialog(MyPhotoLove.this);
					SizeDialog.setTitle("");
					SizeDialog.setContentView(R.layout.radius);
					size_seekbar = (SeekBar) SizeDialog.findViewById(R.id.volume_bar);
					Button btn_save = (Button) SizeDialog.findViewById(R.id.btnDialogSave);
					Button btn_cancel = (Button) SizeDialog.findViewById(R.id.btnDialogCancel);
					// progressChanged starts at Corner_Size and keeps the last value the seek bar
					// reported. Save copies it into Corner_Size, and Cancel leaves Corner_Size as it was.
					size_seekbar.setProgress(Corner_Size);
					// Without this, Save would apply whatever value an earlier size dialog left
					// behind.
					progressChanged = Corner_Size;
					size_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							
						}

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							
						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							// Records the latest position; nothing is redrawn until Save.
							progressChanged = progress;
						}
					});

					btn_save.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The preview is redrawn with the new radius from a fresh decode.
							Corner_Size = progressChanged;
							SizeDialog.cancel();
							Drawable mDrawable = new BitmapDrawable(getResources(),
									MyBitmpPro.getRoundedCornerBitmap(getResizedOriginalBitmap(), BorderColor, Corner_Size, MyPhotoLove.this));
							selected_image.setImageDrawable(mDrawable);
						}
					});

					btn_cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							SizeDialog.cancel();
						}
					});
					SizeDialog.show();
				}

			}
		});
		
		color.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The picker opens on the current border color.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(MyPhotoLove.this, BorderColor, new OnAmbilWarnaListener() {
					
					@Override
					public void onOk(AmbilWarnaDialog dialog, int Ambicolor) {
						// The label's text color shows the picked color. Only the rounded and
						// circle styles are redrawn; the first plain-frame preview keeps its old
						// color.
						BorderColor = Ambicolor;
						color.setTextColor(BorderColor);
						if (radioGroup.getCheckedRadioButtonId() == R.id.rounded) {
							Drawable mDrawable = new BitmapDrawable(getResources(),
									MyBitmpPro.getRoundedCornerBitmap(getResizedOriginalBitmap(), BorderColor, Corner_Size, MyPhotoLove.this));
							selected_image.setImageDrawable(mDrawable);
						} else if (radioGroup.getCheckedRadioButtonId() == R.id.circle) {
							Drawable mDrawable = new BitmapDrawable(getResources(),
									MyBitmpPro.setBoderAndCircleImage(getResizedOriginalBitmap(), BorderColor));
							selected_image.setImageDrawable(mDrawable);

						}
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}
				});

				dialog.show();
			}
		});

		Done.setOnClickListener(new View.OnClickListener() {

			public void onClick(View paramView) {

				// A bitmap is queued and Donetask started only when a style is checked; with none
				// checked Done just closes the dialog. The saved and the shown bitmaps come from
				// two separate decodes.
				if (radioGroup.getCheckedRadioButtonId() == R.id.rounded) {
					bitmapArray.add(MyBitmpPro
							.getRoundedCornerBitmap(getResizedOriginalBitmap(), BorderColor, Corner_Size, MyPhotoLove.this));
					Drawable mDrawable = new BitmapDrawable(getResources(),
							MyBitmpPro.getRoundedCornerBitmap(getResizedOriginalBitmap(), BorderColor, Corner_Size, MyPhotoLove.this));
					selected_image.setImageDrawable(mDrawable);
					new Donetask().execute();

				} else if (radioGroup.getCheckedRadioButtonId() == R.id.circle) {
					bitmapArray.add(MyBitmpPro
							.setBoderAndCircleImage(getResizedOriginalBitmap(), BorderColor));
					Drawable mDrawable = new BitmapDrawable(getResources(),
							MyBitmpPro.setBoderAndCircleImage(getResizedOriginalBitmap(), BorderColor));
					selected_image.setImageDrawable(mDrawable);
					new Donetask().execute();
				}
				// Dismissing doesn't wait for the save; Donetask finishes the activity when it
				// ends.
				dialog.dismiss();
			}
		});

		Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

	public void showRateDialog() {

		SharedPreferences preferences = getSharedPreferences(SplashActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// A missing key reads as the empty default, which doesn't match Never, so the prompt
		// shows.
		String rate_status = preferences.getString("rating", "");
		// The comparison ignores letter case.
		if (rate_status.equalsIgnoreCase("Never")) {
			finish();
		} else {

			final Dialog localDialog = new Dialog(this);
			localDialog.setTitle("Love using this LWP?");
			LinearLayout localLinearLayout = new LinearLayout(this);
			localLinearLayout.setOrientation(LinearLayout.VERTICAL);
			Button localButton1 = new Button(this);
			localButton1.setText("Rate us 5 Star!!!");
			localButton1.setOnClickListener(new OnClickListener() {
				public void onClick(View paramAnonymousView) {
					// Opens this app's store listing through the market: scheme, then closes the
					// dialog and the activity.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=zallavel.livewallpaper.mylove")));
					localDialog.dismiss();
					finish();
				}
			});
			localLinearLayout.addView(localButton1);
			Button localButton2 = new Button(this);
			localButton2.setPadding(0, 0, 0, 10);
			localButton2.setText("No, Thanx");
			localButton2.setOnClickListener(new OnClickListener() {
				public void onClick(View paramAnonymousView) {
					localDialog.dismiss();
					finish();
				}
			});
			localLinearLayout.addView(localButton2);
			Button localButton3 = new Button(this);
			localButton3.setText("Never");
			localButton3.setOnClickListener(new OnClickListener() {
				public void onClick(View paramAnonymousView) {
					localDialog.dismiss();
					SharedPreferences prefs = getSharedPreferences(SplashActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
					Editor editor = prefs.edit();
					// A stored Never makes later back presses finish at once; commit writes
					// synchronously.
					editor.putString("rating", "Never");
					editor.commit();
					finish();
				}
			});
			localLinearLayout.addView(localButton3);
			TextView localTextView = new TextView(this);
			localTextView.setText("");
			// A blank spacer below the three buttons.
			localTextView.setHeight(50);
			localTextView.setPadding(4, 0, 4, 10);
			localLinearLayout.addView(localTextView);
			localDialog.setContentView(localLinearLayout);
			localDialog.show();

		}

	}

	/**
	 * Saves the queued bitmap off the main thread and then closes the activity; onPreExecute and
	 * onPostExecute run on the main thread, doInBackground on a worker thread.
	 */
	private class Donetask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// A failure to show the toast is caught and logged, so saving goes ahead.
				Toast.makeText(MyPhotoLove.this, "Please wait Saving...", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Waits one second before saving; an interruption is ignored and the save runs at
				// once.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
			}

			// Fits the first queued bitmap into a square a third of the screen height wide.
			// Example: mHeight 1920 gives a 640x640 box, so a 1040x1040 circle image becomes
			// 640x640.
			Bitmap bitmap = resizeA(bitmapArray.get(0), mHeight / 3, mHeight / 3);
			saveImage(bitmap);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs after doInBackground returns, whether or not the write worked, since saveImage
			// only logs its errors.
			finish();

		}
	}

	/**
	 * Writes to the screen's fixed PNG name, imageName(), in a package-named folder on external
	 * storage. Each save replaces the previous file. PNG is lossless, so the quality value 70 has no
	 * effect.
	 */
	void saveImage(Bitmap myBitmap) {

		String extr = Environment.getExternalStorageDirectory().toString();
		String name = getPackageName();
		// The same package-named folder that getTempFile uses for the camera photo.
		File mFolder = new File(extr + "/" + name);
		if (!mFolder.exists()) {
			mFolder.mkdir();
		}
		String s = imageName();
		File f = new File(mFolder.getAbsolutePath(), s);
		FileOutputStream fos;
		try {

			fos = new FileOutputStream(f);

			myBitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
			fos.flush();
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The file that saveImage writes; MyPhoto saves the user's own photo under its own name. */
	String imageName() {
		return "imagelove.png";
	}

	/**
	 * Scales by the smaller of the two factors, so the result fits inside w by h and keeps its
	 * aspect ratio. Example: 600x400 into 640x640 uses 640/600, which is about 1.067, giving
	 * 640x426.
	 */
	private Bitmap resizeA(Bitmap bitmap_Source, int w, int h) {
		float factorH = h / (float) bitmap_Source.getHeight();
		float factorW = w / (float) bitmap_Source.getWidth();
		float factorToUse = (factorH > factorW) ? factorW : factorH;
		// Passing false turns filtering off, so pixels are sampled without smoothing while
		// scaling.
		Bitmap bm = Bitmap.createScaledBitmap(bitmap_Source,
				(int) (bitmap_Source.getWidth() * factorToUse),
				(int) (bitmap_Source.getHeight() * factorToUse), false);
		return bm;
	}

}
