/*
 * Draws the about screen and handles its one button. aboutCanvas paints the game's name, the
 * package's version name and the MORE GAMES button on each frame. aboutTouch presses the button in
 * on touch down and opens the publisher's store page on touch up. mainPage hands control back to a
 * new MainPage. moreMotion is the state the touch handler sets and the drawing reads, so a press
 * shows on the next frame.
 */
package tg.frenzycandy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

/**
 * About screen: the game's name, its version, and a MORE GAMES button that opens the publisher's
 * page in the store.
 */
public class AboutPage
{
	private static final String TAG = "ABOUT_PAGE";
	private Context context;
	private float width,height;
	private Bitmap BG;
	private String name,version;
	private RectF moreRect;
	private float moreMotion;

	public AboutPage(Context context)
	{
		this.context=context;
		width=GameCanvas.width;
		height=GameCanvas.height;
		BG=BitmapFactory.decodeResource(context.getResources(), R.drawable.playpage);
		// Scaled once to the canvas size so each frame can draw it at 0,0 without resizing.
		BG=Bitmap.createScaledBitmap(BG, (int)width, (int)height, false);
		name=context.getString(R.string.app_name);
		// Stays empty when the version lookup fails, so the screen then reads just "Version ".
		version="";
		try
		{
			version=context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			Log.d(TAG, "Exception in AboutPage reading the version", e);
		}
		// The button spans 0.6 of the width, and its height is 0.16 of the width so it keeps its
		// shape; on a 360 by 640 canvas it runs 72 to 288 across and 384 to 441.6 down.
		moreRect=new RectF(width*0.2f, height*0.6f, width*0.8f, height*0.6f+width*0.16f);
	}

	void aboutCanvas(Canvas canvas)
	{
		try
		{
			canvas.drawBitmap(BG, 0, 0, null);
			MainPage.drawText(canvas, name, width*0.5f, height*0.25f, width*0.12f, Color.parseColor("#ff1d8e"));
			MainPage.drawText(canvas, "Version " + version, width*0.5f, height*0.35f, width*0.07f, Color.parseColor("#006400"));
			// moreMotion insets all four sides, so a press of 0.01 of the width shrinks the button
			// by 0.02 of the width in each direction.
			canvas.drawBitmap(GameCanvas.playButton, null, new RectF(moreRect.left+moreMotion, moreRect.top+moreMotion,
					moreRect.right-moreMotion, moreRect.bottom-moreMotion), null);
			MainPage.drawText(canvas, "MORE GAMES", width*0.5f, moreRect.centerY()+width*0.03f, width*0.08f, Color.parseColor("#006400"));
		}
		catch (Exception e)
		{
			Log.d(TAG, "Exception in aboutCanvas method", e);
		}
	}

	/**
	 * MORE GAMES is pressed in on ACTION_DOWN and opens the publisher's page on ACTION_UP.
	 */
	void aboutTouch(MotionEvent e)
	{
		try
		{
			boolean isOnMore=moreRect.contains(e.getX(), e.getY());
			switch(e.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// A touch that starts off the button clears any earlier press.
				moreMotion=isOnMore ? width*0.01f : 0;
				break;
			case MotionEvent.ACTION_UP:
				// The press is released on any lift, even off the button; only a lift inside it
				// opens the page.
				moreMotion=0;
				if(isOnMore)
				{
					GameCanvas.soundManager.playSound(1, 1.0f);
					Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(GameCanvas.gameInfo.publisherURL));
					context.startActivity(intent);
				}
				break;
			}
		}
		catch (Exception ex)
		{
			Log.d(TAG, "Exception in aboutTouch method", ex);
		}
	}

	/**
	 * The same order as HelpPage.mainPage(): the main page is built before the flags flip.
	 */
	void mainPage()
	{
		GameCanvas.mainPage=new MainPage(GameCanvas.context);
		GameCanvas.soundManager.playSound(1, 1.5f);
		GameCanvas.isAboutPage=false;
		GameCanvas.isMainPage=true;
		GameCanvas.aboutPage=null;
	}
}
