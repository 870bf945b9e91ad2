/*
 * Shows two text fields filled from the shared prefs keys my_name and love_name. On save it writes
 * both fields back and closes.
 */
package zallavel.livewallpaper.mylove;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

/**
 * Stores the user's name and the loved one's name, which the wallpaper shows under the photos.
 */
@SuppressWarnings("deprecation")
public class MyName extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_name);
		final SharedPreferences prefs = getSharedPreferences(SplashActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		final EditText myName = (EditText) findViewById(R.id.my_name);
		final EditText loveName = (EditText) findViewById(R.id.love_name);
		// A key that is not yet stored shows as an empty field rather than null.
		myName.setText(prefs.getString("my_name", ""));
		loveName.setText(prefs.getString("love_name", ""));

		findViewById(R.id.save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("my_name", myName.getText().toString());
				editor.putString("love_name", loveName.getText().toString());
				// commit writes at once, so both names are stored before finish closes the screen;
				// a fresh MyName then reads them back.
				editor.commit();
				finish();
			}
		});
	}
}
