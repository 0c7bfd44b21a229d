/*
 * Hosts the game's drawing surface and loads the bitmaps, font and two text paints that other
 * classes share through static fields. When the surface is created it starts a new GameThread, and
 * when the surface is destroyed it stops that thread and waits for it to end. draw and
 * onTouchEvent each pick one page object from the static page flags. draw also sets which of the
 * top and bottom ads are visible for that page. Pages switch by changing these flags and the
 * matching static page reference, as HelpPage.mainPage does.
 */
package tg.frenzycandy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameCanvas extends SurfaceView implements SurfaceHolder.Callback
{
	private static final String TAG = "GAME_CANVAS";
	/**
	 * Only isSplashScreen starts true. draw and onTouchEvent test the flags in different orders,
	 * and the first true flag wins. isScorePage and isSoundDialog are not tested in this class.
	 */
	public static boolean isSplashScreen = true,isMainPage,isPlayPage,isAboutPage,isScorePage,isHelpPage,isLevelPage,isSoundDialog;	
	public static Paint candyPaint,candyStokePaint;	
	public static Context context;
	private GameThread gameThread;	
	/**
	 * Screen size in pixels, read once in the constructor. The sizes below are fractions of the
	 * width.
	 */
	public static float width,height;	
	public static MainPage mainPage;
	public static SoundManager soundManager;
	public static Typeface candyFont;
	static SplashScreen splashScreen;
	static PlayPage playPage;
	static AboutPage aboutPage;
	static HelpPage helpPage;
	static LevelPage levelPage;	
	
	static Bitmap playButton,texture,dialogBG,dialogTitle,closeButton;
	static GameInfo gameInfo;
	
	/**
	 * Every field set here is static, so a second GameCanvas overwrites them. If any step throws,
	 * the exception is logged and every field after that step stays unset.
	 */
	public GameCanvas(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		try
		{
			GameCanvas.context = context;
			getHolder().addCallback(this);
			getHolder().setFormat(PixelFormat.RGBA_8888);		
			this.setFocusable(true);
						
			DisplayMetrics metrics=context.getResources().getDisplayMetrics();
			
			height=metrics.heightPixels;
			width=metrics.widthPixels;	
			
			texture=BitmapFactory.decodeResource(getResources(), R.drawable.texture);
			closeButton=BitmapFactory.decodeResource(getResources(), R.drawable.closebutton);
			// The close button is scaled to a square 7% of the screen width. On a 1080-pixel-wide
			// screen that is (int)75.6, or 75 px.
			closeButton=Bitmap.createScaledBitmap(closeButton, (int)(width*0.07f), (int)(width*0.07f), false);
			dialogBG=BitmapFactory.decodeResource(getResources(), R.drawable.dialog_bg);
			dialogTitle=BitmapFactory.decodeResource(getResources(), R.drawable.dialog_bgcontent);
			playButton=BitmapFactory.decodeResource(getResources(), R.drawable.playbutton);
			candyFont=Typeface.createFromAsset(context.getAssets(), "Fonts/BUBBLEGUM.TTF");
			
			gameInfo=new GameInfo(context);
			splashScreen=new SplashScreen(context);
			soundManager=new SoundManager(context);
			candyPaint=new Paint();
			candyPaint.setAntiAlias(true);
			candyPaint.setFilterBitmap(true);
			candyPaint.setTypeface(candyFont);
			candyPaint.setColor(Color.WHITE);
			// Text size is 10% of the width, which is 108 px on a 1080-pixel-wide screen.
			candyPaint.setTextSize(width*0.1f);
			candyPaint.setTextAlign(Align.CENTER);	
			
			// Uses the same typeface, size and centre alignment as candyPaint, so text drawn at
			// the same point lines up. Only the stroke style and width differ.
			candyStokePaint=new Paint();
			candyStokePaint.setAntiAlias(true);
			candyStokePaint.setFilterBitmap(true);
			candyStokePaint.setTypeface(candyFont);
			candyStokePaint.setColor(Color.WHITE);
			candyStokePaint.setTextSize(width*0.1f);
			candyStokePaint.setTextAlign(Align.CENTER);
			candyStokePaint.setStyle(Style.STROKE);
			// The stroke width is not cast to int, so on a 1080-pixel-wide screen it is 21.6 px.
			candyStokePaint.setStrokeWidth(width*0.02f);
		}
		
		catch (Exception e) 
		{
			Log.d(TAG,"Exception in GameCanvas Constructor",e);			
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// A new thread is made on each surface creation because a Java Thread can be started only
		// once.
		gameThread=new GameThread(getHolder(),this);
		gameThread.setRunning(true);
		gameThread.start();		
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		boolean retry=true;
		// The running flag is cleared first. The join is then retried after any interrupt, so this
		// method returns only once the thread has ended.
		gameThread.setRunning(false);
		while(retry)
		{
			try
			{
				gameThread.join();
				retry=false;
			}
			catch (InterruptedException e)
			{
				Log.d(TAG,"Exception in surfaceDestroyed", e);				
			}
		}
	}
	
	/**
	 * Draws through exactly one page method. Splash hides both ads, main and level pages show only
	 * the top ad, help and play pages show only the bottom ad, and the about page shows both. If
	 * no flag is set, nothing is drawn and the ads are left as they were.
	 */
	@Override
	public void draw(Canvas canvas)
	{		
		try
		{
			if(isSplashScreen)
			{
				MainActivity.adService.isTopAdVisible(false);
				MainActivity.adService.isBottomAdVisible(false);
				splashScreen.splashCanvas(canvas);
				
			}
			
			else if(isMainPage)
			{
				MainActivity.adService.isTopAdVisible(true);
				MainActivity.adService.isBottomAdVisible(false);
				mainPage.mainCanvas(canvas);
			}
			
			else if(isHelpPage)
			{
				helpPage.helpCanvas(canvas);
				MainActivity.adService.isTopAdVisible(false);
				MainActivity.adService.isBottomAdVisible(true);
			}
			
			else if(isLevelPage)
			{
				levelPage.levelCanvas(canvas);
				MainActivity.adService.isTopAdVisible(true);
				MainActivity.adService.isBottomAdVisible(false);
			}
			
			else if(isPlayPage)
			{
				playPage.playCanvas(canvas);
				MainActivity.adService.isTopAdVisible(false);
				MainActivity.adService.isBottomAdVisible(true);
			}
			
			else if(isAboutPage)
			{
				aboutPage.aboutCanvas(canvas);
				MainActivity.adService.isTopAdVisible(true);
				MainActivity.adService.isBottomAdVisible(true);
			}
		}
		
		catch (Exception e)
		{
			Log.d(TAG,"Exception in GameCanvas draw Canvas",e);
		}
	}
	
	/**
	 * The splash screen gets no touch handling. The method returns true for every event, so the
	 * view keeps receiving the rest of each gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		try
		{
			if(isMainPage)
			{
				mainPage.mainTouch(e);
			}
			
			else if(isLevelPage)
			{
				levelPage.levelTouch(e);
			}
			
			else if(isPlayPage)
			{				
				playPage.playTouch(e);
			}
			
			else if(isAboutPage)
			{
				aboutPage.aboutTouch(e);
			}
			
			else if(isHelpPage)
			{
				helpPage.helpTouch(e);
			}
		}
		catch (Exception ex)
		{
			Log.d(TAG,"Exception in Game Canvas on Touch Event",ex);
		}
		return true;
	}
}
