/*
 * Tests TileView by drawing the view into a fresh bitmap and reading single pixels, then matching
 * them against pixel (0, 0) of each one-colour placeholder drawable. Before each test, start()
 * builds a new MainActivity and takes tile 45, which the test may re-close, re-id or move. The
 * helpers are static so that AppTest can check all 136 tiles with the same slot arithmetic.
 */
package com.blogspot.talsalix.kowloonmahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The tile jobs, on a TileView from the started screen at hdpi (density 1.5). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileViewTest {

	private TileView tile;

	@Before
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup table = (ViewGroup) ((FrameLayout) main.findViewById(android.R.id.content)).getChildAt(0);
		// Id 45: face 11 (suo3), column 5, row 2.
		tile = (TileView) table.getChildAt(45);
	}

	/** The colour that the view draws at (x, y) px of itself. */
	static int drawnAt(TileView view, int x, int y) {
		// A new ARGB_8888 bitmap starts fully transparent, so any pixel the tile leaves unpainted
		// reads as Color.TRANSPARENT.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	/** The one colour of a drawable's placeholder. */
	static int colorOf(TileView view, int drawableId) {
		return BitmapFactory.decodeResource(view.getResources(), drawableId).getPixel(0, 0);
	}

	/** Colour at the centre of the tile's grid slot (21.3 x 42.7 dp, 20 a row). */
	static int drawnAtSlot(TileView view, int slot) {
		float scale = view.getResources().getDisplayMetrics().density;
		// A column is 64/3 dp wide and a row is 128/3 dp high. For slot 45 at density 1.5, x = 5.5
		// * 64 * 1.5 / 3 = 176 px and y = 2.5 * 128 * 1.5 / 3 = 160 px.
		return drawnAt(view, (int) ((slot % 20 + 0.5f) * 64 * scale / 3), (int) ((slot / 20 + 0.5f) * 128 * scale / 3));
	}

	@Test
	public void closeTileCoversByDirection() {
		int[][] covers = { {1, R.drawable.covered_left}, {2, R.drawable.covered_down}, {3, R.drawable.covered_right}, {0, R.drawable.covered} };
		for (int[] cover : covers) {
			tile.closeTile(cover[0]);
			assertEquals("closeTile(" + cover[0] + ")", colorOf(tile, cover[1]), drawnAtSlot(tile, 45));
		}
	}

	@Test
	public void openTileShowsFaceOfIdOverFour() {
		tile.openTile();
		assertEquals(colorOf(tile, R.drawable.suo3), drawnAtSlot(tile, 45));
		// Id 136 is one past the last tile, so id / 4 gives 34, and the test expects the plain
		// cover instead of a face.
		tile.setTileId(136);
		tile.openTile();
		assertEquals(colorOf(tile, R.drawable.covered), drawnAtSlot(tile, 45));
	}

	@Test
	public void openPlayerTileShowsPlayerFaceAtOnce() {
		// Clearing the flag first shows that openPlayerTile itself requested the redraw.
		shadowOf(tile).clearWasInvalidated();
		tile.openPlayerTile();
		assertTrue(shadowOf(tile).wasInvalidated());
		assertEquals(colorOf(tile, R.drawable.suo3_player), drawnAtSlot(tile, 45));
		tile.closeTile(0);
		// After closeTile(0), an out-of-range id is still expected to show covered_down, not the
		// plain cover that openTile gives.
		tile.setTileId(136);
		tile.openPlayerTile();
		assertEquals(colorOf(tile, R.drawable.covered_down), drawnAtSlot(tile, 45));
	}

	@Test
	public void getTileNameNamesTheFace() {
		assertEquals("suo3", tile.getTileName());
		tile.setTileId(136);
		assertEquals("NULL", tile.getTileName());
	}

	@Test
	public void setTilePosAndSizeDrawInPixelsByDensity() {
		tile.setTilePos(100, 50);
		tile.setTileSize(30, 60);
		// 1.5 px a dp: drawn over (150, 75) to (195, 165).
		int cover = colorOf(tile, R.drawable.covered_down);
		// 30 x 60 dp becomes 45 x 90 px, and the probes sit just inside and just outside opposite
		// corners.
		assertEquals(cover, drawnAt(tile, 151, 76));
		assertEquals(cover, drawnAt(tile, 193, 163));
		assertEquals(Color.TRANSPARENT, drawnAt(tile, 148, 73));
		assertEquals(Color.TRANSPARENT, drawnAt(tile, 196, 166));
	}

	@Test
	public void moveTileDeceleratesToTargetAfterOffset() {
		// From column 5, row 2 (106.7, 85.3 dp) to (200, 150) dp: 140 x 97 px.
		tile.moveTile(200, 150, 100, 300);
		TranslateAnimation move = (TranslateAnimation) tile.getAnimation();
		assertEquals(300, move.getDuration());
		assertEquals(100, move.getStartOffset());
		assertTrue(move.getInterpolator() instanceof DecelerateInterpolator);
		Transformation end = new Transformation();
		// Setting the start time by hand lets the test step the animation. At 400 ms (offset 100
		// plus duration 300) the fraction is 1, so the matrix holds the full translation.
		move.initialize(tile.getWidth(), tile.getHeight(), tile.getWidth(), tile.getHeight());
		move.setStartTime(0);
		move.getTransformation(400, end);
		float[] values = new float[9];
		end.getMatrix().getValues(values);
		// At 1.5 px a dp a column is 32 px, so x = 300 - 160 = 140 px and y = 225 - 128 = 97 px.
		assertEquals(200 * 1.5f - 5 * 32, values[Matrix.MTRANS_X], 0.01f);
		assertEquals(150 * 1.5f - 2 * 64, values[Matrix.MTRANS_Y], 0.01f);

		tile.clearAnimation();
		// With zero offset and zero duration, no animation is expected to be left on the view.
		tile.moveTile(10, 10, 0, 0);
		assertNull(tile.getAnimation());
	}

	@Test
	public void touchIsConsumed() {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
		assertTrue(tile.dispatchTouchEvent(down));
	}
}
