/*
 * Shows the help screen by drawing a background and a help image, both scaled to the full
 * GameCanvas size. Touches on this page are ignored. mainPage leaves the page by building a fresh
 * MainPage, playing sound 1, flipping the page flags and dropping GameCanvas's reference to this
 * page. GameCanvas.width and height must already be set when this class is constructed.
 */
package tg.frenzycandy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;

public class HelpPage {

	private static final String TAG = "HELP_PAGE";
	private float width,height;
	private Bitmap BG,helpContent;
	private Paint paint,rectPaint;
	public HelpPage(Context context)
	{
		// These are copied once, so later changes to GameCanvas.width and height are not seen
		// here.
		width=GameCanvas.width;
		height=GameCanvas.height;
		BG=BitmapFactory.decodeResource(context.getResources(), R.drawable.playpage);
		// Scaled to the exact screen size without keeping the aspect ratio, so drawing it at 0,0
		// covers the whole surface.
		BG=Bitmap.createScaledBitmap(BG, (int)width, (int)height, false);
		
		helpContent=BitmapFactory.decodeResource(context.getResources(), R.drawable.help_page);
		helpContent=Bitmap.createScaledBitmap(helpContent, (int)width, (int)height, false);
		
		paint=new Paint();
		paint.setColor(Color.parseColor("#0147FA"));
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTextSize(width*0.05f);
		paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		paint.setTextAlign(Align.CENTER);
		
		rectPaint=new Paint();
		rectPaint.setColor(Color.WHITE);
		rectPaint.setAntiAlias(true);
		rectPaint.setSubpixelText(true);
		rectPaint.setAlpha(200);
	}
	
	void helpCanvas(Canvas canvas)
	{
		try
		{
			canvas.drawBitmap(BG, 0,0,null);
			// Drawn second, so it sits over the background.
			canvas.drawBitmap(helpContent, 0,0, null);		
		} 
		catch (Exception e) 
		{
			Log.d(TAG, "Exception in helpCanvas method ", e);
		}
	}
	
	/**
	 * Acts on nothing. Leaving this page goes through mainPage(), which the
	 * back button calls.
	 */
	void helpTouch(MotionEvent e)
	{
		
	}
	
	/**
	 * The new MainPage is assigned before isMainPage becomes true, so the flag never points draw
	 * at a missing page. The sound plays at rate 1.5.
	 */
	void mainPage()
	{
		GameCanvas.mainPage=new MainPage(GameCanvas.context);
		GameCanvas.soundManager.playSound(1, 1.5f);
		GameCanvas.isHelpPage=false;
		GameCanvas.isMainPage=true;
		GameCanvas.helpPage=null;
	}
}
