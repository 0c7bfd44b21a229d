package tg.frenzycandy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

/**
 * The level page: twelve level buttons, the ones past MainActivity's level locked, and the
 * character standing on the newest one. It also holds the level table and sets PlayPage's static
 * level data from it.
 */
public class LevelPage extends GameStructure
{
	private static final String TAG = "LEVEL_PAGE";
	private static final int LEVELS=12,COLUMNS=3;
	// The character walks to the next button over this many frames.
	private static final int SLIDE_FRAMES=15;

	// Board shapes: 9 rows of 9 cells, 1 playable and 0 not. Each column's playable cells are
	// contiguous, so candies always have a cell above them to fall from.
	private static final String[] FULL={"111111111","111111111","111111111","111111111","111111111","111111111","111111111","111111111","111111111"};
	private static final String[] CORNERS={"011111110","111111111","111111111","111111111","111111111","111111111","111111111","111111111","011111110"};
	private static final String[] OCTAGON={"001111100","011111110","111111111","111111111","111111111","111111111","111111111","011111110","001111100"};
	private static final String[] EDGES={"011111110","011111110","111111111","111111111","111111111","111111111","111111111","011111110","011111110"};
	private static final String[] FUNNEL={"111111111","111111111","111111111","111111111","011111110","011111110","001111100","001111100","000111000"};
	private static final String[] TOP_NOTCH={"111000111","111101111","111111111","111111111","111111111","111111111","111111111","111111111","111111111"};
	private static final String[] BOTTOM_NOTCH={"111111111","111111111","111111111","111111111","111111111","111111111","111111111","111101111","111000111"};

	// The level table. Target candy types are in ascending order, as PlayPage searches them with
	// Arrays.binarySearch.
	private static final String[][] SHAPE={FULL,CORNERS,FULL,OCTAGON,TOP_NOTCH,EDGES,FUNNEL,BOTTOM_NOTCH,OCTAGON,CORNERS,FUNNEL,FULL};
	private static final int[][] TYPES={{0},{2},{1,4},{3},{0,5},{2,3},{1},{0,2,4},{1,5},{3,4,5},{0,3},{1,2,5}};
	private static final int[][] QUANTITIES={{10},{12},{8,8},{15},{10,10},{10,10},{18},{8,8,8},{12,12},{8,8,8},{12,12},{10,10,10}};
	private static final int[] MOVES={20,20,25,22,28,28,25,32,30,32,30,35};
	private static final boolean[] CENTERIC={false,false,true,false,true,false,true,false,true,true,false,true};
	private static final int[] CHARACTER={0,1,0,1,1,0,0,1,1,0,1,0};

	private Context context;
	private Bitmap BG,character;
	private Paint rectPaint;
	private RectF[] levelRect=new RectF[LEVELS];
	private float buttonSide;
	/**
	 * Set by PlayPage after winning MainActivity's level: the character walks on to the next
	 * level, which then unlocks.
	 */
	boolean isSlideChar;
	private int slideFrame;

	public LevelPage(Context context)
	{
		this.context=context;
		BG=BitmapFactory.decodeResource(context.getResources(), R.drawable.playpage);
		BG=Bitmap.createScaledBitmap(BG, (int)width, (int)height, false);
		buttonSide=width*0.2f;
		character=BitmapFactory.decodeResource(context.getResources(), R.drawable.char0);
		character=Bitmap.createScaledBitmap(character, (int)(buttonSide*0.7f), (int)(buttonSide*0.7f), false);
		rectPaint=new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setColor(Color.BLACK);
		rectPaint.setAlpha(160);
		for(int i=0;i<LEVELS;i++)
		{
			float cx=width*(0.2f+0.3f*(i%COLUMNS));
			float cy=height*(0.3f+0.15f*(i/COLUMNS));
			levelRect[i]=new RectF(cx-buttonSide/2, cy-buttonSide/2, cx+buttonSide/2, cy+buttonSide/2);
		}
	}

