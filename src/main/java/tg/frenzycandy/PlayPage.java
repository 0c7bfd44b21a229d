/*
 * Plays one level of a match-three candy grid: it deals the board, draws it every frame, turns
 * swipes into swaps, clears runs of three or more, drops and refills candies, and shows a win or
 * loss dialog. playCanvas is the per-frame state machine and playTouch drives it by setting the
 * selection, direction and flag fields, so both read and write the same instance state. A valid
 * swipe goes through checkMatrix on a swapped copy, the swap animation, upgradeIndex, ten blast
 * frames with collected candies flying to the targets, updateMatrix and a cascade check that
 * repeats the cycle until no run is left. matrix holds a candy type per cell and marks a cleared
 * cell by adding NO_OF_CANDY, while the static structure array marks the playable cells. Level
 * data such as targets, moves and board shape arrives through static fields, which must be set
 * before the level constructor runs.
 */
package tg.frenzycandy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

/**
 * DEPTH, side, xStart, yStart, width, height and NO_OF_CANDY come from GameStructure; the yStart
 * field declared here hides the inherited one, so super.yStart is the fixed top of the grid and
 * this.yStart is the animated top used for drawing and hit tests.
 */
public class PlayPage extends GameStructure {

	// =======================================================================================================
	// VARIABLES
	// =======================================================================================================
	//
	// context variables
	private Context context;
	private static final String TAG = "PLAY_PAGE";

	// some genral variables
	private boolean isDialog, isHint;
	/**
	 * Static, so togglePause and code outside this instance see the same flag; it stays true while
	 * the pause panel slides out, and drawPauseContent clears it only after the panel has left the
	 * screen.
	 */
	static boolean isPause;
	private boolean isWin;
	/**
	 * pauseSlide is the pause panel's x offset and moves a tenth of the width per frame toward
	 * pauseStop; opening sets pauseSlide to -width and pauseStop to 0, closing sets pauseStop to
	 * width, so each way takes about ten frames.
	 */
	float pauseSlide, pauseStop;
	/**
	 * Set by updateMatrix when candies start falling and cleared in drawMatrix once the farthest
	 * fall is nearly done; while it holds, playCanvas does not look for cascades and drawMatrix
	 * keeps moveMatrix and inc.
	 */
	private boolean isSlide;
	/**
	 * frame counts 0 to 10 through a blast: 0 to 9 choose the blast strip slice in drawSprite and
	 * lift the +N label, and 10 ends the blast. score grows by the entry count of cordAll after
	 * every checkSeries.
	 */
	private int frame, score;
	/**
	 * Set once a swipe reaches a neighbouring cell; it stops later move events from picking
	 * another second cell and tells drawMatrix not to redraw the selected cells on top, because
	 * the swap animation draws them.
	 */
	private boolean isSwapChosen;
	/**
	 * Index 0 is the horizontal swap sign and index 1 the vertical one, +1 when the finger moved
	 * right or down from the down point. While both are 0, drawSwapCandy and revertBack draw
	 * nothing and return their offset unchanged, which holds the frame loop still between turns.
	 */
	private int[] direction;
	/**
	 * Cells are (row, column), so x is the row and y the column; (9,9) means nothing selected and
	 * is compared with equals in many places.
	 */
	private Point firstCandy, secondCandy;
	private Random random;
	/**
	 * Cleared by a swipe and set again only when the turn resolves or a rejected swap has slid
	 * back, so touches on the grid during animation are ignored.
	 */
	private boolean isTouchInput;
	/**
	 * Grid tint chosen by level modulo the array length; one entry is transparent, which lets the
	 * background show through the cells.
	 */
	private int[] colors;
	/**
	 * Asks the next resolved frame to run upgradeIndex before the blast frames start; a valid
	 * swipe sets it, and so does each cascade found after a fall.
	 */
	private boolean isIndexUpgrade;
	// matrix variables
	private ArrayList<Point> cord;
	/**
	 * Every cell from every run found by checkSeries, with repeats when a cell or run is found
	 * more than once; it feeds the score, the +N label and upgradeIndex, and playCanvas empties it
	 * after each blast.
	 */
	private ArrayList<Point> cordAll;
	/**
	 * One {row, column, marked value} entry per cleared cell of a target type; drawCollector
	 * animates these and updateMatrix subtracts them from objectQuantity before playCanvas clears
	 * the list.
	 */
	private ArrayList<int[]> collectorList;
	/**
	 * Kept in the same order as collectorList; each entry is the {vertical, horizontal} pixel
	 * offset a collected candy has flown so far.
	 */
	private ArrayList<double[]> position;
	/**
	 * Candidate moves from checkSuffle, each a list that starts with the cell to move; an empty
	 * list after a fresh scan means the board has no move and a new board is dealt.
	 */
	private ArrayList<ArrayList<Point>> matchAll = new ArrayList<ArrayList<Point>>();
	/**
	 * Candy type per [row][column]. A value of NO_OF_CANDY or more marks a cell cleared this turn,
	 * and subtracting NO_OF_CANDY gives its type back.
	 */
	private int[][] matrix;
	/**
	 * Limits updateMatrix to one run per blast, because the branch that calls it repeats every
	 * frame until the fall animation ends.
	 */
	private boolean isMatrixUpdated;
	/**
	 * Copy of matrix with the proposed swap applied, made by checkMatrix and searched for runs;
	 * upgradeIndex copies it back to commit the swap.
	 */
	private int[][] duplicateMatrix;
	/**
	 * True when the swipe produced a run; false sends the finished swap animation into revertBack
	 * instead of the blast.
	 */
	private boolean isUnRevert;
	/**
	 * Number of rows each cell's candy falls after a blast, filled by updateMatrix; it has one
	 * more row than the board so the lookup of the row below the starting row has something to
	 * read.
	 */
	private int[][] moveMatrix;
	/**
	 * Pixels each cell has fallen so far, indexed row * DEPTH + column, growing by a fifth of a
	 * cell per frame in drawMatrix.
	 */
	private float[] inc;
	/**
	 * One candidate move taken from matchAll; its cells get the glowing outline once isHint is
	 * set.
	 */
	private ArrayList<Point> hint;

	// counter variables
	private float[] sizeCounter;
	/**
	 * Per target type, the spin in degrees of that type's flying candies; rotate and sizeCounter
	 * are made fresh at frame 0 of every blast with one slot per target.
	 */
	private int[] rotate;
	/**
	 * Frames drawn since this page was built; it paces the pad, character and progress bar
	 * animations and serves as the dash phase of the hint outline.
	 */
	private int counter;

	// booster and crazy candy variables
	private boolean isAddExtra;
	/**
	 * Clearing a listed booster sets isAddExtra. A run of exactly four that contains secondCandy
	 * adds that cell to the copy list, and playCanvas moves new entries into boosterCandy only
	 * after the blast, so the new pad appears once the board has settled.
	 */
	private ArrayList<Point> boosterCandy /* booster candy that adds extra points to target candies */,
			boosterCandyCopy /* used to track booster candy on 4 consecutive match */;
	/**
	 * Holds at most three cells; checkSeries adds or replaces one each time the score passes
	 * another hundred, and clearing one adds the whole row of secondCandy to the run.
	 */
	private ArrayList<Point> crazyCandy /* crazy candy that clears the row of the swapped candy */;
	/**
	 * The score divided by 100 when the last crazy candy was placed, so each new hundred places
	 * exactly one.
	 */
	private int crazyCandyTime;
	/**
	 * Maps a cell to a weight from 2 to 5; a collected target candy on that cell lowers the
	 * remaining count by the weight instead of by 1. updateMatrix empties it every time it runs.
	 */
	private HashMap<Point, Integer> extraPointCandy;

	// idletime
	private long idleTime;

	// bitmap variables
	private Bitmap BG;
	private Bitmap boosterPad, crazyPad;
	/**
	 * Index t is candy type t scaled to one cell; index t + 6 is that type's blast strip, kept at
	 * its decoded size and cut into ten slices by drawSprite.
	 */
	private Bitmap[] objectImage;
	/**
	 * Animated strip drawn over booster and crazy cells, cut into ten slices chosen by plusFrame.
	 */
	private Bitmap padSprite;
	/**
	 * Set at frame 5 of a blast that collected target candies, it runs the four-frame character
	 * animation once, after which drawLifeTime or drawTargetCandyQuantity clears it.
	 */
	private boolean isCharFrame;
	/**
	 * plusFrame selects the padSprite slice; characterFrame selects one quarter of the character
	 * strip.
	 */
	private int plusFrame, characterFrame;

	// paints and canvas variables
	private Paint paint, bitmapPaint, backgroundPaint, rectPaint, coloredRectPaint, scorePaint, borderPaint, boosterPaint,
			crazyPaint, lifeTimePaint, percentagePaint, candyStrokePaint, strokePaint, candyWeightPaint;

	// variables for dialog box
	private RectF circularButton, rectangularButton;
	private Bitmap retry, home, rate;
	private Bitmap pauseButton, resumeButton;
	private Bitmap dialogCharacter, character;
	/**
	 * Inset in pixels applied to a button's rectangle while it is pressed, so the icon shrinks;
	 * hit tests widen the rectangle by the same amount so the whole button still responds.
	 */
	private float circularButtonMotion, rectangularButtonMotion;

	// variaable for pause button
	private RectF pauseRectf;
	/**
	 * Rebuilt on every drawPauseContent call, so they are null until the pause panel has been
	 * drawn once.
	 */
	private RectF homeButton, rateButton;
	private float homeButtonMotion, rateButtonMotion;

	// variables for level information
	static int[] targetObjectQuantity;
	/**
	 * Remaining count per target type, starting as a copy of targetObjectQuantity; the level is
	 * won when every entry reaches 0.
	 */
	private int[] objectQuantity;
	/**
	 * Remaining total shown by the progress bar; it starts at the target sum and steps down by one
	 * every third frame toward the real remaining sum.
	 */
	private int localQuantity;
	/**
	 * Static level option: true shows a progress bar and percentage in place of the per-target
	 * counts.
	 */
	static boolean isCenteric;
	/**
	 * Static; each valid swipe takes one, and a turn that ends with 0 or fewer moves and targets
	 * still left is a loss.
	 */
	static int moves;
	static int level;
	/**
	 * Index into the two-entry character resource array in the first constructor, so only 0 and 1
	 * are valid.
	 */
	static int characterType;
	/**
	 * Not assigned in this class. targetPoint is where collected candies fly and where counts are
	 * drawn, targetPointView is where target icons are drawn; both are indexed like
	 * targetObjectType.
	 */
	static RectF targetPoint[], targetPointView[];
	/**
	 * Non-zero marks a playable cell. touch and drawBorder compare against exactly 1 rather than
	 * non-zero.
	 */
	static int[][] structure = new int[DEPTH][DEPTH];
	/**
	 * Candy types to collect. getCountOfTargetCandy and the extra-point step look types up with
	 * Arrays.binarySearch, which needs this array sorted in ascending order.
	 */
	static int targetObjectType[];

	// Swap animation variables
	private float swapeIn, swapeOut;
	/**
	 * Top of the grid as drawn; it starts one board height above super.yStart and slides down by
	 * 3% of the height per frame. The win or loss dialog overwrites it for its own layout, and
	 * touch hit tests read it.
	 */
	private float yStart;

	// =======================================================================================================
	// constructor that call at landing level
	// =======================================================================================================

	public PlayPage(Context context) {

		// Loads and scales every bitmap and builds the paints; an exception is logged and the
		// remaining fields keep their defaults, so the page can be left partly set up.
		try {
			// initilize the variables
			yStart = super.yStart - DEPTH * side;
			this.context = context;
			// (9,9) is the no-selection marker tested throughout the class.
			firstCandy = new Point(9, 9);
			secondCandy = new Point(9, 9);
			random = new Random();
			isPause = false;
			isTouchInput = true;
			colors = new int[] { Color.BLACK, Color.DKGRAY, Color.TRANSPARENT, Color.GRAY };
			cord = new ArrayList<Point>();
			cordAll = new ArrayList<Point>();
			collectorList = new ArrayList<int[]>();
			position = new ArrayList<double[]>();
			matrix = new int[DEPTH][DEPTH];
			duplicateMatrix = new int[DEPTH][DEPTH];
			moveMatrix = new int[DEPTH + 1][DEPTH];
			direction = new int[2];
			inc = new float[DEPTH * DEPTH];
			hint = new ArrayList<Point>();
			boosterCandy = new ArrayList<Point>();
			boosterCandyCopy = new ArrayList<Point>();
			crazyCandy = new ArrayList<Point>();
			extraPointCandy = new HashMap<Point, Integer>();
			// The hint glow turns on once the clock passes this time, 8 seconds after creation.
			idleTime = System.currentTimeMillis() + 8000;

			// load all the image resources
			BG = BitmapFactory.decodeResource(context.getResources(), R.drawable.playpage);
			BG = Bitmap.createScaledBitmap(BG, (int) width, (int) height, false);
			// These shared bitmaps are replaced by scaled copies on every construction; scaling
			// again to the same target size keeps their size stable from page to page.
			GameCanvas.texture = Bitmap.createScaledBitmap(GameCanvas.texture, (int) side, (int) side, false);
			GameCanvas.dialogBG = Bitmap.createScaledBitmap(GameCanvas.dialogBG, (int) (width - 2 * xStart),
					(int) (width - 2 * xStart), false);
			GameCanvas.dialogTitle = Bitmap.createScaledBitmap(GameCanvas.dialogTitle, (int) (width - 2 * xStart),
					(int) (2 * side), false);
			boosterPad = BitmapFactory.decodeResource(context.getResources(), R.drawable.booster);
			boosterPad = Bitmap.createScaledBitmap(boosterPad, (int) (side), (int) (side), false);
			crazyPad = BitmapFactory.decodeResource(context.getResources(), R.drawable.crazy);
			crazyPad = Bitmap.createScaledBitmap(crazyPad, (int) (side), (int) (side), false);
			padSprite = BitmapFactory.decodeResource(context.getResources(), R.drawable.boostersprite);

			// Resource
			retry = BitmapFactory.decodeResource(context.getResources(), R.drawable.retry);
			retry = Bitmap.createScaledBitmap(retry, (int) (side), (int) (side), false);
			pauseButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.pause_button);
			pauseButton = Bitmap.createScaledBitmap(pauseButton, (int) (side), (int) (side), false);
			resumeButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.resume_button);
			resumeButton = Bitmap.createScaledBitmap(resumeButton, (int) (side), (int) (side), false);
			dialogCharacter = BitmapFactory.decodeResource(context.getResources(), R.drawable.char0);
			dialogCharacter = Bitmap.createScaledBitmap(dialogCharacter, (int) (2.5f * side), (int) (2.5f * side),
					false);
			home = BitmapFactory.decodeResource(context.getResources(), R.drawable.home);
			home = Bitmap.createScaledBitmap(home, (int) (side), (int) (side), false);
			rate = BitmapFactory.decodeResource(context.getResources(), R.drawable.rate);
			rate = Bitmap.createScaledBitmap(rate, (int) (side), (int) (side), false);

