/*
 * Runs MainActivity and Settings under Robolectric on a fixed landscape screen with native
 * graphics, so drawn pixels can be read back. Each test builds its own activity. The help test
 * links the two screens only through the infoHelpSharedPref file: Settings writes it, and onResume
 * reads and clears it. The pixel checks reuse TileViewTest's static helpers, so both test classes
 * share one slot geometry.
 */
package com.blogspot.talsalix.kowloonmahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The app's jobs from its launcher screen: the tiles, Settings, the help info and the manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

	/**
	 * Children are expected in id order, so child i must report tile id i. Each tile starts
	 * covered_down at the centre of its own slot; for example, id 45 sits at column 5, row 2.
	 */
	@Test
	public void startShowsEveryTileCoveredAtItsSlot() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// android.R.id.content is the frame that setContentView fills, so its child 0 is the table
		// built in onCreate.
		ViewGroup table = (ViewGroup) ((FrameLayout) main.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(136, table.getChildCount());
		for (int id = 0; id < 136; id++) {
			TileView tile = (TileView) table.getChildAt(id);
			assertEquals(id, tile.getTileId());
			assertEquals("tile " + id, TileViewTest.colorOf(tile, R.drawable.covered_down), TileViewTest.drawnAtSlot(tile, id));
		}
	}

	@Test
	public void menuOpensSettingsWithInfoPref() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu menu = shadowOf(main).getOptionsMenu();
		assertEquals(main.getString(R.string.settings), menu.getItem(0).getTitle());
		// performIdentifierAction reaches onOptionsItemSelected. Robolectric records the Intent
		// instead of launching it, and getNextStartedActivity returns it.
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());
		Settings settings = Robolectric.buildActivity(Settings.class, started).setup().get();
		assertNotNull(settings.findPreference("infoPref"));
	}

	@Test
	public void infoPrefShowsHelpOnceBackOnTheTable() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());

		Settings settings = Robolectric.buildActivity(Settings.class, new Intent(main.get(), Settings.class)).setup().get();
		ListView list = settings.getListView();
		// Row 0 is expected to be the info preference: clicking it writes "display info" and
		// finishes Settings.
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		SharedPreferences flag = settings.getSharedPreferences("infoHelpSharedPref", Context.MODE_PRIVATE);
		assertEquals("display info", flag.getString("infoPref", null));
		assertTrue(settings.isFinishing());

		// Pausing and resuming reruns onResume, which finds the flag, removes it and shows the
		// dialog.
		main.pause().resume();
		AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(main.get().getString(R.string.help_info), shadowOf(help).getMessage());
		assertFalse(flag.contains("infoPref"));

		help.dismiss();
		// A second resume finds no flag and opens no new dialog, so the latest dialog is still the
		// dismissed one.
		main.pause().resume();
		assertFalse(help.isShowing());
		assertEquals(help, ShadowDialog.getLatestDialog());
	}

	@Test
	public void manifestDeclaresAndUsesC2dMessage() throws Exception {
		Context app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplicationContext();
		PackageManager pm = app.getPackageManager();
		// Manifest is the app's own generated class in this package, not android.Manifest.
		// getPermissionInfo throws if the permission is undeclared, which fails the test.
		assertNotNull(pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0));
		PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
	}
}
