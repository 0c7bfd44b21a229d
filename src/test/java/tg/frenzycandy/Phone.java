package tg.frenzycandy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the phone for the launcher and the tests: starts MainActivity, drives frames as the game
 * thread would (lockCanvas gives no canvas under Robolectric) and sends touches.
 */
final class Phone
{
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	final GameCanvas gameCanvas;
	final Bitmap screen;
	private final Canvas canvas;

	private Phone(ActivityController<MainActivity> controller)
	{
		this.controller=controller;
		activity=controller.get();
		gameCanvas=(GameCanvas)((RelativeLayout)activity.findViewById(R.id.layoutId)).getChildAt(0);
		screen=Bitmap.createBitmap((int)GameCanvas.width, (int)GameCanvas.height, Bitmap.Config.ARGB_8888);
		canvas=new Canvas(screen);
	}

	/** MainActivity built and resumed, with the splash about to show. */
	static Phone start()
	{
		// Tells the host about the raw sounds, so that MediaPlayer.create gives a player.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		GameCanvas.isSplashScreen=true;
		GameCanvas.isMainPage=GameCanvas.isHelpPage=GameCanvas.isLevelPage=GameCanvas.isPlayPage=GameCanvas.isAboutPage=false;
		return new Phone(Robolectric.buildActivity(MainActivity.class).setup());
	}

	/** Started, with the splash over and the main page showing. */
	static Phone mainPage()
	{
		Phone phone=start();
		for(int i=0;i<200 && !GameCanvas.isMainPage;i++)
		{
			phone.frame();
		}
		phone.frame();
		return phone;
	}

	void frame()
	{
		gameCanvas.draw(canvas);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void frames(int count)
	{
		for(int i=0;i<count;i++)
		{
			frame();
		}
	}

	void touch(int action, float x, float y)
	{
		long now=SystemClock.uptimeMillis();
		MotionEvent event=MotionEvent.obtain(now, now, action, x, y, 0);
		gameCanvas.onTouchEvent(event);
		event.recycle();
	}

	/** A press and release at one place, with a frame drawn between them. */
	void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}
}
