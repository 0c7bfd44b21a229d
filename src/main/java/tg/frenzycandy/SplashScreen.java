package tg.frenzycandy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

/**
 * The first page: the background and the game's name for about two seconds of frames, then the
 * main page.
 */
public class SplashScreen
{
	private static final String TAG = "SPLASH_SCREEN";
	// About two seconds at the game thread's 30 frames a second.
	private static final int SPLASH_FRAMES=60;
	private Context context;
	private float width,height;
	private Bitmap BG;
	private String name;
	private int frame;

	/**
	 * Built inside GameCanvas's constructor before the shared paints exist, so it only takes the
	 * screen size and the background here.
	 */
	public SplashScreen(Context context)
	{
		this.context=context;
		width=GameCanvas.width;
		height=GameCanvas.height;
		BG=BitmapFactory.decodeResource(context.getResources(), R.drawable.playpage);
		BG=Bitmap.createScaledBitmap(BG, (int)width, (int)height, false);
		name=context.getString(R.string.app_name);
	}

	void splashCanvas(Canvas canvas)
	{
		try
		{
			canvas.drawBitmap(BG, 0, 0, null);
			GameCanvas.candyStokePaint.setTextSize(width*0.12f);
			GameCanvas.candyPaint.setTextSize(width*0.12f);
			GameCanvas.candyStokePaint.setColor(Color.WHITE);
			GameCanvas.candyPaint.setColor(Color.parseColor("#ff1d8e"));
			canvas.drawText(name, width*0.5f, height*0.5f, GameCanvas.candyStokePaint);
			canvas.drawText(name, width*0.5f, height*0.5f, GameCanvas.candyPaint);
			frame++;
			if(frame>=SPLASH_FRAMES)
			{
				GameCanvas.mainPage=new MainPage(context);
				GameCanvas.isSplashScreen=false;
				GameCanvas.isMainPage=true;
				if(SoundManager.isSound)
				{
					GameCanvas.soundManager.mediaPlayer.start();
				}
			}
		}
		catch (Exception e)
		{
			Log.d(TAG, "Exception in splashCanvas method", e);
		}
	}
}
