/*
 * Draws one mahjong tile as an ImageView whose Drawable is painted at its own pixel x, y, width
 * and height. A tile id from 0 to 135 picks the face: id / 4 selects one of 34 faces, the same way
 * in openTile, openPlayerTile and getTileName. closeTile picks a back image by direction, and
 * moveTile slides the view toward a target with a TranslateAnimation. Positions and sizes passed
 * to setTilePos, setTileSize and moveTile are multiplied by the display density, and tileFrame
 * mirrors the current rectangle.
 */
package com.blogspot.talsalix.kowloonmahjong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class TileView extends ImageView implements View.OnTouchListener {

	private Drawable mTileImage;

	private int tileId;
	/**
	 * Display density; each outside coordinate and size is multiplied by it.
	 */
	private float scale;
	private float width, height, x, y;
	/**
	 * Pixel offsets from the current position to the moveTile target, recomputed on each call.
	 */
	private float xMove, yMove;
	private float screenWidth, screenHeight;
	private float downX, downY;
	/**
	 * Pixel rectangle kept in step with the tile bounds; onDraw does not read it and uses x, y,
	 * width and height instead.
	 */
	private Rect tileFrame;
	private int dynamicPriority;
	private Animation translate;

	public TileView(Context context, int aTileId, float aScreenWidth, float aScreenHeight) {
		super(context);

		setOnTouchListener(this);

		scale = getResources().getDisplayMetrics().density;
		tileId = aTileId;
		// Size in pixels from density. For example, density 1.5 gives 32 x 64 px.
		width = 64 * scale / 3;
		height = 128 * scale / 3;

		// Initial position on a grid of 20 tiles per row.
		x = width * (aTileId % 20);
		// Example: id 45 gives column 45 % 20 = 5 and row 45 / 20 = 2, so the tile starts 5 widths
		// across and 2 heights down.
		y = height * (aTileId / 20);

		tileFrame = new Rect();
		tileFrame.set((int)x, (int)y, (int)(x+width), (int)(y+height));

		// Every new tile starts with the covered_down back.
		closeTile(2);

		xMove = yMove = 0.0f;
		screenWidth = aScreenWidth * scale;
		screenHeight = aScreenHeight * scale;

	}

	/**
	 * Takes coordinates in dp. No invalidate() is called, so the drawable moves at the next
	 * onDraw.
	 */
	public void setTilePos(float newX, float newY)  { 
		x = newX * scale;
		y = newY * scale;
		tileFrame.set((int)x, (int)y, (int)(x+width), (int)(y+height));
	}
	
	/**
	 * Replaces the constructor's default size, keeps x and y, and rebuilds tileFrame from them.
	 */
	public void setTileSize(float newWidth, float newHeight) {
		width = newWidth * scale;
		height = newHeight * scale;
		tileFrame.set((int)x, (int)y, (int)(x+width), (int)(y+height));
	}

	// nwse: 1 = left, 2 = down, 3 = right, anything else = default cover.
	public void closeTile(int nwse) {

		int covered;

		// Example: closeTile(2), as the constructor calls it, gives covered_down, while 0 or 4
		// fall to the plain covered image. The image is only swapped here, not redrawn.
		switch (nwse) {
		case 2: { 
			covered = R.drawable.covered_down;
			break;
		}
		case 1: { 
			covered = R.drawable.covered_left;
			break;
		}
		case 3: { 
			covered = R.drawable.covered_right;
			break;
		}
		default:
			covered = R.drawable.covered;
			break;
		}

		// The argument must be a drawable resource ID.
		mTileImage = getResources().getDrawable(covered);
	}

	/**
	 * Example: id 37 gives 37 / 4 = 9, which is suo1, and ids of 136 and above give the plain
	 * cover. Unlike openPlayerTile, this does not call invalidate().
	 */
	public void openTile() {

		int openId;

		// Each tile face has four ids.
		switch (tileId / 4) {

		case 0: openId = R.drawable.tong1;
		break; 
		case 1: openId = R.drawable.tong2;
		break; 
		case 2: openId = R.drawable.tong3;
		break; 
		case 3: openId = R.drawable.tong4;
		break; 
		case 4: openId = R.drawable.tong5;
		break; 
		case 5: openId = R.drawable.tong6;
		break; 
		case 6: openId = R.drawable.tong7;
		break; 
		case 7: openId = R.drawable.tong8;
		break; 
		case 8: openId = R.drawable.tong9;
		break; 

		case 9: openId = R.drawable.suo1;
		break; 
		case 10: openId = R.drawable.suo2;
		break; 
		case 11: openId = R.drawable.suo3;
		break; 
		case 12: openId = R.drawable.suo4;
		break; 
		case 13: openId = R.drawable.suo5;
		break; 
		case 14: openId = R.drawable.suo6;
		break; 
		case 15: openId = R.drawable.suo7;
		break; 
		case 16: openId = R.drawable.suo8;
		break; 
		case 17: openId = R.drawable.suo9;
		break; 

		case 18: openId = R.drawable.wan1;
		break; 
		case 19: openId = R.drawable.wan2;
		break; 
		case 20: openId = R.drawable.wan3;
		break; 
		case 21: openId = R.drawable.wan4;
		break; 
		case 22: openId = R.drawable.wan5;
		break; 
		case 23: openId = R.drawable.wan6;
		break; 
		case 24: openId = R.drawable.wan7;
		break; 
		case 25: openId = R.drawable.wan8;
		break; 
		case 26: openId = R.drawable.wan9;
		break; 

		case 27: openId = R.drawable.dong;
		break; 
		case 28: openId = R.drawable.nan;
		break; 
		case 29: openId = R.drawable.xi;
		break; 
		case 30: openId = R.drawable.bei;
		break; 
		case 31: openId = R.drawable.zhong;
		break; 
		case 32: openId = R.drawable.fa;
		break; 
		case 33: openId = R.drawable.bai;
		break; 
		default: openId = R.drawable.covered;

		}
		mTileImage = getResources().getDrawable(openId);

	}

	/**
	 * Uses the same id-to-face mapping as openTile but with the _player images, falls back to
	 * covered_down, and requests a redraw at once.
	 */
	public void openPlayerTile() {

		int openId;

		switch (tileId / 4) {

		case 0: openId = R.drawable.tong1_player;
		break; 
		case 1: openId = R.drawable.tong2_player;
		break; 
		case 2: openId = R.drawable.tong3_player;
		break; 
		case 3: openId = R.drawable.tong4_player;
		break; 
		case 4: openId = R.drawable.tong5_player;
		break; 
		case 5: openId = R.drawable.tong6_player;
		break; 
		case 6: openId = R.drawable.tong7_player;
		break; 
		case 7: openId = R.drawable.tong8_player;
		break; 
		case 8: openId = R.drawable.tong9_player;
		break; 

		case 9: openId = R.drawable.suo1_player;
		break; 
		case 10: openId = R.drawable.suo2_player;
		break; 
		case 11: openId = R.drawable.suo3_player;
		break; 
		case 12: openId = R.drawable.suo4_player;
		break; 
		case 13: openId = R.drawable.suo5_player;
		break; 
		case 14: openId = R.drawable.suo6_player;
		break; 
		case 15: openId = R.drawable.suo7_player;
		break; 
		case 16: openId = R.drawable.suo8_player;
		break; 
		case 17: openId = R.drawable.suo9_player;
		break; 

		case 18: openId = R.drawable.wan1_player;
		break; 
		case 19: openId = R.drawable.wan2_player;
		break; 
		case 20: openId = R.drawable.wan3_player;
		break; 
		case 21: openId = R.drawable.wan4_player;
		break; 
		case 22: openId = R.drawable.wan5_player;
		break; 
		case 23: openId = R.drawable.wan6_player;
		break; 
		case 24: openId = R.drawable.wan7_player;
		break; 
		case 25: openId = R.drawable.wan8_player;
		break; 
		case 26: openId = R.drawable.wan9_player;
		break; 

		case 27: openId = R.drawable.dong_player;
		break; 
		case 28: openId = R.drawable.nan_player;
		break; 
		case 29: openId = R.drawable.xi_player;
		break; 
		case 30: openId = R.drawable.bei_player;
		break; 
		case 31: openId = R.drawable.zhong_player;
		break; 
		case 32: openId = R.drawable.fa_player;
		break; 
		case 33: openId = R.drawable.bai_player;
		break; 
		default: openId = R.drawable.covered_down;

		}
		mTileImage = getResources().getDrawable(openId);
		invalidate();

	}	

	public int getTileId() {
		return tileId;
	}

	/**
	 * Changing the id does not swap the image; only a later openTile, openPlayerTile or
	 * getTileName uses the new value.
	 */
	public void setTileId(int newId) {
		tileId = newId;
	}

	public int getDynamicPriority() {
		return dynamicPriority;
	}

	public void setDynamicPriority(int newPri) {
		dynamicPriority = newPri;
	}

	/**
	 * Example: id 135 gives 33, which is "bai"; ids of 136 and above give the string "NULL".
	 */
	public String getTileName() {

		String tileName;

		switch (tileId / 4) {

		case 0: tileName = "tong1";
		break; 
		case 1: tileName = "tong2";
		break; 
		case 2: tileName = "tong3";
		break; 
		case 3: tileName = "tong4";
		break; 
		case 4: tileName = "tong5";
		break; 
		case 5: tileName = "tong6";
		break; 
		case 6: tileName = "tong7";
		break; 
		case 7: tileName = "tong8";
		break; 
		case 8: tileName = "tong9";
		break; 

		case 9: tileName = "suo1";
		break; 
		case 10: tileName = "suo2";
		break; 
		case 11: tileName = "suo3";
		break; 
		case 12: tileName = "suo4";
		break; 
		case 13: tileName = "suo5";
		break; 
		case 14: tileName = "suo6";
		break; 
		case 15: tileName = "suo7";
		break; 
		case 16: tileName = "suo8";
		break; 
		case 17: tileName = "suo9";
		break; 

		case 18: tileName = "wan1";
		break; 
		case 19: tileName = "wan2";
		break; 
		case 20: tileName = "wan3";
		break; 
		case 21: tileName = "wan4";
		break; 
		case 22: tileName = "wan5";
		break; 
		case 23: tileName = "wan6";
		break; 
		case 24: tileName = "wan7";
		break; 
		case 25: tileName = "wan8";
		break; 
		case 26: tileName = "wan9";
		break; 

		case 27: tileName = "dong";
		break; 
		case 28: tileName = "nan";
		break; 
		case 29: tileName = "xi";
		break; 
		case 30: tileName = "bei";
		break; 
		case 31: tileName = "zhong";
		break; 
		case 32: tileName = "fa";
		break; 
		case 33: tileName = "bai";
		break; 
		default: tileName = "NULL";

		}

		return tileName;
	}

	@Override
	public void onDraw (Canvas canvas) {
		// Bounds are set on every draw, so position and size changes take effect at the next
		// redraw.
		mTileImage.setBounds((int)(x), (int)(y), (int)(x+width), (int)(y+height));
		mTileImage.draw(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch event on the tile.
		return true;
	}

	/**
	 * Slides the tile to (newX, newY) in dp, decelerating, starting after startOffset ms. Example:
	 * density 2, x = 100 and newX = 80 give xMove = 160 - 100 = 60 px.
	 */
	public void moveTile(final float newX, final float newY, int startOffset, int speed) {

		xMove = newX*scale - x;
		yMove = newY*scale - y;

		// Pass shift x and shift y.
		translate = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, xMove,
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, yMove);

		// Fill-after keeps the view at its translated spot once the animation ends, since the
		// animation does not change x or y.
		translate.setFillAfter(true);
		translate.setRepeatCount(0);
		// speed is the duration in ms. With speed 0 the animation is never started, so neither the
		// view nor tileFrame moves.
		translate.setDuration(speed);
		translate.setStartOffset(startOffset);
		translate.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator));

		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only tileFrame is set to the target; x and y keep their old values.
				tileFrame.set((int)(newX*scale), (int)(newY*scale), (int)(newX*scale + width), (int)(newY*scale + height));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		// When speed is not 0, move.
		if (speed != 0)
			startAnimation(translate);
	}
}
