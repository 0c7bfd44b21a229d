package tg.frenzycandy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Arrays;

/**
 * The main page: the game's name, a greeting, PLAY, the menu (sound, Facebook, help, about, reset)
 * that slides out of the round arrow button, and the exit dialog.
 */
public class MainPage
{
	private static final String TAG = "MAIN_PAGE";
	private static final int SOUND=0,FACEBOOK=1,HELP=2,ABOUT=3,RESET=4,MENU_ITEMS=5;
	// The menu slides out or back over this many frames.
	private static final int MENU_FRAMES=10;
	private Context context;
	private float width,height;
	private Bitmap BG;
	private Paint paint,rectPaint,arrowPaint;
	private String name;

	/**
	 * isShowMenu: the menu is out or moving. isDec: it is sliding back in. arrowAngle: the menu
	 * button's arrow turn in degrees. isDialog: the exit dialog shows.
	 */
	boolean isShowMenu,isDec,isDialog;
	float arrowAngle;
	private int menuFrame;

	private RectF playRect,menuRect,yesRect,noRect,closeRect;
	private RectF[] itemRect=new RectF[MENU_ITEMS];
	private float playMotion,menuMotion,yesMotion,noMotion,closeMotion;
	private float[] itemMotion=new float[MENU_ITEMS];

	public MainPage(Context context)
	{
		this.context=context;
		width=GameCanvas.width;
		height=GameCanvas.height;
		BG=BitmapFactory.decodeResource(context.getResources(), R.drawable.playpage);
		BG=Bitmap.createScaledBitmap(BG, (int)width, (int)height, false);
		name=context.getString(R.string.app_name);

		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(width*0.05f);
		paint.setTypeface(GameCanvas.candyFont);
		paint.setTextAlign(Paint.Align.CENTER);

		rectPaint=new Paint();
		rectPaint.setAntiAlias(true);

		arrowPaint=new Paint();
		arrowPaint.setAntiAlias(true);
		arrowPaint.setColor(Color.WHITE);

		playRect=new RectF(width*0.25f, height*0.5f, width*0.75f, height*0.5f+width*0.16f);
		menuRect=new RectF(width*0.04f, height*0.95f-width*0.16f, width*0.2f, height*0.95f);
		yesRect=new RectF(width*0.15f, height*0.58f, width*0.45f, height*0.58f+width*0.12f);
		noRect=new RectF(width*0.55f, height*0.58f, width*0.85f, height*0.58f+width*0.12f);
		closeRect=new RectF(width*0.83f, height*0.3f, width*0.9f, height*0.3f+width*0.07f);
	}

	void mainCanvas(Canvas canvas)
	{
		try
		{
			canvas.drawBitmap(BG, 0, 0, null);
			drawText(canvas, name, width*0.5f, height*0.2f, width*0.12f, Color.parseColor("#ff1d8e"));
			drawText(canvas, "Hello " + MainActivity.firstName, width*0.5f, height*0.3f, width*0.07f, Color.parseColor("#006400"));

			canvas.drawBitmap(GameCanvas.playButton, null, inset(playRect, playMotion), null);
			drawText(canvas, "PLAY", playRect.centerX(), playRect.centerY()+width*0.035f, width*0.1f, Color.parseColor("#006400"));

			slideMenu();
			if(isShowMenu)
			{
				drawMenu(canvas);
			}
			drawMenuButton(canvas);

			if(isDialog)
			{
				drawDialog(canvas);
			}
		}
		catch (Exception e)
		{
			Log.d(TAG, "Exception in mainCanvas method", e);
		}
	}

	/**
	 * Moves the menu a frame out, or a frame back in while isDec. The arrow turns 315 degrees on
	 * the way out and the last 45 on the way back.
	 */
	private void slideMenu()
	{
		if(!isShowMenu)
		{
			return;
		}
		if(isDec)
		{
			if(menuFrame>0)
			{
				menuFrame--;
			}
			arrowAngle=315+45*(MENU_FRAMES-menuFrame)/(float)MENU_FRAMES;
			if(menuFrame==0)
			{
				isShowMenu=false;
				isDec=false;
				arrowAngle=0;
			}
		}
		else if(menuFrame<MENU_FRAMES)
		{
			menuFrame++;
			arrowAngle=315*menuFrame/(float)MENU_FRAMES;
		}
	}

