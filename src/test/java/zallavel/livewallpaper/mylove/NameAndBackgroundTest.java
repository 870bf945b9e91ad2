/*
 * Robolectric tests for the two simple settings screens. MyName must round-trip both names through
 * the shared prefs. ChoosebackPhoto must store a picked background's path, and store nothing on
 * cancel.
 */
package zallavel.livewallpaper.mylove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NameAndBackgroundTest {

	@Test
	public void namesAreStoredAndShownAgain() {
		MyName screen = Robolectric.setupActivity(MyName.class);
		((EditText) screen.findViewById(R.id.my_name)).setText("Zalla");
		((EditText) screen.findViewById(R.id.love_name)).setText("Vel");
		screen.findViewById(R.id.save).performClick();
		assertTrue(screen.isFinishing());

		// A fresh activity fills its fields from the prefs, which proves the save was stored.
		MyName again = Robolectric.setupActivity(MyName.class);
		assertEquals("Zalla", ((EditText) again.findViewById(R.id.my_name)).getText().toString());
		assertEquals("Vel", ((EditText) again.findViewById(R.id.love_name)).getText().toString());
	}

	@Test
	public void pickedBackgroundIsStoredAndCancelStoresNothing() throws Exception {
		ChoosebackPhoto screen = Robolectric.setupActivity(ChoosebackPhoto.class);
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// A cancel with null data still finishes the screen and leaves backimageuri unset.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(screen.isFinishing());
		assertFalse(TestData.prefs().contains("backimageuri"));

		// The gallery provider is registered only here, before the second pick's content Uri has
		// to resolve to a path.
		TestData.registerGallery();
		screen = Robolectric.setupActivity(ChoosebackPhoto.class);
		pick = shadowOf(screen).getNextStartedActivityForResult();
		File picture = TestData.picture(new File(screen.getCacheDir(), "back.png"), 8, 8, Color.BLUE);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(TestData.contentUri(picture)));
		assertTrue(screen.isFinishing());
		// The stored value is the file's absolute path, taken from the provider's DATA column, not
		// the content Uri itself.
		assertEquals(picture.getAbsolutePath(), TestData.prefs().getString("backimageuri", null));
	}
}
