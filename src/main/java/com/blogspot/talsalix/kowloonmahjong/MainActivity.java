package com.blogspot.talsalix.kowloonmahjong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The launcher screen: one TileView per tile id, each covered at its own grid slot, a menu that
 * opens Settings, and the help info once after Settings flags it.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// TileView takes the screen in dp and draws itself at its own x, y inside its view.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float screenWidth = metrics.widthPixels / metrics.density;
		float screenHeight = metrics.heightPixels / metrics.density;
		FrameLayout table = new FrameLayout(this);
		for (int id = 0; id < 136; id++)
			table.addView(new TileView(this, id, screenWidth, screenHeight),
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(table);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.settings);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, Settings.class));
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Settings' infoPref flags the help info; show it once and clear the flag.
		SharedPreferences infoHelpSharedPref = getSharedPreferences("infoHelpSharedPref", MODE_PRIVATE);
		if ("display info".equals(infoHelpSharedPref.getString("infoPref", null))) {
			infoHelpSharedPref.edit().remove("infoPref").commit();
			new AlertDialog.Builder(this).setMessage(R.string.help_info).setPositiveButton(android.R.string.ok, null).show();
		}
	}
}