	/**
	 * Sets all of PlayPage's static level data for the level, and where each target's candy and
	 * count show in the NEEDED box that PlayPage.drawScore draws.
	 */
	void preparePlayPageData(int level)
	{
		int[][] structure=new int[DEPTH][DEPTH];
		for(int i=0;i<DEPTH;i++)
		{
			for(int j=0;j<DEPTH;j++)
			{
				structure[i][j]=SHAPE[level][i].charAt(j)-'0';
			}
		}
		PlayPage.structure=structure;
		PlayPage.targetObjectType=TYPES[level].clone();
		PlayPage.targetObjectQuantity=QUANTITIES[level].clone();
		PlayPage.moves=MOVES[level];
		PlayPage.isCenteric=CENTERIC[level];
		PlayPage.characterType=CHARACTER[level];
		PlayPage.level=level;

		// The box runs from 0.025 to 0.3 of the width, and from yStart - 0.16 of the height to
		// yStart - 0.01 of the height; its word NEEDED stands at the top, the candies go below it.
		int count=TYPES[level].length;
		float left=width*0.025f+width*0.01f;
		float right=width*0.3f-width*0.01f;
		float top=yStart-height*0.16f+width*0.05f*1.5f+width*0.01f;
		float bottom=yStart-height*0.01f-width*0.01f;
		float cell=Math.min((right-left)/count, bottom-top);
		float x=left+((right-left)-cell*count)/2;
		float y=top+((bottom-top)-cell)/2;
		PlayPage.targetPoint=new RectF[count];
		PlayPage.targetPointView=new RectF[count];
		for(int i=0;i<count;i++)
		{
			PlayPage.targetPointView[i]=new RectF(x+i*cell, y, x+(i+1)*cell, y+cell);
			PlayPage.targetPoint[i]=new RectF(PlayPage.targetPointView[i]);
		}
	}

	void levelCanvas(Canvas canvas)
	{
		try
		{
			int unlocked=MainActivity.mainActivity.level;
			canvas.drawBitmap(BG, 0, 0, null);
			MainPage.drawText(canvas, "SELECT LEVEL", width*0.5f, height*0.14f, width*0.1f, Color.parseColor("#ff1d8e"));
			for(int i=0;i<LEVELS;i++)
			{
				canvas.drawBitmap(GameCanvas.texture, null, levelRect[i], null);
				MainPage.drawText(canvas, String.valueOf(i+1), levelRect[i].centerX(), levelRect[i].centerY()+buttonSide*0.15f,
						buttonSide*0.45f, i<=unlocked ? Color.parseColor("#006400") : Color.GRAY);
				if(i>unlocked)
				{
					canvas.drawRoundRect(levelRect[i], buttonSide*0.1f, buttonSide*0.1f, rectPaint);
				}
			}
			drawCharacter(canvas, unlocked);
		}
		catch (Exception e)
		{
			Log.d(TAG, "Exception in levelCanvas method", e);
		}
	}

	/**
	 * The character stands on the button of MainActivity's level. While isSlideChar it walks to
	 * the next button, and that level unlocks when it arrives; on the last level it stays.
	 */
	private void drawCharacter(Canvas canvas, int unlocked)
	{
		int from=Math.min(unlocked, LEVELS-1);
		float x=levelRect[from].centerX();
		float y=levelRect[from].top;
		if(isSlideChar)
		{
			if(from>=LEVELS-1)
			{
				isSlideChar=false;
			}
			else
			{
				slideFrame++;
				float part=slideFrame/(float)SLIDE_FRAMES;
				x+=(levelRect[from+1].centerX()-x)*part;
				y+=(levelRect[from+1].top-y)*part;
				if(slideFrame>=SLIDE_FRAMES)
				{
					MainActivity.mainActivity.level++;
					slideFrame=0;
					isSlideChar=false;
				}
			}
		}
		canvas.drawBitmap(character, x-character.getWidth()/2f, y-character.getHeight()*0.8f, null);
	}

	/**
	 * ACTION_UP on an unlocked button opens that level. Locked buttons, and any touch while the
	 * character walks, do nothing.
	 */
	void levelTouch(MotionEvent e)
	{
		try
		{
			if(e.getAction()!=MotionEvent.ACTION_UP || isSlideChar)
			{
				return;
			}
			for(int i=0;i<=Math.min(MainActivity.mainActivity.level, LEVELS-1);i++)
			{
				if(levelRect[i].contains(e.getX(), e.getY()))
				{
					GameCanvas.soundManager.playSound(1, 1.0f);
					preparePlayPageData(i);
					GameCanvas.playPage=new PlayPage(context, i);
					GameCanvas.isLevelPage=false;
					GameCanvas.isPlayPage=true;
					GameCanvas.levelPage=null;
					break;
				}
			}
		}
		catch (Exception ex)
		{
			Log.d(TAG, "Exception in levelTouch method", ex);
		}
	}

	/**
	 * The same order as HelpPage.mainPage(): the main page is built before the flags flip.
	 */
	void mainPage()
	{
		GameCanvas.mainPage=new MainPage(GameCanvas.context);
		GameCanvas.soundManager.playSound(1, 1.5f);
		GameCanvas.isLevelPage=false;
		GameCanvas.isMainPage=true;
		GameCanvas.levelPage=null;
	}
}