			// Order matters: the first six are candies by type and the last six their blast strips
			// in the same order, so a type's blast strip sits six places after its candy.
			int[] cnd = new int[] { R.drawable.candy1, R.drawable.candy2, R.drawable.candy3, R.drawable.candy4,
					R.drawable.candy5, R.drawable.candy6, R.drawable.blast1, R.drawable.blast2, R.drawable.blast3,
					R.drawable.blast4, R.drawable.blast5, R.drawable.blast6 };
			objectImage = new Bitmap[12];
			for (int i = 0; i < cnd.length; i++) {
				objectImage[i] = BitmapFactory.decodeResource(context.getResources(), cnd[i]);
				// Only the candies are scaled to one cell; the blast strips keep their size
				// because drawSprite cuts them into slices.
				if (i < cnd.length / 2) {
					objectImage[i] = Bitmap.createScaledBitmap(objectImage[i], (int) (side), (int) (side), false);

				}
			}

			int[] ch = new int[] { R.drawable.char1, R.drawable.char2 };
			// characterType picks the strip; the header code later cuts it into four frames side
			// by side.
			character = BitmapFactory.decodeResource(context.getResources(), ch[characterType]);

			// used to draw the information among the program

			// text paint to draw the text
			paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(width * 0.06f);
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setTypeface(GameCanvas.candyFont);
			paint.setTextAlign(Align.CENTER);
			paint.setSubpixelText(true);

			// bitmap paint to draw the content
			bitmapPaint = new Paint();
			bitmapPaint.setAntiAlias(true);
			bitmapPaint.setColor(Color.RED);

			backgroundPaint = new Paint();
			backgroundPaint.setAntiAlias(true);
			// The shader places the background image at the canvas origin, so a rectangle filled
			// with this paint matches the backdrop under it; playCanvas and drawMatrix use it to
			// hide candies outside the grid.
			backgroundPaint.setShader(new BitmapShader(BG, TileMode.REPEAT, TileMode.REPEAT));

			// rectangle paint for border and borderLine
			rectPaint = new Paint();
			rectPaint.setTextSize(width * 0.06f);
			rectPaint.setAntiAlias(true);
			

			coloredRectPaint = new Paint();
			coloredRectPaint.setTextSize(width * 0.06f);
			coloredRectPaint.setAntiAlias(true);
			coloredRectPaint.setShader(
					new LinearGradient(0, 0, side, side, Color.parseColor("#00e4ff"), Color.YELLOW, TileMode.REPEAT));
			coloredRectPaint.setSubpixelText(true);
			coloredRectPaint.setStrokeWidth(width * 0.01f);

			scorePaint = new Paint();
			scorePaint.setTextSize(width * 0.06f);
			scorePaint.setAntiAlias(true);
			scorePaint.setColor(Color.BLACK);

			borderPaint = new Paint();
			borderPaint.setTextSize(width * 0.06f);
			borderPaint.setAntiAlias(true);
			borderPaint.setColor(Color.WHITE);
			borderPaint.setStrokeWidth(width * 0.01f);
			borderPaint.setShader(new LinearGradient(0, 0, side, side, Color.WHITE, Color.YELLOW, TileMode.MIRROR));
			borderPaint.setSubpixelText(true);

			boosterPaint = new Paint();
			boosterPaint.setTextSize(side);
			boosterPaint.setAntiAlias(true);
			boosterPaint.setShader(
					new LinearGradient(0, 0, side, side, Color.WHITE, Color.parseColor("#00e4ff"), TileMode.REPEAT));
			boosterPaint.setTextAlign(Align.CENTER);
			boosterPaint.setTypeface(GameCanvas.candyFont);
			boosterPaint.setSubpixelText(true);

			crazyPaint = new Paint();
			crazyPaint.setTextSize(width * 0.06f);
			crazyPaint.setAntiAlias(true);
			crazyPaint.setShader(new LinearGradient(0, 0, side, side, Color.WHITE, Color.RED, TileMode.REPEAT));
			crazyPaint.setSubpixelText(true);

			lifeTimePaint = new Paint();
			lifeTimePaint.setColor(Color.RED);
			lifeTimePaint.setAntiAlias(true);
			lifeTimePaint.setSubpixelText(true);

			percentagePaint = new Paint();
			percentagePaint.setTextSize(side * .5f);
			percentagePaint.setAntiAlias(true);
			percentagePaint.setColor(Color.BLACK);
			percentagePaint.setTypeface(GameCanvas.candyFont);
			percentagePaint.setStyle(Style.STROKE);
			percentagePaint.setTextAlign(Align.CENTER);
			percentagePaint.setStrokeWidth(width*.005f);
			percentagePaint.setSubpixelText(true);

			candyStrokePaint = new Paint();
			candyStrokePaint.setTextSize(side * .5f);
			candyStrokePaint.setAntiAlias(true);
			candyStrokePaint.setColor(Color.BLACK);
			candyStrokePaint.setTypeface(GameCanvas.candyFont);
			candyStrokePaint.setStyle(Style.STROKE);
			candyStrokePaint.setTextAlign(Align.CENTER);
			candyStrokePaint.setStrokeWidth(width*.01f);
			candyStrokePaint.setSubpixelText(true);

			strokePaint = new Paint();
			strokePaint.setTextSize(width * .05f);
			strokePaint.setAntiAlias(true);
			strokePaint.setColor(Color.BLACK);
			strokePaint.setTypeface(GameCanvas.candyFont);
			strokePaint.setStyle(Style.STROKE);
			strokePaint.setTextAlign(Align.CENTER);
			strokePaint.setStrokeWidth(width*.01f);
			strokePaint.setSubpixelText(true);

