package tg.frenzycandy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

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
		MainActivity.savedScore=0;
		MainActivity.firstName="user";
		MainActivity.fbStatus=" connect ";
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

	void tap(RectF button)
	{
		tap(button.centerX(), button.centerY());
	}

	/** From the main page: PLAY, then the level's button, and the board slid in. */
	PlayPage play(int level)
	{
		tap(ReflectionHelpers.<RectF>getField(GameCanvas.mainPage, "playRect"));
		tap(ReflectionHelpers.<RectF[]>getField(GameCanvas.levelPage, "levelRect")[level]);
		frames(25);
		return GameCanvas.playPage;
	}

	/** A board with no run and no legal move: along a row the types step by 2, down a column by 1. */
	static int[][] board()
	{
		int[][] board=new int[9][9];
		for(int i=0;i<9;i++)
		{
			for(int j=0;j<9;j++)
			{
				board[i][j]=(i+2*j)%6;
			}
		}
		return board;
	}

	/** A swipe from one cell to its neighbour, then frames until the board takes touches again. */
	void swipe(int fromRow, int fromColumn, int toRow, int toColumn)
	{
		GameStructure board=GameCanvas.playPage;
		float x=board.xStart+board.side*(fromColumn+0.5f),y=board.yStart+board.side*(fromRow+0.5f);
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		x+=(toColumn-fromColumn)*board.side;
		y+=(toRow-fromRow)*board.side;
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		for(int i=0;i<400 && !ReflectionHelpers.<Boolean>getField(GameCanvas.playPage, "isTouchInput");i++)
		{
			frame();
		}
	}
}