	private void drawMenu(Canvas canvas)
	{
		String[] labels=new String[] {SoundManager.isSound ? "SOUND ON" : "SOUND OFF", "FACEBOOK " + MainActivity.fbStatus,
				"HELP", "ABOUT", "RESET"};
		float slide=menuFrame/(float)MENU_FRAMES;
		for(int i=0;i<MENU_ITEMS;i++)
		{
			// Each item rises from the menu button to its own row as the menu slides out.
			float top=menuRect.top-slide*(i+1)*height*0.085f;
			itemRect[i]=new RectF(menuRect.left, top, width*0.7f, top+height*0.07f);
			RectF rect=inset(itemRect[i], itemMotion[i]);
			rectPaint.setColor(Color.parseColor("#8e2fbf"));
			canvas.drawRoundRect(rect, width*0.03f, width*0.03f, rectPaint);
			drawText(canvas, labels[i], rect.centerX(), rect.centerY()+width*0.02f, width*0.055f, Color.WHITE);
		}
	}

	private void drawMenuButton(Canvas canvas)
	{
		RectF rect=inset(menuRect, menuMotion);
		rectPaint.setColor(Color.parseColor("#ff1d8e"));
		canvas.drawOval(rect, rectPaint);
		// An upward arrow, turned by arrowAngle.
		Path arrow=new Path();
		float cx=rect.centerX(),cy=rect.centerY(),r=rect.width()*0.3f;
		arrow.moveTo(cx, cy-r);
		arrow.lineTo(cx+r, cy+r*0.6f);
		arrow.lineTo(cx-r, cy+r*0.6f);
		arrow.close();
		canvas.save();
		canvas.rotate(arrowAngle, cx, cy);
		canvas.drawPath(arrow, arrowPaint);
		canvas.restore();
	}

	private void drawDialog(Canvas canvas)
	{
		rectPaint.setColor(Color.BLACK);
		rectPaint.setAlpha(200);
		canvas.drawRect(0, 0, width, height, rectPaint);
		rectPaint.setAlpha(255);
		float side=width*0.8f;
		canvas.drawBitmap(GameCanvas.dialogBG, null, new RectF(width*0.1f, height*0.3f, width*0.1f+side, height*0.3f+side*0.6f), null);
		canvas.drawBitmap(GameCanvas.dialogTitle, null, new RectF(width*0.1f, height*0.3f+width*0.03f, width*0.9f, height*0.3f+width*0.18f), null);
		drawText(canvas, "EXIT", width*0.5f, height*0.3f+width*0.14f, width*0.1f, Color.parseColor("#ff1d8e"));
		drawText(canvas, "Do you want to quit?", width*0.5f, height*0.5f, width*0.06f, Color.parseColor("#006400"));
		canvas.drawBitmap(GameCanvas.closeButton, null, inset(closeRect, closeMotion), null);
		canvas.drawBitmap(GameCanvas.playButton, null, inset(yesRect, yesMotion), null);
		canvas.drawBitmap(GameCanvas.playButton, null, inset(noRect, noMotion), null);
		drawText(canvas, "YES", yesRect.centerX(), yesRect.centerY()+width*0.025f, width*0.07f, Color.parseColor("#006400"));
		drawText(canvas, "NO", noRect.centerX(), noRect.centerY()+width*0.025f, width*0.07f, Color.parseColor("#006400"));
	}

	/**
	 * Text drawn twice, as the other pages do: a coloured outline, then the white fill. The other
	 * new pages write with it too.
	 */
	static void drawText(Canvas canvas, String text, float x, float y, float size, int outline)
	{
		GameCanvas.candyStokePaint.setTextSize(size);
		GameCanvas.candyStokePaint.setStrokeWidth(size*0.15f);
		GameCanvas.candyStokePaint.setColor(outline);
		GameCanvas.candyPaint.setTextSize(size);
		GameCanvas.candyPaint.setColor(Color.WHITE);
		canvas.drawText(text, x, y, GameCanvas.candyStokePaint);
		canvas.drawText(text, x, y, GameCanvas.candyPaint);
	}

	private static RectF inset(RectF rect, float motion)
	{
		return new RectF(rect.left+motion, rect.top+motion, rect.right-motion, rect.bottom-motion);
	}