			candyWeightPaint = new Paint();
			candyWeightPaint.setTextSize(width * 0.06f);
			candyWeightPaint.setAntiAlias(true);
			candyWeightPaint.setColor(Color.WHITE);
			candyWeightPaint.setTextAlign(Align.CENTER);
			candyWeightPaint.setTypeface(GameCanvas.candyFont);
			candyWeightPaint.setSubpixelText(true);
		} catch (Exception e) {
			Log.d(TAG, "Exception in DefaultConstructor", e);
		}
	}

	// =======================================================================================================
	// constructor that call while play the level
	// =======================================================================================================

	public PlayPage(Context context, int level) {

		// Builds the shared resources, then sets up play state for the level described by the
		// static fields; those statics must already be set, because targetObjectQuantity is read
		// here.
		this(context);

		// score
		score = 0;

		// matrix variables
		objectQuantity = new int[targetObjectQuantity.length];
		for (int i = 0; i < targetObjectQuantity.length; i++) {
			objectQuantity[i] = targetObjectQuantity[i];
		}

		// localQuantity starts at the total, e.g. targets {10, 5} give 15, so the progress bar
		// begins full.
		for (int i = 0; i < targetObjectQuantity.length; i++) {
			localQuantity += targetObjectQuantity[i];
		}
		for (int i = 0; i < 10; i++) {
			Arrays.fill(moveMatrix[i], 0);
		}
		Arrays.fill(inc, 0);
		// Deals the first board and picks the first hint.
		fillMatrix();// method used to fill the matrix

	}

	// =======================================================================================================
	// FILL THE MATRIX WITH THE RANDOM NUMBER that lie on the structure array
	// =======================================================================================================

	private void fillMatrix() {
		// Deals a random board with no ready-made run and at least one possible move. Every cell
		// gets a value, playable or not, then only playable cells are redrawn; if checkSuffle
		// finds no move, the whole board is dealt again by a recursive call until one exists.
		try {
			for (int i = 0; i < DEPTH; i++) {
				for (int j = 0; j < DEPTH; j++) {
					matrix[i][j] = random.nextInt(NO_OF_CANDY);
				}
			}
			// re-fill matrix if creates the match
			for (int i = 0; i < DEPTH; i++) {
				for (int j = 0; j < DEPTH; j++) {
					if (structure[i][j] != 0) {
						// checkHSeries and checkVSeries walk only right and down, so a run is
						// caught at its leftmost or topmost playable cell; the replacement is then
						// redrawn until checkMatch finds no run through the cell in either
						// direction.
						if (checkHSeries(matrix, new ArrayList<Point>(), new Point(i, j)).size() >= 3
								|| checkVSeries(matrix, new ArrayList<Point>(), new Point(i, j)).size() >= 3) {
							matrix[i][j] = random.nextInt(NO_OF_CANDY);
							while (checkMatch(new Point(i, j)))
								matrix[i][j] = random.nextInt(NO_OF_CANDY);
						}
					}

				}
			}
			// Adds candidate moves to matchAll; every caller in this class enters with matchAll
			// empty, so an empty result means no move.
			checkSuffle();
			if (matchAll.size() == 0) {
				// The recursive call loops until its own board has a move and sets hint; the clear
				// and rescan here then see that same board, so this loop ends after one pass.
				while (matchAll.size() == 0) {
					fillMatrix();
					matchAll.removeAll(matchAll);
					checkSuffle();
				}
			} else {
				// Any of the found moves may become the hint.
				hint = matchAll.get(random.nextInt(matchAll.size()));

			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in fillMatrix", e);
		}
	}

	// ==============================================================================================
	// draw the PLAY PAGE
	// ==============================================================================================

	void playCanvas(Canvas canvas) {

		// Draws one frame and advances the turn. Order matters: the grid is drawn first, the
		// header strip is painted over it so candies entering from above stay hidden, then the
		// turn state machine runs, and the pause panel and dialog are drawn last on top.
		try {
			counter++;

			// draw the play BG
			if (this.yStart < super.yStart - height * 0.03f) {
				// Slides the grid down 3% of the height per frame until the next step would pass
				// its resting top, then snaps to it.
				this.yStart += (height * 0.03f);
			} else {
				this.yStart = super.yStart;
			}
			canvas.drawBitmap(BG, 0, 0, null);
			drawMatrix(canvas);
			// Covers everything above the grid with the background so refill candies entering from
			// above the board are hidden.
			canvas.drawRect(0, 0, width, super.yStart, backgroundPaint);
			canvas.drawRect(0, super.yStart - height * 0.01f, width, super.yStart, coloredRectPaint);
			drawScore(canvas, super.yStart);
			canvas.drawRect(0, super.yStart + DEPTH * side, width, super.yStart + DEPTH * side + height * 0.01f,
					coloredRectPaint);
			// During blast frames 1 to 9 the +N label, N being the entry count of cordAll, rises 3
			// pixels per frame from the middle of the cleared cells.
			if (frame > 0 && frame < 10) {
				canvas.drawText("+" + String.valueOf(cordAll.size()), xStart + side * getMidPoint(cordAll).x,
						this.yStart + side * getMidPoint(cordAll).y - frame * 3, boosterPaint);
			}

			// The hint shows once the idle deadline passes; touches and finished turns push the
			// deadline back.
			if (idleTime < System.currentTimeMillis()) {
				isHint = true;
			}
			// Swap stage. Before the first swipe direction is 0, so swapeIn stays 0 and nothing is
			// drawn here; once a swipe sets a direction, the offset grows a tenth of a cell per
			// frame and passes one cell after about ten frames.
			if (swapeIn <= side) {
				swapeIn = drawSwapCandy(canvas, swapeIn);
			} else {

				// Valid swap: first commit and mark the cells, then play ten blast frames, then
				// drop, refill and look for cascades.
				if (isUnRevert) {
					if (isIndexUpgrade) {
						upgradeIndex();
					} else {
						// Frames 0 to 9 are blast frames; drawMatrix shows marked cells with the
						// strip slice numbered by frame.
						if (frame < 10) {
							if (frame == 0) {
								// One slot per target for this blast's collector spin and shrink.
								rotate = new int[targetPoint.length];
								sizeCounter = new float[targetPoint.length];
							}
							// Starts the character animation halfway through a blast that
							// collected at least one target candy.
							if (frame == 5 && collectorList.size() > 0) {
								isCharFrame = true;
							}
							drawCollector(canvas);
							frame++;
						} else {
							// This branch repeats every frame while the candies fall; the flag
							// stops the board from being shifted twice.
							if (!isMatrixUpdated) {
								updateMatrix();
							}
							// Boosters earned in this move appear now, each with a sound; contains
							// stops a cell from being added again on the repeated frames.
							for (int i = 0; i < boosterCandyCopy.size(); i++) {
								if (!boosterCandy.contains(boosterCandyCopy.get(i))) {
									boosterCandy.add(boosterCandyCopy.get(i));
									GameCanvas.soundManager.playSound(3, 1.0f);
								}
							}
							// This is set when a booster was cleared. It marks from 3 up to one
							// less than the number of target candies on the board as worth 2 to 5
							// each. With 3 or fewer target candies on playable cells none are
							// marked. The bound is drawn again on each pass.
							if (isAddExtra) {
								int targetCount = getCountOfTargetCandy();
								// With 10 target candies on the board, each pass draws a fresh
								// bound from 3 to 9, and the loop stops once the marked count
								// reaches the latest draw.
								while (targetCount > 3 && extraPointCandy.size() < getRandomValue(3, targetCount)) {
									int iRan = random.nextInt(DEPTH);
									int jRan = random.nextInt(DEPTH);
									if (structure[iRan][jRan] != 0
											&& Arrays.binarySearch(targetObjectType, matrix[iRan][jRan]) >= 0) {
										extraPointCandy.put(new Point(iRan, jRan), getRandomValue(2, 6));
									}
								}
								isAddExtra = false;
							}
							// Empties the blast data; on the later frames of the fall the lists
							// are already empty.
							cordAll.removeAll(cordAll);
							collectorList.removeAll(collectorList);
							position.removeAll(position);
							// Waits for the fall animation to end before looking at the settled
							// board.
							if (!isSlide) {
								// The selection is (9,9) here because upgradeIndex reset it, so
								// checkMatrix tests the board as it is; a new run starts another
								// blast cycle without spending a move. checkMatrix also adds the
								// runs it finds to cordAll and to the score.
								if (checkMatrix() && moves > 0) {

									isIndexUpgrade = true;
									frame = 0;

								} else {
									// Out of moves is a loss only while targets are left, so a
									// win on the last move is a win.
									if (moves <= 0 && !checkResult()) {
										isDialog = true;
										GameCanvas.soundManager.playSound(4, 1.0f);
									} else if (checkResult()) {
										isDialog = true;
										isWin = true;
										GameCanvas.soundManager.playSound(4, 1.0f);
										// A win adds this level's score to the saved total, and a
										// total of at least 100 is sent to the leaderboard while
										// signed in.
										MainActivity.savedScore += score;
										if(MainActivity.savedScore>=100 && MainActivity.mainActivity.isSignedIn()) {
											Games.Leaderboards.submitScore(MainActivity.googleApiClient, MainActivity.context.getString(R.string.leaderboardId), MainActivity.savedScore);
										}
									}
									isUnRevert = false;
									isSwapChosen = false;
									isTouchInput = true;
									// Rescans the settled board for possible moves; if none is
									// left, a fresh board is dealt.
									matchAll.removeAll(matchAll);
									checkSuffle();
									if (matchAll.size() == 0) {
										fillMatrix();
									} else {
										hint = matchAll.get(random.nextInt(matchAll.size()));
										// A new hint is chosen and its glow is held off for
										// another 8 seconds.
										idleTime = System.currentTimeMillis() + 8000;
										isHint = false;
									}
									// With direction zeroed, revertBack draws nothing and leaves
									// swapeOut where it is, so the revert branch stays idle until
									// the next touch resets the offsets.
									Arrays.fill(direction, 0);
								}
							}
						}
					}
				} else if (swapeOut <= side) {
					// Rejected swap: both candies slide back over about ten frames; matrix was
					// never changed.
					swapeOut = revertBack(canvas, swapeOut);
				} else {
					// Revert finished: the selection is cleared and touches are accepted again.
					Arrays.fill(direction, 0);
					firstCandy.set(9, 9);
					secondCandy.set(9, 9);
					isTouchInput = true;
				}

			}
			drawPauseButton(canvas);
			if (isPause) {
				drawPauseContent(canvas, super.yStart);
			}

			if (isDialog) {
				// The dialog is laid out from a top of 20% of the height and yStart is then left
				// at 30%; the next frame's slide step moves it back toward super.yStart.
				this.yStart = height * 0.2f;
				rectPaint.setColor(Color.BLACK);
				rectPaint.setAlpha(200);
				canvas.drawRect(0, 0, width, height, rectPaint);
				canvas.drawBitmap(GameCanvas.dialogBG, xStart, yStart, null);
				canvas.drawBitmap(GameCanvas.dialogTitle,
						new Rect(0, 0, GameCanvas.dialogTitle.getWidth(), GameCanvas.dialogTitle.getHeight()),
						new RectF(xStart, yStart + side * 0.25f, xStart + (GameCanvas.dialogTitle.getWidth()),
								(yStart + side * 0.25f + GameCanvas.dialogTitle.getHeight())),
						null);
				canvas.drawBitmap(dialogCharacter, xStart, yStart, null);
				if (isWin) {
					drawWinContent(canvas);
				} else {
					drawLooseContent(canvas);
				}
				this.yStart = height * 0.3f;
			}

		} catch (Exception e) {
			Log.d(TAG, "Exception in playCanvas method", e);
		}

	}

	/**
	 * Looks for candidate moves: for each playable cell it checks what would line up if that cell
	 * moved one step up, down, left or right, skipping directions that leave the board, with 8
	 * taken as the last row and column index. Results are appended to matchAll, which is not
	 * cleared here.
	 */
	private void checkSuffle() {

		for (int i = 0; i < DEPTH; i++) {
			for (int j = 0; j < DEPTH; j++) {
				if (structure[i][j] != 0) {
					if (i > 0) {
						checkUpSuffle(new Point(i, j));
					}
					if (i < 8) {
						checkDownSuffle(new Point(i, j));
					}
					if (j > 0) {
						checkLeftSuffle(new Point(i, j));
					}
					if (j < 8) {
						checkRightSuffle(new Point(i, j));
					}
				}
			}
		}

	}

	// ==============================================================================================
	// method to draw the pause content
	// ==============================================================================================
	private void drawPauseContent(Canvas canvas, float yStart) {
		// Slides the panel in from the left until pauseSlide reaches pauseStop; when pauseStop is
		// width it keeps sliding right, and once fully off screen it clears isPause, restarts the
		// music if sound is on and resets both values for the next opening.
		if (pauseSlide < pauseStop) {
			pauseSlide += width * 0.1f;
		} else {

			if (pauseSlide >= width) {
				isPause = false;
				if (SoundManager.isSound)
					GameCanvas.soundManager.mediaPlayer.start();
				pauseSlide = -width;
				pauseStop = 0;
			}
		}

		// Dims the board area behind the panel.
		canvas.drawRect(new RectF(0, yStart, width, yStart + DEPTH * side), new Paint() {
			{
				setAntiAlias(true);
				setAlpha(200);
			}
		});
		// draw the play page bg
		canvas.drawBitmap(GameCanvas.dialogBG,
				new Rect((int) (GameCanvas.dialogBG.getWidth() * 0.1f), (int) (GameCanvas.dialogBG.getHeight() * 0.1f),
						(int) (GameCanvas.dialogBG.getWidth() * 0.9f), (int) (GameCanvas.dialogBG.getHeight() * 0.9f)),
				new RectF(pauseSlide + xStart + width * 0.05f, yStart + width * 0.05f,
						pauseSlide + xStart + DEPTH * side - width * 0.05f, yStart + DEPTH * side - width * 0.05f),
				null);

		canvas.drawBitmap(GameCanvas.dialogTitle,
				new Rect(0, 0, GameCanvas.dialogTitle.getWidth(), GameCanvas.dialogTitle.getHeight()),
				new RectF(pauseSlide + xStart + (side), (yStart + side), pauseSlide + xStart + DEPTH * side - (side),
						yStart + side * 2 + side),
				null);

		// These paints are shared GameCanvas statics, so the colors and sizes set here stay in
		// force for later drawing until it sets its own.
		GameCanvas.candyStokePaint.setColor(Color.WHITE);
		GameCanvas.candyPaint.setColor(Color.parseColor("#ff1d8e"));
		GameCanvas.candyStokePaint.setTextSize(side);
		GameCanvas.candyPaint.setTextSize(side);
		canvas.drawText("PAUSE", pauseSlide + width * 0.5f, yStart + 2.5f * side, GameCanvas.candyStokePaint);
		canvas.drawText("PAUSE", pauseSlide + width * 0.5f, yStart + 2.5f * side, GameCanvas.candyPaint);

		// draw the retry home rate
		canvas.drawBitmap(retry, new Rect(0, 0, retry.getWidth(), retry.getHeight()),
				circularButton = new RectF(pauseSlide + xStart + (side) + circularButtonMotion,
						(yStart + DEPTH * side / 2 - (side)) + circularButtonMotion,
						pauseSlide + xStart + (side) + (height * 0.1f) - circularButtonMotion,
						(yStart + DEPTH * side / 2 + (height * 0.1f) - (side)) - circularButtonMotion),
				null);
		// Each button rectangle is stored as it is drawn so playTouch can hit-test it; its motion
		// value insets it on every side while pressed.
		canvas.drawBitmap(home, new Rect(0, 0, home.getWidth(), home.getHeight()),
				homeButton = new RectF(
						pauseSlide + xStart + DEPTH * side / 2 - (height * 0.05f) + homeButtonMotion,
						(yStart + DEPTH * side / 2 - (side)) + homeButtonMotion,
						pauseSlide + xStart + DEPTH * side / 2 + (height * 0.05f) - homeButtonMotion,
						(yStart + DEPTH * side / 2 + (height * 0.1f) - (side)) - homeButtonMotion),
				null);
		canvas.drawBitmap(rate, new Rect(0, 0, home.getWidth(), retry.getHeight()),
				rateButton = new RectF(
						pauseSlide + xStart + DEPTH * side - (height * 0.1f) - (side) + rateButtonMotion,
						(yStart + DEPTH * side / 2 - (side)) + rateButtonMotion,
						pauseSlide + xStart + DEPTH * side - (side) - rateButtonMotion,
						(yStart + DEPTH * side / 2 + (height * 0.1f) - (side)) - rateButtonMotion),
				null);

		canvas.drawBitmap(GameCanvas.playButton,
				new Rect(0, 0, GameCanvas.playButton.getWidth(), GameCanvas.playButton.getHeight()),
				rectangularButton = new RectF(pauseSlide + xStart + 1.5f * side + rectangularButtonMotion,
						(yStart + DEPTH * side / 2 + side) + rectangularButtonMotion,
						pauseSlide + width - xStart - (side * 1.5f) - rectangularButtonMotion,
						(yStart
								+ DEPTH * side / 2 + side
								+ (height * 0.1f))
								- rectangularButtonMotion),
				null);
		GameCanvas.candyStokePaint.setColor(Color.parseColor("#006400"));
		GameCanvas.candyPaint.setColor(Color.WHITE);
		canvas.drawText("RESUME", pauseSlide + width * 0.5f,
				rectangularButton.bottom - GameCanvas.candyStokePaint.getTextSize() / 3, GameCanvas.candyStokePaint);
		canvas.drawText("RESUME", pauseSlide + width * 0.5f,
				rectangularButton.bottom - GameCanvas.candyPaint.getTextSize() / 3, GameCanvas.candyPaint);

	}

	// ==============================================================================================
	// simmilar method for checking the four side of touched point
	// ==============================================================================================
	private void checkUpSuffle(Point point) {
		// check if there is any match to up part of the point
		ArrayList<Point> match = new ArrayList<Point>();
		// Moving the cell up puts its candy in row x - 1, so the two loops collect equal, playable
		// cells left and right of column y in that row, stopping at a different value or the edge;
		// two or more found records the move. Example: value 3 at (4,5) with 3s at (3,4) and (3,6)
		// records [(4,5), (3,4), (3,6)].
		match.add(point);

		if (structure[point.x - 1][point.y] != 0) {
			int i = 1;
			if (point.y - i >= 0) {
				while (matrix[point.x][point.y] == matrix[point.x - 1][point.y - i]
						&& structure[point.x - 1][point.y - i] != 0) {
					match.add(new Point(point.x - 1, point.y - i));
					// Stops before the column index would drop below 0.
					if (point.y - i <= 0) {
						break;
					} else {
						i++;
					}
				}
			}
			i = 1;
			if (point.y + i < DEPTH) {
				while (matrix[point.x][point.y] == matrix[point.x - 1][point.y + i]
						&& structure[point.x - 1][point.y + i] != 0) {
					match.add(new Point(point.x - 1, point.y + i));
					// Stops at column 8, the last index these checks use.
					if (point.y + i >= 8) {
						break;
					} else {
						i++;
					}
				}
			}
			if (match.size() >= 3) {
				matchAll.add(match);
			}
			ArrayList<Point> match1 = new ArrayList<Point>();
			match1.add(point);
			// A second pattern along the column: the cells one and three rows above must hold the
			// same value, and rows two and three above must be playable.
			if (point.x - 3 >= 0 && structure[point.x - 3][point.y] != 0 && structure[point.x - 2][point.y] != 0) {
				if (matrix[point.x][point.y] == matrix[point.x - 1][point.y]
						&& matrix[point.x][point.y] == matrix[point.x - 3][point.y]) {
					match1.add(new Point(point.x - 1, point.y));
					match1.add(new Point(point.x - 3, point.y));
				}
			}
			if (match1.size() >= 3) {
				matchAll.add(match1);
			}
		}
	}

	/**
	 * Mirror of checkUpSuffle for a move down into row x + 1, with the column pattern taken from
	 * the cells one and three rows below.
	 */
	private void checkDownSuffle(Point point) {

		// check if there is any match to down part of the point
		ArrayList<Point> match = new ArrayList<Point>();
		match.add(point);

		if (structure[point.x + 1][point.y] != 0) {
			int i = 1;
			if (point.y - i >= 0) {
				while (matrix[point.x][point.y] == matrix[point.x + 1][point.y - i]
						&& structure[point.x + 1][point.y - i] != 0) {
					match.add(new Point(point.x + 1, point.y - i));
					if (point.y - i <= 0) {
						break;
					} else {
						i++;
					}
				}
			}
			i = 1;
			if (point.y + i < DEPTH) {
				while (matrix[point.x][point.y] == matrix[point.x + 1][point.y + i]
						&& structure[point.x + 1][point.y + i] != 0) {
					match.add(new Point(point.x + 1, point.y + i));
					if (point.y + i >= 8) {
						break;
					} else {
						i++;
					}
				}
			}
			if (match.size() >= 3) {
				matchAll.add(match);
			}

			ArrayList<Point> match1 = new ArrayList<Point>();
			match1.add(point);
			if (point.x + 3 < DEPTH && structure[point.x + 3][point.y] != 0 && structure[point.x + 2][point.y] != 0) {
				if (matrix[point.x][point.y] == matrix[point.x + 1][point.y]
						&& matrix[point.x][point.y] == matrix[point.x + 3][point.y]) {
					match1.add(new Point(point.x + 1, point.y));
					match1.add(new Point(point.x + 3, point.y));
				}
			}
			if (match1.size() >= 3) {
				matchAll.add(match1);
			}
		}
	}

	/**
	 * Mirror for a move left into column y - 1: it collects equal playable cells above and below
	 * in that column, and the row pattern uses the cells one and three columns to the left.
	 */
	private void checkLeftSuffle(Point point) {

		// check if there is any match to left part of the point
		ArrayList<Point> match = new ArrayList<Point>();
		match.add(point);
		if (structure[point.x][point.y - 1] != 0) {
			int i = 1;
			if (point.x - i >= 0) {
				while (matrix[point.x][point.y] == matrix[point.x - i][point.y - 1]
						&& structure[point.x - i][point.y - 1] != 0) {
					match.add(new Point(point.x - i, point.y - 1));
					if (point.x - i <= 0) {
						break;
					} else {
						i++;
					}
				}
			}
			i = 1;
			if (point.x + i < DEPTH) {
				while (matrix[point.x][point.y] == matrix[point.x + i][point.y - 1]
						&& structure[point.x + i][point.y - 1] != 0) {
					match.add(new Point(point.x + i, point.y - 1));
					if (point.x + i >= 8) {
						break;
					} else {
						i++;
					}
				}
			}
			if (match.size() >= 3) {
				matchAll.add(match);
			}

			ArrayList<Point> match1 = new ArrayList<Point>();
			match1.add(point);
			if (point.y - 3 >= 0 && structure[point.x][point.y - 3] != 0 && structure[point.x][point.y - 2] != 0) {
				if (matrix[point.x][point.y] == matrix[point.x][point.y - 1]
						&& matrix[point.x][point.y] == matrix[point.x][point.y - 3]) {
					match1.add(new Point(point.x, point.y - 1));
					match1.add(new Point(point.x, point.y - 3));
				}
			}
			if (match1.size() >= 3) {
				matchAll.add(match1);
			}

		}

	}

	/**
	 * Mirror for a move right into column y + 1, with the row pattern taken from the cells one and
	 * three columns to the right.
	 */
	private void checkRightSuffle(Point point) {

		// check if there is any match to right part of the point
		ArrayList<Point> match = new ArrayList<Point>();
		match.add(point);
		if (structure[point.x][point.y + 1] != 0) {
			int i = 1;
			if (point.x - i >= 0) {
				while (matrix[point.x][point.y] == matrix[point.x - i][point.y + 1]
						&& structure[point.x - i][point.y + 1] != 0) {
					match.add(new Point(point.x - i, point.y + 1));
					if (point.x - i <= 0) {
						break;
					} else {
						i++;
					}
				}
			}
			i = 1;
			if (point.x + i < DEPTH) {
				while (matrix[point.x][point.y] == matrix[point.x + i][point.y + 1]
						&& structure[point.x + i][point.y + 1] != 0) {
					match.add(new Point(point.x + i, point.y + 1));
					if (point.x + i >= 8) {
						break;
					} else {
						i++;
					}
				}
			}
			if (match.size() >= 3) {
				matchAll.add(match);
			}
			ArrayList<Point> match1 = new ArrayList<Point>();
			match1.add(point);
			if (point.y + 3 < DEPTH && structure[point.x][point.y + 3] != 0 && structure[point.x][point.y + 2] != 0) {
				if (matrix[point.x][point.y] == matrix[point.x][point.y + 1]
						&& matrix[point.x][point.y] == matrix[point.x][point.y + 3]) {
					match1.add(new Point(point.x, point.y + 1));
					match1.add(new Point(point.x, point.y + 3));
				}

			}
			if (match1.size() >= 3) {
				matchAll.add(match1);
			}

		}

	}

	// ==============================================================================================
	// draw the rectangle with glow effect
	// ==============================================================================================

	public void drawRectwithGlow(Canvas canvas, RectF rectf, int color) {
		// Outlines the rectangle with a dashed rounded stroke and a shadow of the same color as
		// the glow; dashes are 20% of the width with 10% gaps, and using counter as the dash phase
		// shifts them one unit per frame so they march.
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setPathEffect(new DashPathEffect(new float[] { rectf.width() * 0.2f, rectf.width() * 0.1f }, counter));
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(rectf.height() * 0.08f);
		paint.setColor(color);
		paint.setShadowLayer(rectf.height() * 0.15f, 0, 0, color);

		canvas.drawRoundRect(rectf, (rectf.width() * 0.05f), rectf.width() * 0.05f, paint);
	}

	// ==============================================================================================
	// check the requirment of level that user required to win the level
	// ==============================================================================================

	private boolean checkResult() {

		// True only when every entry of objectQuantity is 0: it walks while entries are 0 and
		// reports a win on reaching the end. Example: {0, 0, 3} stops at index 2 and returns
		// false.
		boolean status = false;
		int k = 0;
		while (objectQuantity[k] == 0) {
			k++;
			if (k == objectQuantity.length) {
				status = true;
				break;
			}
		}
		return status;
	}

	/**
	 * Draws the body of the win dialog: title, NEXT button, scores and a row of target slots with
	 * collected/target counts. Each text is drawn twice, stroke paint first and fill paint second,
	 * for an outlined look.
	 */
	private void drawWinContent(Canvas canvas) {
		try {
			GameCanvas.candyPaint.setTextSize(side);
			GameCanvas.candyPaint.setColor(Color.parseColor("#006400"));
			GameCanvas.candyStokePaint.setColor(Color.WHITE);
			GameCanvas.candyStokePaint.setTextSize(side);
			GameCanvas.candyStokePaint.setStrokeWidth(side * .15f);

			canvas.drawText("LEVEL " + String.valueOf(level + 1), width * 0.5f, yStart + 1.5f * side,
					GameCanvas.candyStokePaint);
			canvas.drawText("LEVEL " + String.valueOf(level + 1), width * 0.5f, yStart + 1.5f * side,
					GameCanvas.candyPaint);
			canvas.drawText("complete !", width * 0.5f, yStart + 2.5f * side, GameCanvas.candyStokePaint);
			canvas.drawText("complete !", width * 0.5f, yStart + 2.5f * side, GameCanvas.candyPaint);
			canvas.drawBitmap(GameCanvas.playButton,
					new Rect(0, 0, GameCanvas.playButton.getWidth(), GameCanvas.playButton.getHeight()),
					rectangularButton = new RectF(xStart + (side) + rectangularButtonMotion,
							(yStart + DEPTH * side) - side * 0.75f + rectangularButtonMotion,
							width - xStart - (side) - rectangularButtonMotion,
							(yStart + DEPTH * side) + side * 0.75f - rectangularButtonMotion),
					null);
			GameCanvas.candyStokePaint.setColor(Color.parseColor("#006400"));
			GameCanvas.candyPaint.setColor(Color.WHITE);
			canvas.drawText("NEXT", width * 0.5f, yStart + (DEPTH * side) + GameCanvas.candyStokePaint.getTextSize() / 3,
					GameCanvas.candyStokePaint);
			canvas.drawText("NEXT", width * 0.5f, yStart + (DEPTH * side) + GameCanvas.candyStokePaint.getTextSize() / 3,
					GameCanvas.candyPaint);

			// display score and highest score in xsample box
			GameCanvas.candyStokePaint.setColor(Color.parseColor("#ff1d8e"));
			GameCanvas.candyPaint.setColor(Color.WHITE);
			canvas.drawText("you got", width * 0.5f, yStart + 3.5f * side, GameCanvas.candyStokePaint);
			canvas.drawText("you got", width * 0.5f, yStart + 3.5f * side, GameCanvas.candyPaint);

			// draw the current score and high score
			GameCanvas.candyPaint.setTextSize(side * 0.7f);
			GameCanvas.candyStokePaint.setTextSize(side * 0.7f);
			GameCanvas.candyStokePaint.setStrokeWidth(side * 0.7f * .15f);
			canvas.drawText("Highest Score : " + MainActivity.savedScore, width * 0.5f, yStart + 7 * side,
					GameCanvas.candyStokePaint);
			canvas.drawText("Highest Score : " + MainActivity.savedScore, width * 0.5f, yStart + 7 * side,
					GameCanvas.candyPaint);
			canvas.drawText("Score : " + score, width * 0.5f, yStart + 8 * side, GameCanvas.candyStokePaint);
			canvas.drawText("Score : " + score, width * 0.5f, yStart + 8 * side, GameCanvas.candyPaint);

			GameCanvas.candyPaint.setTextSize(side);
			GameCanvas.candyStokePaint.setTextSize(side);
			GameCanvas.candyStokePaint.setStrokeWidth(side * .15f);
			GameCanvas.candyStokePaint.setColor(Color.BLACK);
			GameCanvas.candyPaint.setColor(Color.WHITE);

			// draw the target quantity of all the target candy that user
			// required to score
			float slotWidth = (width - (2 * xStart)) / 5f;
			// Slots are a fifth of the dialog width and the row is centered: with width 1000,
			// xStart 50 and three targets, slotWidth is 180 and the row starts at (1000 - 540) / 2
			// = 230.
			float xScrollStart = (width - (targetObjectType.length * slotWidth)) / 2f;
			GameCanvas.candyPaint.setTextSize(side * .525f);
			GameCanvas.candyStokePaint.setTextSize(side * .525f);
			GameCanvas.candyStokePaint.setStrokeWidth(side * .1f);
			for (int i = 0; i < targetObjectType.length; i++) {
				canvas.drawBitmap(GameCanvas.texture,
						new Rect(0, 0, GameCanvas.texture.getWidth(), GameCanvas.texture.getHeight()), new RectF(
								(i * slotWidth) + xScrollStart + (side)
										- (side * 0.75f),
								yStart + 3.75f * side,
								(i * slotWidth) + xScrollStart + (side)
										+ (side * 0.75f),
								yStart + 4.5f * side + (side * 0.75f)),
						null);
				canvas.drawBitmap(objectImage[targetObjectType[i]],
						(i * slotWidth) + xScrollStart + objectImage[i].getWidth() / 2, yStart + (4 * side), null);
				// Counts read collected/target, e.g. a target of 10 with 3 remaining shows 7/10;
				// progress-bar levels show no counts.
				if (!isCenteric) {
					canvas.drawText(
							String.valueOf(targetObjectQuantity[i] - objectQuantity[i]) + "/"
									+ String.valueOf(targetObjectQuantity[i]),
							(i * slotWidth) + xScrollStart + (0.75f * slotWidth) - width * 0.02f, yStart + (5.5f * side),
							GameCanvas.candyStokePaint);
					canvas.drawText(
							String.valueOf(targetObjectQuantity[i] - objectQuantity[i]) + "/"
									+ String.valueOf(targetObjectQuantity[i]),
							(i * slotWidth) + xScrollStart + (0.75f * slotWidth) - width * 0.02f, yStart + (5.5f * side),
							GameCanvas.candyPaint);

				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in drawWinContent", e);
		}
	}

	/**
	 * Same layout as drawWinContent for a loss, with a home button on the left and a wide Try
	 * Again button beside it.
	 */
	private void drawLooseContent(Canvas canvas) {
		try {
			GameCanvas.candyPaint.setTextSize(side);
			GameCanvas.candyPaint.setColor(Color.parseColor("#cc0000"));
			GameCanvas.candyStokePaint.setColor(Color.WHITE);
			GameCanvas.candyStokePaint.setTextSize(side);
			GameCanvas.candyStokePaint.setStrokeWidth(side * .15f);
			canvas.drawText("LEVEL " + String.valueOf(level + 1), width * 0.5f, yStart + 1.5f * side,
					GameCanvas.candyStokePaint);
			canvas.drawText("LEVEL " + String.valueOf(level + 1), width * 0.5f, yStart + 1.5f * side,
					GameCanvas.candyPaint);
			canvas.drawText("failed !", width * 0.5f, yStart + 2.5f * side, GameCanvas.candyStokePaint);
			canvas.drawText("failed !", width * 0.5f, yStart + 2.5f * side, GameCanvas.candyPaint);
			GameCanvas.candyStokePaint.setColor(Color.parseColor("#006400"));
			GameCanvas.candyPaint.setColor(Color.WHITE);
			canvas.drawBitmap(home, new Rect(0, 0, home.getWidth(), home.getHeight()),
					circularButton = new RectF(xStart + (side) + circularButtonMotion,
							yStart + (DEPTH * side) - side * 0.75f + circularButtonMotion,
							xStart + (side) + (side * 1.5f) - circularButtonMotion,
							yStart + (DEPTH * side) + side * 0.75f - circularButtonMotion),
					null);
			canvas.drawBitmap(GameCanvas.playButton,
					new Rect(0, 0, GameCanvas.playButton.getWidth(), GameCanvas.playButton.getHeight()),
					rectangularButton = new RectF(xStart + 3 * (side) + rectangularButtonMotion,
							(yStart + DEPTH * side) - side * 0.75f + rectangularButtonMotion,
							width - xStart - (side) - rectangularButtonMotion,
							yStart + (DEPTH * side) + side * 0.75f - rectangularButtonMotion),
					null);
			canvas.drawText("Try Again", width * 0.565f, yStart + (DEPTH * side) + GameCanvas.candyStokePaint.getTextSize() / 3,
					GameCanvas.candyStokePaint);
			canvas.drawText("Try Again", width * 0.565f, yStart + (DEPTH * side) + GameCanvas.candyStokePaint.getTextSize() / 3,
					GameCanvas.candyPaint);

			// display score and highest score in xsample box
			GameCanvas.candyStokePaint.setColor(Color.parseColor("#ff1d8e"));
			GameCanvas.candyPaint.setColor(Color.WHITE);
			canvas.drawText("you got", width * 0.5f, yStart + 3.5f * side, GameCanvas.candyStokePaint);
			canvas.drawText("you got", width * 0.5f, yStart + 3.5f * side, GameCanvas.candyPaint);

			// draw the current score and high score
			canvas.drawText("Highest Score : " + MainActivity.savedScore, width * 0.5f, yStart + 7 * side,
					GameCanvas.candyStokePaint);
			canvas.drawText("Highest Score : " + MainActivity.savedScore, width * 0.5f, yStart + 7 * side,
					GameCanvas.candyPaint);
			canvas.drawText("Score : " + GameCanvas.playPage.score, width * 0.5f, yStart + 8 * side,
					GameCanvas.candyStokePaint);
			canvas.drawText("Score : " + GameCanvas.playPage.score, width * 0.5f, yStart + 8 * side,
					GameCanvas.candyPaint);

			GameCanvas.candyStokePaint.setColor(Color.BLACK);
			GameCanvas.candyPaint.setColor(Color.WHITE);
			// draw the target quantity of all the target candy that user
			// required to score
			float slotWidth = (width - (2 * xStart)) / 5f;
			float xScrollStart = (width - (targetObjectType.length * slotWidth)) / 2f;
			GameCanvas.candyPaint.setTextSize(side * .525f);
			GameCanvas.candyStokePaint.setTextSize(side * .525f);
			GameCanvas.candyStokePaint.setStrokeWidth(side * .1f);
			for (int i = 0; i < targetObjectType.length; i++) {
				canvas.drawBitmap(GameCanvas.texture,
						new Rect(0, 0, GameCanvas.texture.getWidth(), GameCanvas.texture.getHeight()), new RectF(
								(i * slotWidth) + xScrollStart + (side)
										- (side * 0.75f),
								yStart + 3.75f * side,
								(i * slotWidth) + xScrollStart + (side)
										+ (side * 0.75f),
								yStart + 4.5f * side + (side * 0.75f)),
						null);
				canvas.drawBitmap(objectImage[targetObjectType[i]],
						(i * slotWidth) + xScrollStart + objectImage[i].getWidth() / 2, yStart + (4 * side), null);
				if (!isCenteric) {
					canvas.drawText(
							String.valueOf(targetObjectQuantity[i] - objectQuantity[i]) + "/"
									+ String.valueOf(targetObjectQuantity[i]),
							(i * slotWidth) + xScrollStart + (0.75f * slotWidth) - width * 0.02f, yStart + (5.5f * side),
							GameCanvas.candyStokePaint);
					canvas.drawText(
							String.valueOf(targetObjectQuantity[i] - objectQuantity[i]) + "/"
									+ String.valueOf(targetObjectQuantity[i]),
							(i * slotWidth) + xScrollStart + (0.75f * slotWidth) - width * 0.02f, yStart + (5.5f * side),
							GameCanvas.candyPaint);

				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in drawLooseContent", e);
		}
	}

	/**
	 * Counts playable cells whose candy is a target type; playCanvas uses it to bound how many
	 * extra-point cells get marked.
	 */
	private int getCountOfTargetCandy() {

		int count = 0;
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[i].length; j++) {
				if (structure[i][j] != 0) {
					if (Arrays.binarySearch(targetObjectType, matrix[i][j]) >= 0) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/**
	 * Draws the header above the grid: level and score at the top center, moves on the right, the
	 * needed box on the left with target icons, then the progress bar or the per-target counts.
	 * yStart here is the fixed grid top, so the header does not slide with the grid.
	 */
	private void drawScore(Canvas canvas, float yStart) {

		try {

			paint.setTextSize(width * 0.06f);
			candyStrokePaint.setTextSize(width * 0.06f);
			candyStrokePaint.setColor(Color.parseColor("#ff1d8e"));
			paint.setColor(Color.WHITE);
			canvas.drawText("Level " + String.valueOf(level + 1), width * 0.5f, paint.getTextSize(), candyStrokePaint);
			canvas.drawText("Level " + String.valueOf(level + 1), width * 0.5f, paint.getTextSize(), paint);

			canvas.drawText(String.valueOf(score), width * 0.5f, paint.getTextSize() * 2, candyStrokePaint);
			canvas.drawText(String.valueOf(score), width * 0.5f, paint.getTextSize() * 2, paint);

			// draw the region for number of moves
			RectF rectf = new RectF(width * 0.65f, yStart - height * 0.1f - height * 0.01f, width * 0.95f,
					yStart - height * 0.01f);
			canvas.drawRoundRect(rectf, width * 0.025f, width * 0.025f, coloredRectPaint);
			// Progress-bar levels get an extra frame just above the grid to hold drawLifeTime's
			// bar.
			if (isCenteric)
				canvas.drawRoundRect(new RectF(width * 0.25f, yStart - side / 2f, width * 0.75f, yStart - ((height * 0.01f))), width * 0.01f, width * 0.01f, coloredRectPaint);
			// The radial gradient is rebuilt around each box's center before that box is filled.
			scorePaint.setShader(null);
			scorePaint.setShader(new RadialGradient(rectf.left + rectf.width() / 2, rectf.top + rectf.height() / 2,
					rectf.width() / 2, Color.YELLOW, Color.parseColor("#00e4ff"), Shader.TileMode.MIRROR));
			canvas.drawRoundRect(
					new RectF(rectf.left + (width * 0.01f), rectf.top + (width * 0.01f), rectf.right - width * 0.01f,
							rectf.bottom - width * 0.01f),
					width * 0.025f, width * 0.025f, scorePaint);

			

			// draw moves in score region
			strokePaint.setColor(Color.WHITE);
			paint.setColor(Color.parseColor("#ff1d8e"));
			candyStrokePaint.setColor(Color.WHITE);
			canvas.drawText("MOVES", width * 0.8f, yStart - height * 0.075f, candyStrokePaint);
			canvas.drawText("MOVES", width * 0.8f, yStart - height * 0.075f, paint);
			candyStrokePaint.setColor(Color.parseColor("#006400"));
			paint.setColor(Color.WHITE);
			canvas.drawText(String.valueOf(moves), width * 0.8f, yStart - height * 0.025f, candyStrokePaint);
			canvas.drawText(String.valueOf(moves), width * 0.8f, yStart - height * 0.025f, paint);

			// draw the region for number of target candy that user required for
			// crossing to next level
			paint.setTextSize(width * 0.05f);
			strokePaint.setTextSize(width * 0.05f);

			RectF rectf1 = new RectF(width * 0.025f, yStart - height * 0.15f - height * 0.01f, width * 0.3f,
					yStart - height * 0.01f);
			canvas.drawRoundRect(rectf1, width * 0.025f, width * 0.025f, coloredRectPaint);
			scorePaint.setShader(null);
			scorePaint.setShader(new RadialGradient(rectf1.left + rectf1.width() / 2, rectf1.top + rectf1.height() / 2,
					rectf1.width() / 2, Color.YELLOW, Color.parseColor("#00e4ff"), Shader.TileMode.MIRROR));
			canvas.drawRoundRect(
					new RectF(rectf1.left + (width * 0.01f), rectf1.top + (width * 0.01f), rectf1.right - width * 0.01f,
							rectf1.bottom - width * 0.01f),
					width * 0.025f, width * 0.025f, scorePaint);

			// draw needed word above the quantity of target candy
			candyStrokePaint.setColor(Color.WHITE);
			paint.setColor(Color.parseColor("#ff1d8e"));
			canvas.drawText("NEEDED", (rectf1.left + (rectf1.width() * 0.5f)),
					yStart - height * 0.15f - height * 0.01f + paint.getTextSize() * 1.5f, strokePaint);
			canvas.drawText("NEEDED", (rectf1.left + (rectf1.width() * 0.5f)),
					yStart - height * 0.15f - height * 0.01f + paint.getTextSize() * 1.5f, paint);
			drawTargetCandyType(canvas);
			if (isCenteric) {
				drawLifeTime(canvas, super.yStart);
			} else {
				drawTargetCandyQuantity(canvas, super.yStart);
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in drawScore method ", e);
		}
	}

	/**
	 * Draws each target candy's icon into its static targetPointView rectangle.
	 */
	private void drawTargetCandyType(Canvas canvas) {

		for (int i = 0; i < targetObjectType.length; i++) {
			canvas.drawBitmap(objectImage[targetObjectType[i]],
					new Rect(0, 0, objectImage[targetObjectType[i]].getWidth(),
							objectImage[targetObjectType[i]].getHeight()),
					targetPointView[i], null);
		}
	}

	// ==============================================================================================
	// save and quit button in play page
	// ==============================================================================================

	private void drawPauseButton(Canvas canvas) {
		// Rebuilt every frame from the width alone; playTouch hit-tests it both to open and to
		// close the pause panel.
		pauseRectf = new RectF(width * 0.86f, width * 0.02f, width * 0.98f, width * 0.14f);
		if (!isPause) {
			canvas.drawBitmap(pauseButton, pauseRectf.left, pauseRectf.top, null);
		} else {
			canvas.drawBitmap(resumeButton, pauseRectf.left, pauseRectf.top, null);
		}
	}

	/**
	 * While isCharFrame is set, the character advances one of its four frames every sixth frame
	 * and then returns to the first frame.
	 */
	private void drawLifeTime(Canvas canvas, float yStart) {
		if (isCharFrame) {
			if (counter % 6 == 0) {
				if (characterFrame < 3) {
					characterFrame++;
				} else {
					isCharFrame = false;
					characterFrame = 0;
				}
			}
		}
		// The character bitmap holds four frames side by side; characterFrame picks one quarter of
		// its width.
		Rect src = new Rect(characterFrame * character.getWidth() / 4, 0, (characterFrame + 1) * character.getWidth() / 4,
				character.getHeight());
		RectF dst = new RectF(xStart + 3 * (side), yStart - (3 * side) - (height * 0.01f), width - (xStart + 3 * (side)),
				yStart - (height * 0.01f));
		canvas.drawBitmap(character, src, dst, null);
		
		int targetQuantity = 0;
		int quantity = 0;
		
		// Sums the targets and the remaining counts over all target types.
		for (int i = 0; i < targetObjectQuantity.length; i++) {
				targetQuantity += targetObjectQuantity[i];
				quantity += objectQuantity[i];
		}
		// Steps the shown remainder down by one every third frame until it meets the real one, so
		// the bar shrinks gradually after a collection.
		if (counter % 3 == 0 && localQuantity > quantity) {
			localQuantity--;
		}
		// Bar length is 35% of the width times localQuantity / targetQuantity: with 40 targets and
		// 30 shown remaining it is 0.35 * 0.75 of the width.
		canvas.drawRoundRect(new RectF(width * 0.3f, yStart - side / 2f + (height * 0.005f), width * 0.3f + (width * 0.35f) * (1f-(targetQuantity - localQuantity) / (float) targetQuantity), yStart - ((height * 0.01f)) + (height * 0.005f)), width * 0.01f, width * 0.01f, bitmapPaint);
		paint.setTextSize(side * .5f);
		percentagePaint.setColor(Color.WHITE);
		// The label is 100 * quantity / targetQuantity truncated, the share still remaining: 10 of
		// 40 left shows 25 %.
		canvas.drawText(String.valueOf((int)(100f*(1f-(targetQuantity - quantity) / (float) targetQuantity)))+" %", width * 0.5f, yStart - percentagePaint.getTextSize() * 0.1f - (height * 0.001f), percentagePaint);
		canvas.drawText(String.valueOf((int)(100f*(1f-(targetQuantity - quantity) / (float) targetQuantity)))+" %", width * 0.5f, yStart - percentagePaint.getTextSize() * 0.1f - (height * 0.001f), paint);
	}

	/**
	 * Runs the same character animation as drawLifeTime, then draws each remaining count three
	 * quarters of the way across the bottom edge of its targetPoint.
	 */
	private void drawTargetCandyQuantity(Canvas canvas, float yStart) {
		try {
			if (isCharFrame) {
				if (counter % 6 == 0) {
					if (characterFrame < 3) {
						characterFrame++;
					} else {
						isCharFrame = false;
						characterFrame = 0;
					}
				}
			}
			Rect src = new Rect(characterFrame * character.getWidth() / 4, 0, (characterFrame + 1) * character.getWidth() / 4,
					character.getHeight());
			RectF dst = new RectF(xStart + side * 3, yStart - (side * 3) - (height * 0.01f), width - (xStart + side * 3),
					yStart - (height * 0.01f));
			canvas.drawBitmap(character, src, dst, null);
			paint.setTextSize(width * 0.04f);
			paint.setColor(Color.WHITE);
			strokePaint.setTextSize(width * 0.04f);
			strokePaint.setColor(Color.parseColor("#006400"));
			for (int i = 0; i < targetObjectType.length; i++) {
				canvas.drawText(String.valueOf(objectQuantity[i]), targetPoint[i].left + targetPoint[i].width() * 3 / 4,
						targetPoint[i].bottom, strokePaint);
				canvas.drawText(String.valueOf(objectQuantity[i]), targetPoint[i].left + targetPoint[i].width() * 3 / 4,
						targetPoint[i].bottom, paint);
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in drawTargetCandyQuantity method", e);
		}
	}

	// ==============================================================================================
	// draw the candy with sprite / whole/ animation
	// ==============================================================================================
	private void drawMatrix(Canvas canvas) {
		// plusFrame steps once every 5 frames and wraps to 0 after reaching 10.
		if (counter % 5 == 0) {
			if (plusFrame < 10) {
				plusFrame++;
			} else {
				plusFrame = 0;
			}
		}

		// Draws the grid in layers: cell backgrounds, settled candies with pads, sprites and
		// weights, falling candies, then the selected cells, the border and the hint outlines on
		// top.
		try {

			// draw the background of the grid
			rectPaint.setColor(colors[level % colors.length]);
			// col counts every cell in row-major order, so alpha alternates 200 and 100 from one
			// cell to the next; an odd DEPTH makes this a checkerboard, an even one makes vertical
			// stripes.
			int col = 0;
			for (int i = 0; i < DEPTH; i++) {
				for (int j = 0; j < DEPTH; j++) {
					if (col % 2 == 0) {
						rectPaint.setAlpha(200);
					} else {
						rectPaint.setAlpha(100);
					}
					if (structure[i][j] != 0) {
						canvas.drawRect(new RectF(xStart + side * j, this.yStart + side * i, xStart + side * (j + 1),
								this.yStart + side * (i + 1)), rectPaint);
					}

					col++;
				}
			}

			rectPaint.setColor(Color.BLACK);
			for (int i = 0; i < DEPTH; i++) {
				for (int j = 0; j < DEPTH; j++) {
					// Selected cells are skipped here and drawn later, either on top or by the
					// swap animation.
					if (structure[i][j] != 0 && (firstCandy.x != i || firstCandy.y != j)
							&& (secondCandy.x != i || secondCandy.y != j)) {
						// draw the static candy which is not moving but fall
						// due to its index
						if (moveMatrix[i][j] == 0) {

							for (int k = 0; k < boosterCandy.size(); k++) {
								if (i == boosterCandy.get(k).x && j == boosterCandy.get(k).y) {
									canvas.drawBitmap(boosterPad, xStart + boosterCandy.get(k).y * side,
											this.yStart + boosterCandy.get(k).x * side, null);
								}
							}

							for (int k = 0; k < crazyCandy.size(); k++) {
								if (i == crazyCandy.get(k).x && j == crazyCandy.get(k).y) {
									canvas.drawBitmap(crazyPad, xStart + crazyCandy.get(k).y * side,
											this.yStart + crazyCandy.get(k).x * side, null);
								}
							}

							// A value below NO_OF_CANDY is a live candy; a marked cell is drawn
							// through drawSprite using the image at its marked value, sliced by
							// frame.
							if (matrix[i][j] < NO_OF_CANDY) {
								canvas.drawBitmap(objectImage[matrix[i][j]], xStart + j * side, this.yStart + i * side,
										null);

								// draw candy in booster
								for (int k = 0; k < boosterCandy.size(); k++) {
									if (i == boosterCandy.get(k).x && j == boosterCandy.get(k).y) {

										int srcStart = (plusFrame * padSprite.getWidth() / 10);
										int srcEnd = ((plusFrame + 1) * padSprite.getWidth() / 10);
										Rect src = new Rect(srcStart, 0, srcEnd, padSprite.getHeight());

										float start = xStart + boosterCandy.get(k).y * side;
										float top = this.yStart + boosterCandy.get(k).x * side;
										float end = xStart + (boosterCandy.get(k).y + 1) * side;
										float bot = (this.yStart + (boosterCandy.get(k).x + 1) * side);

										RectF dst = new RectF(start, top, end, bot);
										canvas.drawBitmap(
												padSprite, src, dst, null);

									}
								}

								// draw the candy in crazy
								for (int k = 0; k < crazyCandy.size(); k++) {
									if (i == crazyCandy.get(k).x && j == crazyCandy.get(k).y) {
										int srcStart = (plusFrame * padSprite.getWidth() / 10);
										int srcEnd = ((plusFrame + 1) * padSprite.getWidth() / 10);
										Rect src = new Rect(srcStart, 0, srcEnd, padSprite.getHeight());

										float start = xStart + crazyCandy.get(k).y * side;
										float top = this.yStart + crazyCandy.get(k).x * side;
										float end = xStart + (crazyCandy.get(k).y + 1) * side;
										float bot = (this.yStart + (crazyCandy.get(k).x + 1) * side);

										RectF dst = new RectF(start, top, end, bot);
										canvas.drawBitmap(
												padSprite, src, dst, null);
									}
								}

								// draw the extra point for the candy if that is
								// extra candy
								candyStrokePaint.setColor(Color.parseColor("#006400"));
								// Shows an extra-point cell's weight in its lower right corner.
								if (extraPointCandy.containsKey(new Point(i, j))) {

								
									candyStrokePaint.setTextSize(side * .5f);
									candyWeightPaint.setTextSize(side * .5f);
									canvas.drawText(String.valueOf(extraPointCandy.get(new Point(i, j))),
											xStart + j * side + side * 0.7f,
											this.yStart + (i + 1) * side - candyStrokePaint.getTextSize() * 0.2f,
											candyStrokePaint);
									canvas.drawText(String.valueOf(extraPointCandy.get(new Point(i, j))),
											xStart + j * side + side * 0.7f,
											this.yStart + (i + 1) * side - candyWeightPaint.getTextSize() * 0.2f,
											candyWeightPaint);
								}
							} else {
								drawSprite(canvas, objectImage[matrix[i][j]], new Point(i, j));
							}

						} else {
							// shift the candy with animation till reach its
							// own location and fill the space before it
							// moves

							if (isSlide) {
								// Turns any value above 5 back into a plain type before falling
								// candies are drawn from matrix.
								checkUpgradedIndex();
							
								// Each moving cell falls a fifth of a cell per frame until it has
								// covered moveMatrix cells.
								if (inc[i * DEPTH + j] < (moveMatrix[i][j] * side)) {
									inc[i * DEPTH + j] = inc[i * DEPTH + j] + side * .2f;
								} else {
									// The fall ends when the first cell with the largest drop is
									// within a fifth of a cell of its end; every cell moves by the
									// same step from the same start, so smaller drops have already
									// arrived.
									if(inc[getMaximumValue(moveMatrix).x*DEPTH+getMaximumValue(moveMatrix).y]>= (moveMatrix[getMaximumValue(moveMatrix).x][getMaximumValue(moveMatrix).y] * side)-(side*0.2f)) {
										isSlide=false;
									}
								}
							}

							// The same drop as the cell below means this cell was not cleared, so
							// its own candy, now stored that many rows lower in matrix, is drawn
							// sliding down from here.
							if (moveMatrix[i][j] == moveMatrix[i + 1][j]) {

								canvas.drawBitmap(objectImage[matrix[i + (moveMatrix[i][j])][j]], xStart + j * side,
										this.yStart + i * side + inc[i * DEPTH + j], null);
							}
							// Also draws the refill candy that lands in row i + drop - getStart,
							// starting from row i - getStart just above the top of this column's
							// playable stretch; for a top-row cell with a drop of 2 that is
							// matrix[1][j] entering from row -1.
							canvas.drawBitmap(
									objectImage[matrix[i + (moveMatrix[i][j]) - getStart(new Point(i, j))][j]],
									xStart + j * side,
									this.yStart + (i - getStart(new Point(i, j))) * side + inc[i * DEPTH + j], null);

							// Covers the row the refill starts from with the background, so the
							// entering candy shows only once it moves into the grid.
							canvas.drawRect(xStart + j * side, this.yStart + (i - getStart(new Point(i, j))) * side,
									xStart + (j + 1) * side,
									this.yStart + (i - getStart(new Point(i, j))) * side + side, backgroundPaint);
						}
					}
				}
			}

			// reset moveMatrix and inc to zero at once the movement completed
			if (!isSlide) {
				// Once the fall is over, drops and offsets are zeroed every frame so the next
				// updateMatrix starts from zero.
				for (int i = 0; i < 10; i++) {
					Arrays.fill(moveMatrix[i], 0);
				}
				Arrays.fill(inc, 0);
			}

			// While a cell is selected and no swipe has started, it is drawn on top with its pad,
			// plus a glow if it belongs to the hint.
			if (!isSwapChosen) {
				if (!firstCandy.equals(new Point(9, 9))) {
					if (boosterCandy.contains(firstCandy)) {
						canvas.drawBitmap(boosterPad, xStart + firstCandy.y * side, this.yStart + firstCandy.x * side,
								null);
					}
					if (crazyCandy.contains(firstCandy)) {
						canvas.drawBitmap(crazyPad, xStart + firstCandy.y * side, this.yStart + firstCandy.x * side,
								null);
					}
					canvas.drawBitmap(objectImage[matrix[firstCandy.x][firstCandy.y]], xStart + firstCandy.y * side,
							this.yStart + firstCandy.x * side, null);
					if (hint.contains(firstCandy)) {
						if (isHint)
							drawRectwithGlow(canvas,
									new RectF(xStart + firstCandy.y * side, this.yStart + firstCandy.x * side,
											xStart + (firstCandy.y + 1) * side,
											this.yStart + (firstCandy.x + 1) * side),
									Color.WHITE);
					}
				}
			}
			if (!isSwapChosen) {
				if (!secondCandy.equals(new Point(9, 9))) {
					if (boosterCandy.contains(secondCandy)) {
						canvas.drawBitmap(boosterPad, xStart + secondCandy.y * side, this.yStart + secondCandy.x * side,
								null);
					}
					if (crazyCandy.contains(secondCandy)) {
						canvas.drawBitmap(crazyPad, xStart + secondCandy.y * side, this.yStart + secondCandy.x * side,
								null);
					}
					canvas.drawBitmap(objectImage[matrix[secondCandy.x][secondCandy.y]], xStart + secondCandy.y * side,
							this.yStart + secondCandy.x * side, null);
					if (hint.contains(secondCandy)) {
						if (isHint)
							drawRectwithGlow(canvas,
									new RectF(xStart + secondCandy.y * side, this.yStart + secondCandy.x * side,
											xStart + (secondCandy.y + 1) * side,
											this.yStart + (secondCandy.x + 1) * side),
									Color.WHITE);
					}
				}
			}

			drawBorder(canvas, this.yStart);

			// Outlines every playable cell of the hint once the idle time has passed.
			for (int i = 0; i < DEPTH; i++) {
				for (int j = 0; j < DEPTH; j++) {
					if (hint.contains(new Point(i, j)) && isHint) {
						if (structure[i][j] != 0) {

							drawRectwithGlow(canvas,
									new RectF(xStart + j * side, this.yStart + i * side,
											xStart + (j + 1) * side, this.yStart + (i + 1) * side),
									Color.WHITE);
						}
					}
				}
			}

		} catch (Exception e) {
			Log.d(TAG, "Exception in drawMatrix method ", e);
		}
	}

	/**
	 * Turns values above 5 back into plain types by subtracting NO_OF_CANDY, so falling candies
	 * are drawn from plain types.
	 */
	private void checkUpgradedIndex() {
		for (int i = 0; i < DEPTH; i++) {
			for (int j = 0; j < DEPTH; j++) {
				if (matrix[i][j] > 5) {
					matrix[i][j] = matrix[i][j] - NO_OF_CANDY;
				}
			}
		}
	}

	/**
	 * Returns the first cell in row-major order holding the largest positive value, or (0,0) when
	 * none is positive. Example: drops of 2 at (1,3) and (4,0) give (1,3), since the strict
	 * comparison keeps the first.
	 */
	private Point getMaximumValue(int matrix[][]) {
		int value = 0;
		Point point = new Point();
		for (int i = 0; i < DEPTH; i++) {
			for (int j = 0; j < DEPTH; j++) {
				if (matrix[i][j] > value) {
					value = matrix[i][j];
					point = new Point(i, j);
				}
			}
		}
		return point;
	}

	/**
	 * Counts playable cells from this row upward, the cell included, until a non-playable cell or
	 * the top edge; e.g. row 3 of a column playable from row 1 gives 3.
	 */
	private int getStart(Point point) {
		int start = 0;
		for (int i = point.x; i >= 0; i--) {
			if (structure[i][point.y] != 0) {
				start++;
			} else {
				break;
			}
		}
		return start;
	}

	/**
	 * Draws the grid outline. A non-playable cell draws a line on each side that touches a cell
	 * whose structure value is 1; a playable cell in row or column 0 or 8 draws its outer edge.
	 * Lines overrun by half a percent of the width so corners meet.
	 */
	private void drawBorder(Canvas canvas, float yStart) {
		for (int i = 0; i < DEPTH; i++) {
			for (int j = 0; j < DEPTH; j++) {
				if (structure[i][j] == 0) {
					if (j < 8 && structure[i][j + 1] == 1) {
						canvas.drawLine(xStart + (j + 1) * side, i * side + (yStart - width * 0.005f),
								xStart + (j + 1) * side, (i + 1) * side + yStart + width * 0.005f, coloredRectPaint);
					}
					if (j > 0 && structure[i][j - 1] == 1) {
						canvas.drawLine(xStart + j * side, i * side + (yStart - width * 0.005f), xStart + j * side,
								(i + 1) * side + yStart + width * 0.005f, coloredRectPaint);
					}
					if (i < 8 && structure[i + 1][j] == 1) {
						canvas.drawLine(xStart + j * side - (width * 0.005f), yStart + (i + 1) * side,
								xStart + (j + 1) * side + (width * 0.005f), yStart + (i + 1) * side, coloredRectPaint);
					}
					if (i > 0 && structure[i - 1][j] == 1) {
						canvas.drawLine(xStart + j * side - (width * 0.005f), yStart + i * side,
								xStart + (j + 1) * side + (width * 0.005f), yStart + i * side, coloredRectPaint);
					}
				} else {
					if (i == 0) {
						canvas.drawLine(xStart + j * side - (width * 0.005f), yStart,
								xStart + (j + 1) * side + (width * 0.005f), yStart, coloredRectPaint);
					}
					if (j == 0) {
						canvas.drawLine(xStart, i * side + (yStart - width * 0.005f), xStart,
								(i + 1) * side + yStart + width * 0.005f, coloredRectPaint);
					}
					if (i == 8) {
						canvas.drawLine(xStart + j * side - (width * 0.005f), yStart + (i + 1) * side,
								xStart + (j + 1) * side + (width * 0.005f), yStart + (i + 1) * side, coloredRectPaint);
					}
					if (j == 8) {
						canvas.drawLine(xStart + (j + 1) * side, i * side + (yStart - width * 0.005f),
								xStart + (j + 1) * side, (i + 1) * side + yStart + width * 0.005f, coloredRectPaint);
					}
				}
			}
		}
	}

	/**
	 * Cuts the strip into ten equal slices and draws slice number frame, enlarged by a tenth of a
	 * cell on each side; e.g. a 1000-pixel strip at frame 3 uses pixels 300 to 400.
	 */
	private void drawSprite(Canvas canvas, Bitmap bitmap, Point point) {

		try {
			int srcEnd = ((frame + 1) * bitmap.getWidth() / 10);
			int srcStart = (frame * bitmap.getWidth() / 10);
			Rect src = new Rect(srcStart, 0, srcEnd, bitmap.getHeight());
			RectF dst = new RectF(xStart + point.y * side - side * .1f, this.yStart + point.x * side - side * .1f,
					xStart + (point.y + 1) * side + side * 0.1f,
					this.yStart + (point.x + 1) * side + side * 0.1f);
			canvas.drawBitmap(bitmap, src, dst, null);
		} catch (Exception e) {
			Log.d(TAG, "Exception in drawSprite method", e);
		}

	}

	// ==============================================================================================
	// draw the effect when user swap the candy
	// ==============================================================================================

	private PointF getMidPoint(ArrayList<Point> cells) {
		// Returns the center of the cells' bounding box in cell units, x across and y down: cells
		// in row 2, columns 3 to 5 give min (2,3) and max (3,6), so (4.5, 2.5).
		return new PointF(
				(getMinPoint(cells).y + (float) getMaxPoint(cells).y) / 2,
				((float) getMinPoint(cells).x + getMaxPoint(cells).x) / 2);
	}

	/**
	 * Returns one past the largest row and column as (row, column); maxX tracks the column and
	 * maxY the row. An empty list gives (1,1).
	 */
	private Point getMaxPoint(ArrayList<Point> cells) {
		int maxX = 0, maxY = 0;
		for (int i = 0; i < cells.size(); i++) {
			if (cells.get(i).y > maxX) {
				maxX = cells.get(i).y;
			}
			if (cells.get(i).x > maxY) {
				maxY = cells.get(i).x;
			}
		}
		return new Point(maxY + 1, maxX + 1);

	}

	/**
	 * Returns the smallest row and column as (row, column); as in getMaxPoint, minX tracks the
	 * column.
	 */
	private Point getMinPoint(ArrayList<Point> cells) {
		// Starts at DEPTH, past the last index, so any cell lowers it.
		int minX = DEPTH, minY = DEPTH;
		for (int i = 0; i < cells.size(); i++) {
			if (cells.get(i).y < minX) {
				minX = cells.get(i).y;
			}
			if (cells.get(i).x < minY) {
				minY = cells.get(i).x;
			}
		}
		return new Point(minY, minX);
	}

	/**
	 * Moves the two selected candies toward each other's cells by a tenth of a cell per frame and
	 * returns the new offset. After a rightward swipe direction[0] is 1, so the second candy moves
	 * left and the first moves right. Pads are drawn first because drawMatrix skips these cells.
	 */
	private float drawSwapCandy(Canvas canvas, float swapeIn) {
		try {
			if (Math.abs(direction[0]) == 1) {
				drawstaticPad(canvas, secondCandy);
				drawstaticPad(canvas, firstCandy);
				swapeIn += side * 0.1f;
				if (direction[0] == 1) {
					canvas.drawBitmap(objectImage[matrix[secondCandy.x][secondCandy.y]], xStart + secondCandy.y * side
							- swapeIn, yStart + secondCandy.x * side, null);
					canvas.drawBitmap(objectImage[matrix[firstCandy.x][firstCandy.y]], xStart + firstCandy.y * side
							+ swapeIn, yStart + firstCandy.x * side, null);
				} else if (direction[0] == -1) {
					canvas.drawBitmap(objectImage[matrix[secondCandy.x][secondCandy.y]], xStart + secondCandy.y * side
							+ swapeIn, yStart + secondCandy.x * side, null);
					canvas.drawBitmap(objectImage[matrix[firstCandy.x][firstCandy.y]], xStart + firstCandy.y * side
							- swapeIn, yStart + firstCandy.x * side, null);
				}
			}
			if (Math.abs(direction[1]) == 1) {
				drawstaticPad(canvas, secondCandy);
				drawstaticPad(canvas, firstCandy);
				swapeIn += side * 0.1f;
				if (direction[1] == 1) {
					canvas.drawBitmap(objectImage[matrix[secondCandy.x][secondCandy.y]], xStart + secondCandy.y * side,
							yStart + secondCandy.x * side - swapeIn, null);
					canvas.drawBitmap(objectImage[matrix[firstCandy.x][firstCandy.y]], xStart + firstCandy.y * side,
							yStart + firstCandy.x * side + swapeIn, null);
				} else if (direction[1] == -1) {
					canvas.drawBitmap(objectImage[matrix[secondCandy.x][secondCandy.y]], xStart + secondCandy.y * side,
							yStart + secondCandy.x * side + swapeIn, null);
					canvas.drawBitmap(objectImage[matrix[firstCandy.x][firstCandy.y]], xStart + firstCandy.y * side,
							yStart + firstCandy.x * side - swapeIn, null);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in drawSwapeCandy ", e);
		}

		return swapeIn;
	}

	// ==============================================================================================
	// draw the static pad for the booster and crazy candy
	// ==============================================================================================

	private void drawstaticPad(Canvas canvas, Point pad) {

		// Draws the crazy or booster pad under a selected cell, since drawMatrix leaves selected
		// cells out.
		if (crazyCandy.contains(pad)) {
			canvas.drawBitmap(crazyPad, xStart + pad.y * side, yStart + pad.x * side, null);
		}
		if (boosterCandy.contains(pad)) {
			canvas.drawBitmap(boosterPad, xStart + pad.y * side, yStart + pad.x * side, null);
		}

	}

	// ==============================================================================================
	// revert back the candy that user swap illegaly
	// ==============================================================================================

	private float revertBack(Canvas canvas, float x) {

		// Plays the swap sound on the first frame, then draws each candy starting in the other's
		// cell and sliding home by a tenth of a cell per frame, returning the new offset; matrix
		// still holds the unswapped board, so each cell's own value is drawn.
		try {

			if (Math.abs(direction[0]) == 1) {
				if (x == 0) {
					GameCanvas.soundManager.playSound(7, 1.0f);
				}
				drawstaticPad(canvas, firstCandy);
				drawstaticPad(canvas, secondCandy);
				x += side * 0.1f;
				if (direction[0] == 1) {
					canvas.drawBitmap(objectImage[matrix[firstCandy.x][firstCandy.y]],
							xStart + (firstCandy.y + 1) * side - x, yStart + firstCandy.x * side, null);
					canvas.drawBitmap(objectImage[matrix[secondCandy.x][secondCandy.y]],
							xStart + (secondCandy.y - 1) * side + x, yStart + secondCandy.x * side, null);
				} else if (direction[0] == -1) {
					canvas.drawBitmap(objectImage[matrix[firstCandy.x][firstCandy.y]],
							xStart + (firstCandy.y - 1) * side + x, yStart + firstCandy.x * side, null);
					canvas.drawBitmap(objectImage[matrix[secondCandy.x][secondCandy.y]],
							xStart + (secondCandy.y + 1) * side - x, yStart + secondCandy.x * side, null);
				}
			}
			if (Math.abs(direction[1]) == 1) {
				if (x == 0) {
					GameCanvas.soundManager.playSound(7, 1.0f);
				}
				drawstaticPad(canvas, firstCandy);
				drawstaticPad(canvas, secondCandy);
				x += side * 0.1f;
				if (direction[1] == 1) {
					canvas.drawBitmap(objectImage[matrix[firstCandy.x][firstCandy.y]], xStart + firstCandy.y * side,
							yStart + (firstCandy.x + 1) * side - x, null);
					canvas.drawBitmap(objectImage[matrix[secondCandy.x][secondCandy.y]], xStart + secondCandy.y * side,
							yStart + (secondCandy.x - 1) * side + x, null);
				} else if (direction[1] == -1) {
					canvas.drawBitmap(objectImage[matrix[firstCandy.x][firstCandy.y]], xStart + firstCandy.y * side,
							yStart + (firstCandy.x - 1) * side + x, null);
					canvas.drawBitmap(objectImage[matrix[secondCandy.x][secondCandy.y]], xStart + secondCandy.y * side,
							yStart + (secondCandy.x + 1) * side - x, null);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in revertBack method ", e);
		}
		return x;
	}

	// ==============================================================================================
	// draw the collector animation
	// ==============================================================================================

	private void drawCollector(Canvas canvas) {

		// Flies each collected target candy toward its targetPoint. The heading comes from the
		// cell's starting position, so each candy moves in a straight line, 0.8 of a cell per
		// frame, spinning and shrinking, and is no longer drawn once its top rises above the
		// target's top.
		Rect src = new Rect(0, 0, objectImage[0].getWidth(), objectImage[0].getHeight());
		for (int i = 0; i < collectorList.size(); i++) {
			int[] xy = collectorList.get(i);
			double[] d = position.get(i);
			double[] angle = new double[targetPoint.length];
			for (int k = 0; k < targetPoint.length; k++) {
				// xy[2] is the marked value, so subtracting NO_OF_CANDY gives the type to match
				// against the targets.
				if ((xy[2] - NO_OF_CANDY) == targetObjectType[k]) {
					if (sizeCounter[k] < targetPoint[k].width()) {
						// sizeCounter and rotate are shared by all candies of one type and advance
						// once per candy per frame, so more candies of a type make them shrink and
						// spin faster.
						sizeCounter[k] = sizeCounter[k] + height * 0.0001f;
					}
					if (rotate[k] < 360) {
						rotate[k] = rotate[k] + 2;
					} else {
						rotate[k] = 0;
					}
				
					angle[k] = Math.atan2(targetPoint[k].top - ((this.yStart + side * xy[0])),
							targetPoint[k].left - (xStart + side * xy[1]));
					// Adding at i and removing i + 1 replaces entry i with the advanced offset.
					position.add(i, new double[] { d[0] + side * 0.8 * Math.sin(angle[k]),
							d[1] + (side * 0.8) * Math.cos(angle[k]) });
					position.remove(i + 1);

					RectF dst = new RectF(xStart + side * xy[1] + (float) d[1] + sizeCounter[k],
							this.yStart + side * xy[0] + (float) d[0] + sizeCounter[k],
							xStart + side * xy[1] + (float) d[1] + side - sizeCounter[k],
							this.yStart + side * xy[0] + side + (float) d[0] - sizeCounter[k]);
					// save and restore keep the rotation from affecting later drawing.
					canvas.save();
					canvas.rotate(rotate[k], dst.left + dst.width() / 2, dst.top + dst.height() / 2);

					// Hidden once past the target, so the candy seems to enter its target slot.
					if (dst.top > targetPoint[k].top) {
						canvas.drawBitmap(objectImage[xy[2] - NO_OF_CANDY], src, dst, null);
					}
					canvas.restore();
				}
			}
		}
	}

	// ==============================================================================================
	// manage the index code
	// ==============================================================================================

	private void upgradeIndex() {

		// Commits a valid move: copies the swapped board from duplicateMatrix when at least three
		// cells matched, then marks each cell in cordAll by adding NO_OF_CANDY. The
		// below-NO_OF_CANDY test marks a cell listed twice only once, which also gives one
		// collector entry per cell.
		try {
			if (cordAll.size() >= 3) {
				for (int i = 0; i < DEPTH; i++) {
					for (int j = 0; j < DEPTH; j++) {
						if (structure[i][j] != 0) {
							matrix[i][j] = duplicateMatrix[i][j];
						}
					}
				}
			}
			for (int i = 0; i < cordAll.size(); i++) {
				if (matrix[cordAll.get(i).x][cordAll.get(i).y] < NO_OF_CANDY) {

					matrix[cordAll.get(i).x][cordAll.get(i).y] = matrix[cordAll.get(i).x][cordAll.get(i).y] + NO_OF_CANDY;
					GameCanvas.soundManager.playSound(2, 1.5f);

					for (int k = 0; k < targetObjectType.length; k++) {
						if (targetObjectType[k] == (matrix[cordAll.get(i).x][cordAll.get(i).y] - NO_OF_CANDY)) {
							collectorList.add(new int[] { cordAll.get(i).x, cordAll.get(i).y,
									matrix[cordAll.get(i).x][cordAll.get(i).y] });
							position.add(new double[] { 0, 0 });
						}
					}
				}
			}

			// Hands over to the blast frames and lets updateMatrix run once for this cycle.
			isIndexUpgrade = false;
			isMatrixUpdated = false;
			// Clearing the selection makes the cascade check in playCanvas test the board without
			// a swap.
			firstCandy.set(9, 9);
			secondCandy.set(9, 9);
		} catch (Exception e) {
			Log.d(TAG, "Exception in upgradeIndex method ", e);
		}
	}

	// ==============================================================================================
	// touch point is send from the game canavs
	// ==============================================================================================
	private float downX, downY;

	/**
	 * Turns touch events into actions: a down event picks the first cell or presses a button, a
	 * move event picks the neighbouring cell and starts the swap, and an up event triggers the
	 * button under the finger. Button rectangles are the ones stored by the last drawn pause panel
	 * or dialog.
	 */
	void playTouch(MotionEvent e) {
		try {

			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:

				if (!isDialog) {
					if (!isPause) {
						if (isTouchInput) {
							isSwapChosen = false;
							downX = e.getX();
							downY = e.getY();
							// Touching while moves exist pushes the hint glow back by 6 seconds.
							if (matchAll.size() > 0) {
								idleTime = System.currentTimeMillis() + 6000;
								isHint = false;
							}
							// Hit test against the animated grid top, so a grid still sliding in
							// is hit where it is drawn.
							if (downX > xStart && downX < xStart + DEPTH * side && downY > yStart
									&& downY < yStart + DEPTH * side) {
								firstCandy = touch(downX, downY);
								secondCandy.set(9, 9);
								Arrays.fill(direction, 0);
								// Zeroing both offsets restarts the swap stage in playCanvas for
								// the coming swipe.
								swapeIn = 0;
								swapeOut = 0;
							}
						}
					} else {
						if (new Region((int) (circularButton.left - circularButtonMotion),
								(int) (circularButton.top - circularButtonMotion),
								(int) (circularButton.right + circularButtonMotion),
								(int) (circularButton.bottom + circularButtonMotion)).contains((int) e.getX(),
										(int) e.getY())) {
							circularButtonMotion = width * 0.01f;
						}
						if (new Region((int) (homeButton.left - homeButtonMotion),
								(int) (homeButton.top - homeButtonMotion),
								(int) (homeButton.right + homeButtonMotion),
								(int) (homeButton.bottom + homeButtonMotion)).contains((int) e.getX(),
										(int) e.getY())) {
							homeButtonMotion = width * 0.01f;
						}
						if (new Region((int) (rateButton.left - rateButtonMotion),
								(int) (rateButton.top - rateButtonMotion),
								(int) (rateButton.right + rateButtonMotion),
								(int) (rateButton.bottom + rateButtonMotion)).contains((int) e.getX(),
										(int) e.getY())) {
							rateButtonMotion = width * 0.01f;
						}
						if (new Region((int) rectangularButton.left, (int) rectangularButton.top,
								(int) rectangularButton.right, (int) rectangularButton.bottom).contains((int) e.getX(),
										(int) e.getY())) {
							rectangularButtonMotion = width * 0.01f;
						}
					}

					// The pause icon toggles: when the panel is open it starts the slide-out,
					// otherwise it opens the panel from the left and pauses the music.
					if (new Region((int) pauseRectf.left, (int) pauseRectf.top, (int) pauseRectf.right,
							(int) pauseRectf.bottom).contains((int) e.getX(), (int) e.getY())) {
						if (isPause) {
							pauseStop = width;
						} else {
							isPause = true;
							pauseSlide = -width;
							GameCanvas.soundManager.mediaPlayer.pause();

						}
						GameCanvas.soundManager.playSound(1, 1.0f);
					}
				} else {

					if (!isWin) {
						if (new Region((int) (circularButton.left - circularButtonMotion),
								(int) (circularButton.top - circularButtonMotion),
								(int) (circularButton.right + circularButtonMotion),
								(int) (circularButton.bottom + circularButtonMotion)).contains((int) e.getX(),
										(int) e.getY())) {
							circularButtonMotion = width * 0.01f;
						}
					}
					if (new Region((int) rectangularButton.left, (int) rectangularButton.top,
							(int) rectangularButton.right, (int) rectangularButton.bottom).contains((int) e.getX(),
									(int) e.getY())) {
						rectangularButtonMotion = width * 0.01f;
					}

				}
				break;
			case MotionEvent.ACTION_UP:

				if (isDialog) {
					if (!isWin) {
						if (new Region((int) (circularButton.left - circularButtonMotion),
								(int) (circularButton.top - circularButtonMotion),
								(int) (circularButton.right + circularButtonMotion),
								(int) (circularButton.bottom + circularButtonMotion)).contains((int) e.getX(),
										(int) e.getY())) {
							// On the loss dialog the round button leads to the main page and drops
							// this page.
							GameCanvas.mainPage = new MainPage(GameCanvas.context);
							GameCanvas.soundManager.playSound(1, 1.0f);
							GameCanvas.isMainPage = true;
							GameCanvas.isPlayPage = false;
							GameCanvas.playPage = null;
						}
					}
					if (new Region((int) (rectangularButton.left - rectangularButtonMotion),
							(int) (rectangularButton.top - rectangularButtonMotion),
							(int) (rectangularButton.right + rectangularButtonMotion),
							(int) (rectangularButton.bottom + rectangularButtonMotion)).contains((int) e.getX(),
									(int) e.getY())) {
						if (isWin) {
							GameCanvas.levelPage = new LevelPage(context);
							GameCanvas.soundManager.playSound(1, 1.0f);
							// isSlideChar on the level page is set only when the finished level
							// equals MainActivity's level value.
							if (level == MainActivity.mainActivity.level) {
								GameCanvas.levelPage.isSlideChar = true;
							} else {
								GameCanvas.levelPage.isSlideChar = false;
							}
							GameCanvas.isPlayPage = false;
							GameCanvas.isLevelPage = true;
							GameCanvas.playPage = null;

						} else {

							retry();
						}
					}
				} else {
					if (isPause) {
						if (new Region((int) (circularButton.left - circularButtonMotion),
								(int) (circularButton.top - circularButtonMotion),
								(int) (circularButton.right + circularButtonMotion),
								(int) (circularButton.bottom + circularButtonMotion)).contains((int) e.getX(),
										(int) e.getY())) {
							if (SoundManager.isSound) {
								GameCanvas.soundManager.mediaPlayer.start();

							}
							// Restart from the pause panel: the music resumes if sound is on and a
							// fresh page replaces this one.
							retry();
							isPause = false;
							circularButtonMotion=0;
						}
						if (new Region((int) (rateButton.left - rateButtonMotion),
								(int) (rateButton.top - rateButtonMotion),
								(int) (rateButton.right + rateButtonMotion),
								(int) (rateButton.bottom + rateButtonMotion)).contains((int) e.getX(),
										(int) e.getY())) {
							rateButtonMotion = 0;
							// Opens GameInfo.gameURL with a view intent, then saves state.
							MainActivity.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameInfo.gameURL)));
							MainActivity.mainActivity.saveState();
						}
						if (new Region((int) (homeButton.left - homeButtonMotion),
								(int) (homeButton.top - homeButtonMotion),
								(int) (homeButton.right + homeButtonMotion),
								(int) (homeButton.bottom + homeButtonMotion)).contains((int) e.getX(),
										(int) e.getY())) {
							GameCanvas.mainPage = new MainPage(GameCanvas.context);
							if (SoundManager.isSound) {
								GameCanvas.soundManager.mediaPlayer.start();

							}
							GameCanvas.soundManager.playSound(1, 1.0f);
							GameCanvas.isMainPage = true;
							GameCanvas.isPlayPage = false;
							GameCanvas.playPage = null;
						}
						if (new Region((int) rectangularButton.left, (int) rectangularButton.top,
								(int) rectangularButton.right, (int) rectangularButton.bottom).contains((int) e.getX(),
										(int) e.getY())) {
							// Resume starts the panel's slide-out; isPause clears when it is off
							// screen.
							pauseStop = width;
							rectangularButtonMotion=0;
							
									
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isTouchInput && !isPause) {

					float x = e.getX();
					float y = e.getY();

					if (x > xStart && x < xStart + DEPTH * side && y > yStart && y < yStart + DEPTH * side) {

						// Until a swipe is chosen, the second cell follows the finger.
						if (!isSwapChosen) {
							if (!firstCandy.equals(new Point(9, 9))) {
								secondCandy = touch(x, y);
							}
						}
						// Horizontal neighbours in one row; the sign of the x movement since the
						// down event sets direction[0].
						if (firstCandy.x == secondCandy.x && Math.abs(firstCandy.y - secondCandy.y) == 1
								&& !isSwapChosen) {

							if (x - downX >= 0) {
								direction[0] = 1;
							} else {
								direction[0] = -1;
							}

							// checkMatrix tries the swap on a copy. On a match a move is spent,
							// matchAll is cleared and the blast is queued; otherwise isUnRevert
							// stays false and the swap slides back after animating. Input is
							// locked in both cases.
							if (checkMatrix()) {
								frame = 0;
								moves--;
								isIndexUpgrade = true;
								isUnRevert = true;
								matchAll.removeAll(matchAll);
							}
							GameCanvas.soundManager.playSound(7, 1.0f);
							isSwapChosen = true;
							isTouchInput = false;
						}
						// Vertical neighbours in one column, with the sign of the y movement in
						// direction[1].
						if (firstCandy.y == secondCandy.y && Math.abs(firstCandy.x - secondCandy.x) == 1
								&& !isSwapChosen) {

							if (y - downY >= 0) {
								direction[1] = 1;
							} else {
								direction[1] = -1;
							}

							if (checkMatrix()) {
								frame = 0;
								moves--;
								isIndexUpgrade = true;
								isUnRevert = true;
								matchAll.removeAll(matchAll);
							}
							GameCanvas.soundManager.playSound(7, 1.0f);
							isSwapChosen = true;
							isTouchInput = false;
						}
					}
				}
				break;
			}
		} catch (Exception ep) {
			Log.d(TAG, "Exception in playtouch", ep);
		}
	}

	// ==============================================================================================
	// retry when user wants to restart the game
	// ==============================================================================================

	private void retry() {
		// Restarts the current level: a temporary LevelPage reloads the level data through
		// preparePlayPageData, a new PlayPage built from it replaces this one, and the level page
		// reference is dropped.
		try {
			GameCanvas.levelPage = new LevelPage(context);
			GameCanvas.soundManager.playSound(1, 1.0f);
			GameCanvas.levelPage.preparePlayPageData(level);
			GameCanvas.playPage = new PlayPage(context, level);
			GameCanvas.levelPage = null;

		} catch (Exception e) {
			Log.d(TAG, "Exception in retry method ", e);
		}
	}

	// ==============================================================================================
	// select the point from the touch co-ordinates
	// ==============================================================================================

	private Point touch(float x, float y) {
		// Maps a screen point to a (row, column) cell by testing each cell's Region; a later match
		// overwrites an earlier one, so the last containing cell in row-major order wins. A
		// non-playable hit gives (9,9), no hit leaves (0,0), and an exception returns what was
		// found so far.
		Point point = new Point();
		Region region = null;
		for (int row = 0; row < DEPTH; row++) {
			for (int col = 0; col < DEPTH; col++) {
				try {
					region = new Region((int) (xStart + col * side), (int) (this.yStart + row * side),
							(int) ((xStart + (col + 1) * side)), (int) ((this.yStart + row + 1) * side));
					if (region.contains((int) x, (int) y)) {

						if (structure[row][col] == 1) {
							point.set(row, col);
						} else {
							point.set(9, 9);
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "Excepiton in touch method ", e);
					return point;
				}
			}
		}
		return point;
	}

	// ==============================================================================================
	// check the matrix when user swaps the candy
	// ==============================================================================================

	private boolean checkMatrix() {
		// Tests the current selection: copies matrix, swaps the two selected cells in the copy
		// when both are set, and searches it with checkSeries. True when cordAll then holds at
		// least three entries; cordAll is not emptied here, and checkSeries also adds to the score
		// and may place a crazy candy.
		boolean status = false;
		try {
			for (int i = 0; i < DEPTH; i++) {
				for (int j = 0; j < DEPTH; j++) {
					duplicateMatrix[i][j] = matrix[i][j];
				}
			}

			if (!firstCandy.equals(new Point(9, 9)) && !secondCandy.equals(new Point(9, 9))) {
				duplicateMatrix[firstCandy.x][firstCandy.y] = matrix[secondCandy.x][secondCandy.y];
				duplicateMatrix[secondCandy.x][secondCandy.y] = matrix[firstCandy.x][firstCandy.y];
			}
			checkSeries(duplicateMatrix);
			if (cordAll.size() >= 3) {
				status = true;
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in checkMatrix method ", e);
		}

		return status;
	}

	// ==============================================================================================
	// check the series in the matrix if it is check order of bomb
	// ==============================================================================================
	private void checkSeries(int[][] matrix) {
		// Scans every playable cell for a run going right and one going down. Longer runs are
		// found again from their later cells: four in columns 0 to 3 are found from column 0 with
		// 4 cells and from column 1 with 3, so cordAll gains 7 entries and the score 7.
		try {
			for (int i = 0; i < DEPTH; i++) {
				for (int j = 0; j < DEPTH; j++) {
					if (structure[i][j] != 0) {
						cord = checkHSeries(matrix, new ArrayList<Point>(), new Point(i, j));

						// check the horizontal match
						if (cord.size() >= 3) {

							// remove all the candy from the limited number of
							// candys if that is booster or crazy candy in the
							// list no bomb will occure
							for (int k = 0; k < cord.size(); k++) {
								// A cleared booster is removed from both lists and sets isAddExtra
								// for the extra-point step.
								if (boosterCandy.contains(cord.get(k))) {
									isAddExtra = true;
									boosterCandy.remove(cord.get(k));
									boosterCandyCopy.remove(cord.get(k));
								}
							}
							// A run of exactly four that includes the swipe's target cell earns a
							// booster on that cell.
							if (cord.size() == 4 && !boosterCandyCopy.contains(secondCandy)
									&& cord.contains(secondCandy)) {
								boosterCandyCopy.add(new Point(secondCandy.x, secondCandy.y));
							}

							for (int k = 0; k < cord.size(); k++) {
								// A cleared crazy candy adds the whole row of secondCandy to this
								// run, and the loop then walks the added cells too; with no swap
								// selected it is only removed.
								if (crazyCandy.contains(cord.get(k))) {
									if (!secondCandy.equals(new Point(9, 9))) {
										addRow(secondCandy, cord);
									}
									crazyCandy.remove(cord.get(k));
								}
							}

							// add all point in main arraylist who responsible
							// for the bomb animation
							if (cord.size() == 4) {
								GameCanvas.soundManager.playSound(5, 1.0f);
							}
							if (cord.size() >= 5) {
								GameCanvas.soundManager.playSound(6, 1.0f);
							}
							cordAll.addAll(cord);
						}
						cord.removeAll(cord);

						cord = checkVSeries(matrix, new ArrayList<Point>(), new Point(i, j));

						// check the vertical match
						if (cord.size() >= 3) {

							for (int k = 0; k < cord.size(); k++) {
								if (boosterCandy.contains(cord.get(k))) {
									isAddExtra = true;
									boosterCandy.remove(cord.get(k));
									boosterCandyCopy.remove(cord.get(k));
								}
							}
							if (cord.size() == 4 && !boosterCandyCopy.contains(secondCandy)
									&& cord.contains(secondCandy)) {
								boosterCandyCopy.add(new Point(secondCandy.x, secondCandy.y));
							}

							for (int k = 0; k < cord.size(); k++) {
								if (crazyCandy.contains(cord.get(k))) {
									if (!secondCandy.equals(new Point(9, 9))) {
										addRow(secondCandy, cord);
									}
									crazyCandy.remove(cord.get(k));
								}
							}
							if (cord.size() == 4) {
								GameCanvas.soundManager.playSound(5, 1.0f);
							}
							if (cord.size() >= 5) {
								GameCanvas.soundManager.playSound(6, 1.0f);
							}
							cordAll.addAll(cord);
						}
						cord.removeAll(cord);
					}
				}
			}
			// One point per entry, repeats included.
			score += cordAll.size();
			// Each new hundred places one crazy candy: going from 95 to 108 gives 108 / 100 = 1,
			// which exceeds 0, so one is placed and crazyCandyTime becomes 1. A jump across
			// several hundreds still places only one.
			if (score / 100 > crazyCandyTime) {
				crazyCandyTime = score / 100;
				int iRan = random.nextInt(DEPTH);
				int jRan = random.nextInt(DEPTH);

				// Redraws until a playable cell comes up, so the board needs at least one.
				while (structure[iRan][jRan] == 0) {
					iRan = random.nextInt(DEPTH);
					jRan = random.nextInt(DEPTH);
				}
				// Below three, the cell is added unless it already has a pad; at three, a random
				// one of the three is replaced unless the cell is already crazy.
				if (crazyCandy.size() < 3) {
					if (!crazyCandy.contains(new Point(iRan, jRan)) && !boosterCandy.contains(new Point(iRan, jRan))) {
						GameCanvas.soundManager.playSound(3, 1.0f);
						crazyCandy.add(new Point(iRan, jRan));
					}
				} else {
					if (!crazyCandy.contains(new Point(iRan, jRan))) {
						crazyCandy.set(random.nextInt(3), new Point(iRan, jRan));
						GameCanvas.soundManager.playSound(3, 1.0f);
					}
				}

			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in checkSeries method ", e);
		}

	}

	// ==============================================================================================
	// collecting the row that a crazy candy clears
	// ==============================================================================================
	private void addRow(Point point, ArrayList<Point> cord) {

		// Appends each playable cell of the point's row that is not already in the list, so a
		// crazy candy clears that row along with the run.
		try {
			for (int i = 0; i < DEPTH; i++) {
				if (!cord.contains(new Point(point.x, i)) && structure[point.x][i] != 0) {
					cord.add(new Point(point.x, i));
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in addRow" + point, e);
		}
	}

	// ==============================================================================================
	// get random value include between range
	// ==============================================================================================

	private int getRandomValue(int min, int bound) {
		// Draws until the value is at least min, which gives a value from min to bound - 1.
		// bound must exceed min or this never returns. For example, (2, 6) gives 2 to 5.
		int val = 0;
		while (val < min) {
			val = random.nextInt(bound);
		}
		return val;
	}

	// ==============================================================================================
	// check horizontal and vertical series
	// ==============================================================================================

	private ArrayList<Point> checkHSeries(int[][] matrix, ArrayList<Point> cord, Point pt) {

		// Recursively collects the run that starts at pt and goes right: each step adds the cell
		// and continues while the next cell is playable and holds the same value, stopping at
		// column 8. The list passed in is filled and returned.
		try {
			cord.add(pt);
			if (pt.y < 8) {
				if (structure[pt.x][pt.y + 1] != 0 && (matrix[pt.x][pt.y] == matrix[pt.x][pt.y + 1])) {
					cord = checkHSeries(matrix, cord, new Point(pt.x, pt.y + 1));
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in checkHSeries method ", e);
		}

		return cord;
	}

	/**
	 * Same as checkHSeries going down the column, stopping at row 8.
	 */
	private ArrayList<Point> checkVSeries(int[][] matrix, ArrayList<Point> cord, Point pt) {
		try {
			cord.add(pt);
			if (pt.x < 8) {
				if (structure[pt.x + 1][pt.y] != 0 && matrix[pt.x][pt.y] == matrix[pt.x + 1][pt.y]) {

					cord = checkVSeries(matrix, cord, new Point(pt.x + 1, pt.y));

				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in checkVSeries method ", e);
		}
		return cord;
	}

	// ==============================================================================================
	// update the main matrix that user has play the successful move
	// ==============================================================================================

	private void updateMatrix() {
		// re-arrange the matrix of remain candy due to bomb
		for (int i = 8; i >= 0; i--) {
			// Counts, bottom up, the marked cells at or below each playable cell in its column; a
			// non-playable cell resets the count, so each playable stretch falls on its own.
			// Example: a column playable in rows 0 to 8 with marks in rows 5 and 7 gets 2 in rows
			// 0 to 5, 1 in rows 6 and 7 and 0 in row 8.
			for (int j = 8; j >= 0; j--) {
				if (structure[i][j] != 0) {
					if (matrix[i][j] >= NO_OF_CANDY) {
						moveMatrix[i][j] = moveMatrix[i + 1][j] + 1;
					} else {
						moveMatrix[i][j] = moveMatrix[i + 1][j];
					}
				} else {
					moveMatrix[i][j] = 0;
				}
			}
		}

		// logic for re arrange the matrix
		for (int i = 8; i >= 0; i--) {
			// Moves each unmarked candy down by its count, bottom row first, so every destination
			// has already been moved from or was marked: in the example row 6 goes to 7 and row 4
			// to 6.
			for (int j = 0; j < DEPTH; j++) {
				if (matrix[i][j] < NO_OF_CANDY) {
					matrix[i + (moveMatrix[i][j])][j] = matrix[i][j];
				}
			}
		}

		// after logic for re-arrage
		// check and fill the candy
		for (int i = 0; i < DEPTH; i++) {
			for (int j = 0; j < DEPTH; j++) {
				// Refills the emptied top cells; checkFallingCandy gives how far above this cell
				// the refill goes. In the example rows 0 to 5 write row 0 and rows 6 and 7 write
				// row 1, the last write standing. Each new value is redrawn until it forms no run.
				if (moveMatrix[i][j] != 0) {
					matrix[i - checkFallingCandy(new Point(i, j))][j] = random.nextInt(NO_OF_CANDY);

					// refill while the new candy creates a match
					while (checkMatch(new Point(i - checkFallingCandy(new Point(i, j)), j)))
						matrix[i - checkFallingCandy(new Point(i, j))][j] = random.nextInt(NO_OF_CANDY);
				}
			}
		}

		// Lowers each collected target's remaining count by one, or by the cell's weight for an
		// extra-point cell, not below 0; types already at 0 are skipped.
		for (int i = 0; i < collectorList.size(); i++) {
			int[] xy = collectorList.get(i);
			for (int k = 0; k < targetPoint.length; k++) {
				if (xy[2] - NO_OF_CANDY == targetObjectType[k] && objectQuantity[k] > 0) {
					if (extraPointCandy.containsKey(new Point(xy[0], xy[1]))) {
						objectQuantity[k] = objectQuantity[k] - extraPointCandy.get(new Point(xy[0], xy[1]));
						if (objectQuantity[k] < 0) {
							objectQuantity[k] = 0;
						}
					} else {
						objectQuantity[k]--;
					}
				}
			}
		}
		extraPointCandy.clear();
		// Starts the fall animation in drawMatrix.
		isSlide = true;
		isMatrixUpdated = true;
	}

	// ==============================================================================================
	// sub methods for update mehtod
	// ==============================================================================================

	private int checkFallingCandy(Point point) {
		// Walks from the cell up to row 0 and counts nonzero drops that repeat a value already
		// seen; the cell's row minus this count is the row its refill goes into.
		HashSet<Integer> hashset = new HashSet<Integer>();
		int repeated = 0;
		for (int i = point.x; i >= 0; i--) {
			if (moveMatrix[i][point.y] != 0) {
				if (!hashset.add(moveMatrix[i][point.y])) {
					repeated++;
				}
			}
		}
		return repeated;
	}

	/**
	 * Counts equal values through the point along its row, the point included, then along its
	 * column; either count reaching three means a run. It reads matrix without checking structure,
	 * so non-playable cells can take part.
	 */
	private boolean checkMatch(Point point) {
		boolean status = false;
		int count = 0;
		for (int i = point.y; i < DEPTH; i++) {
			if (matrix[point.x][point.y] == matrix[point.x][i]) {
				count++;
			} else {
				break;
			}
		}
		for (int i = point.y - 1; i >= 0; i--) {
			if (matrix[point.x][point.y] == matrix[point.x][i]) {
				count++;
			} else {
				break;
			}
		}
		if (count >= 3) {
			status = true;
		}
		count = 0;
		for (int i = point.x; i < DEPTH; i++) {
			if (matrix[point.x][point.y] == matrix[i][point.y]) {
				count++;
			} else {
				break;
			}
		}
		for (int i = point.x - 1; i >= 0; i--) {
			if (matrix[point.x][point.y] == matrix[i][point.y]) {
				count++;
			} else {
				break;
			}
		}
		if (count >= 3) {
			status = true;
		}
		return status;
	}

	// ==============================================================================================
	// play the pause page
	// ==============================================================================================

	void togglePause() {
		// Package-level toggle for the pause panel, ignored while a dialog shows; opening pauses
		// the music and slides the panel in from -width to 0, and closing starts the slide-out.
		if (!isDialog) {

			GameCanvas.soundManager.playSound(1, 0.75f);
			if (isPause) {
				pauseStop = width;
			} else {
				isPause = true;
				GameCanvas.soundManager.mediaPlayer.pause();
				pauseSlide = -width;
				pauseStop = 0;
			}
		}
	}

}
