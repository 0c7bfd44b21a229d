package tg.frenzycandy;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * The game loop: about 30 times a second it locks the surface's canvas, lets GameCanvas draw the
 * frame on it, and posts it.
 */
public class GameThread extends Thread
{
	private static final String TAG = "GAME_THREAD";
	private static final long FRAME_TIME=1000/30;
	private final SurfaceHolder surfaceHolder;
	private final GameCanvas gameCanvas;
	private volatile boolean isRunning;

	public GameThread(SurfaceHolder surfaceHolder, GameCanvas gameCanvas)
	{
		this.surfaceHolder=surfaceHolder;
		this.gameCanvas=gameCanvas;
	}

	public void setRunning(boolean isRunning)
	{
		this.isRunning=isRunning;
	}

	@Override
	public void run()
	{
		while(isRunning)
		{
			long start=System.currentTimeMillis();
			Canvas canvas=null;
			try
			{
				canvas=surfaceHolder.lockCanvas();
				// No surface yet: nothing to draw on this time.
				if(canvas!=null)
				{
					synchronized (surfaceHolder)
					{
						gameCanvas.draw(canvas);
					}
				}
			}
			catch (Exception e)
			{
				Log.d(TAG, "Exception in run method", e);
			}
			finally
			{
				if(canvas!=null)
				{
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			long rest=FRAME_TIME-(System.currentTimeMillis()-start);
			if(rest>0)
			{
				try
				{
					sleep(rest);
				}
				catch (InterruptedException e)
				{
					Log.d(TAG, "Exception in run method sleep", e);
				}
			}
		}
	}
}