	/**
	 * Buttons are pressed in on ACTION_DOWN and act on ACTION_UP. While the exit dialog shows, only
	 * its buttons take touches.
	 */
	void mainTouch(MotionEvent e)
	{
		try
		{
			float x=e.getX(),y=e.getY();
			float press=width*0.01f;
			switch(e.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				if(isDialog)
				{
					yesMotion=yesRect.contains(x, y) ? press : 0;
					noMotion=noRect.contains(x, y) ? press : 0;
					closeMotion=closeRect.contains(x, y) ? press : 0;
				}
				else
				{
					int item=menuItemAt(x, y);
					for(int i=0;i<MENU_ITEMS;i++)
					{
						itemMotion[i]=i==item ? press : 0;
					}
					playMotion=item<0 && playRect.contains(x, y) ? press : 0;
					menuMotion=item<0 && menuRect.contains(x, y) ? press : 0;
				}
				break;

			case MotionEvent.ACTION_UP:
				playMotion=menuMotion=yesMotion=noMotion=closeMotion=0;
				Arrays.fill(itemMotion, 0);
				int item=menuItemAt(x, y);
				if(isDialog)
				{
					dialogTouch(x, y);
				}
				else if(item>=0)
				{
					menuItem(item);
				}
				else if(playRect.contains(x, y))
				{
					levelPage();
				}
				else if(menuRect.contains(x, y))
				{
					GameCanvas.soundManager.playSound(1, 1.0f);
					if(!isShowMenu)
					{
						isShowMenu=true;
						isDec=false;
					}
					else if(!isDec)
					{
						// Closes the way the back button does.
						isDec=true;
						arrowAngle=315;
					}
				}
				break;
			}
		}
		catch (Exception ex)
		{
			Log.d(TAG, "Exception in mainTouch method", ex);
		}
	}

	/**
	 * The menu item at the point, or -1. Items take touches only once the menu is fully out, and
	 * before the buttons under them.
	 */
	private int menuItemAt(float x, float y)
	{
		if(isShowMenu && !isDec && menuFrame==MENU_FRAMES)
		{
			for(int i=0;i<MENU_ITEMS;i++)
			{
				if(itemRect[i]!=null && itemRect[i].contains(x, y))
				{
					return i;
				}
			}
		}
		return -1;
	}

	private void dialogTouch(float x, float y)
	{
		if(yesRect.contains(x, y))
		{
			GameCanvas.soundManager.playSound(1, 1.0f);
			MainActivity.mainActivity.finish();
		}
		else if(noRect.contains(x, y) || closeRect.contains(x, y))
		{
			GameCanvas.soundManager.playSound(1, 1.0f);
			isDialog=false;
		}
	}

	private void menuItem(int item)
	{
		GameCanvas.soundManager.playSound(1, 1.0f);
		switch(item)
		{
		case SOUND:
			SoundManager.isSound=!SoundManager.isSound;
			if(SoundManager.isSound)
			{
				GameCanvas.soundManager.mediaPlayer.start();
			}
			else
			{
				GameCanvas.soundManager.mediaPlayer.pause();
			}
			MainActivity.mainActivity.setSound();
			break;

		case FACEBOOK:
			MainActivity.mainActivity.fbConnect();
			break;

		case HELP:
			GameCanvas.helpPage=new HelpPage(context);
			GameCanvas.isMainPage=false;
			GameCanvas.isHelpPage=true;
			GameCanvas.mainPage=null;
			break;

		case ABOUT:
			GameCanvas.aboutPage=new AboutPage(context);
			GameCanvas.isMainPage=false;
			GameCanvas.isAboutPage=true;
			GameCanvas.mainPage=null;
			break;

		case RESET:
			MainActivity.mainActivity.resetAppData();
			break;
		}
	}

	/**
	 * The next page is built before the flags flip, and this page is dropped last, as
	 * HelpPage.mainPage() does.
	 */
	private void levelPage()
	{
		GameCanvas.levelPage=new LevelPage(context);
		GameCanvas.soundManager.playSound(1, 1.0f);
		GameCanvas.isMainPage=false;
		GameCanvas.isLevelPage=true;
		GameCanvas.mainPage=null;
	}
}
