/*
 * Tests PlayPage through a Phone that opens level 1 from the main page, swaps in a known board and
 * a seeded random, then swipes and taps as a player would. The page's private state is read and
 * written by name through ReflectionHelpers, so the field names here must follow PlayPage's own.
 * Each board is built from Phone.board(), whose row of types steps by 2 and column by 1, with a
 * few cells changed to make exactly the run a test needs. The tests expect moves to start at 20
 * and level 1 to need type 0.
 */
package tg.frenzycandy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers="w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayPageTest
{
	/**
	 * Replaced by a new page after RETRY in pausePanelResumesRatesRetriesAndGoesHome, since
	 * field() always reads this one.
	 */
	private Phone phone;
	private PlayPage page;

	/** Level 1 open, with the board of Phone.board() and a fixed draw of new candies. */
	@Before
	public void openLevelOne()
	{
		phone=Phone.mainPage();
		page=phone.play(0);
		// A fixed seed makes the candies that fall in after a match the same on every run, which
		// the booster and reshuffle tests rely on.
		ReflectionHelpers.setField(page, "random", new Random(7));
		setBoard(Phone.board());
	}

	/** The page plays on a copy, so that the board given stays as it was. */
	private void setBoard(int[][] board)
	{
		int[][] matrix=new int[9][];
		for(int i=0;i<9;i++)
		{
			matrix[i]=board[i].clone();
		}
		ReflectionHelpers.setField(page, "matrix", matrix);
	}

	/**
	 * The type is taken from the call site, so a wrong type shows up as a ClassCastException where
	 * the value is used.
	 */
	private <T> T field(String name)
	{
		return ReflectionHelpers.getField(page, name);
	}

	/**
	 * Row 4 of the board reads 0 0 2 4 ... with a 0 under the 2: swiping that 0 up makes a run of
	 * three of level 1's target.
	 */
	private void swipeRunOfThree()
	{
		int[][] board=Phone.board();
		board[4][0]=0;
		board[5][2]=0;
		setBoard(board);
		phone.swipe(5, 2, 4, 2);
	}

	private void tapPauseButton()
	{
		phone.tap(this.<RectF>field("pauseRectf"));
		phone.frames(12);
	}

	@Test
	public void levelsOpenOnlyWhenUnlocked()
	{
		assertEquals(0, PlayPage.level);
		assertEquals(20, PlayPage.moves);
		assertArrayEquals(new int[] {0}, PlayPage.targetObjectType);
		assertEquals(9*9, countPlayable());
		GameStructure board=page;
		// The NEEDED box spans 2.5% to 30% of the width, and from 16% to 1% of the height above
		// the board's top.
		RectF needed=new RectF(board.width*0.025f, board.yStart-board.height*0.16f, board.width*0.3f, board.yStart-board.height*0.01f);
		assertTrue("the target shows in the NEEDED box", needed.contains(PlayPage.targetPointView[0]));
		assertEquals(PlayPage.targetPointView[0], PlayPage.targetPoint[0]);

		phone.activity.onBackPressed();
		assertTrue(PlayPage.isPause);
		// Twelve frames pass before the panel's buttons are tapped, as in tapPauseButton.
		phone.frames(12);
		phone.tap(this.<RectF>field("homeButton"));
		assertTrue(GameCanvas.isMainPage);
		phone.tap(ReflectionHelpers.<RectF>getField(GameCanvas.mainPage, "playRect"));
		RectF[] buttons=ReflectionHelpers.getField(GameCanvas.levelPage, "levelRect");
		// The second button is index 1; a fresh start has only level 1 open, so the tap should
		// leave the level page showing and make no play page.
		phone.tap(buttons[1]);
		assertTrue("level 2 is locked", GameCanvas.isLevelPage);
		assertNull(GameCanvas.playPage);
	}

	private static int countPlayable()
	{
		int count=0;
		// The sum is the count of playable cells only if each cell holds 0 or 1, so 81 means the
		// whole 9 by 9 grid is in play.
		for(int[] row : PlayPage.structure)
		{
			for(int cell : row)
			{
				count+=cell;
			}
		}
		return count;
	}

	@Test
	public void matchingSwipeScoresAndCountsTargets()
	{
		swipeRunOfThree();
		assertEquals(19, PlayPage.moves);
		// At least 3, not exactly 3, since candies that fall in may make further runs.
		assertTrue(this.<Integer>field("score")>=3);
		assertTrue(this.<int[]>field("objectQuantity")[0]<=10-3);
		// Expects objectQuantity to start at 10 for level 1; a cascade can take more than the
		// three.
		assertTrue(this.<Boolean>field("isTouchInput"));
		for(int[] row : this.<int[][]>field("matrix"))
		{
			for(int cell : row)
			{
				// Candy types run from 0 to 5, so a value of 6 or more is read here as a candy
				// still blasting.
				assertTrue("no candy is left blasting", cell<6);
			}
		}
	}

	@Test
	public void swipeWithNoMatchRevertsAndCostsNoMove()
	{
		// Cell (4,4) holds 0 and (4,5) holds 2; on this board no swap makes a run, so the move
		// must undo itself.
		phone.swipe(4, 4, 4, 5);
		assertEquals(20, PlayPage.moves);
		assertEquals(0, (int)this.<Integer>field("score"));
		assertArrayEquals(Phone.board(), this.<int[][]>field("matrix"));
		assertTrue(this.<Boolean>field("isTouchInput"));
	}

	@Test
	public void winningThenNextUnlocksTheNextLevelForGood()
	{
		// With only three of the target left, the run of three of swipeRunOfThree finishes the
		// level.
		ReflectionHelpers.setField(page, "objectQuantity", new int[] {3});
		swipeRunOfThree();
		assertTrue(this.<Boolean>field("isDialog"));
		assertTrue(this.<Boolean>field("isWin"));
		// The saved total starts at 0, so a few points keep it under the 100 needed for a
		// leaderboard submission.
		assertTrue("no leaderboard score below 100", ShadowLog.getLogsForTag("GAMES").isEmpty());

		// On a won dialog the rectangular button leads on to the level page.
		phone.tap(this.<RectF>field("rectangularButton"));
		assertTrue(GameCanvas.isLevelPage);
		assertTrue(GameCanvas.levelPage.isSlideChar);
		phone.frames(20);
		assertFalse(GameCanvas.levelPage.isSlideChar);
		assertEquals(1, phone.activity.level);
		int score=MainActivity.savedScore;
		assertTrue(score>=3);

		// Phone.start resets savedScore and firstName, so finding them again after the restart
		// shows the activity reloads them.
		MainActivity.firstName="Jane";
		phone.controller.pause().stop().destroy();
		Phone again=Phone.start();
		assertEquals(1, again.activity.level);
		assertEquals(score, MainActivity.savedScore);
		assertEquals("Jane", MainActivity.firstName);
		// Enough frames for the splash to give way to the main page.
		again.frames(61);
		again.tap(ReflectionHelpers.<RectF>getField(GameCanvas.mainPage, "playRect"));
		again.tap(ReflectionHelpers.<RectF[]>getField(GameCanvas.levelPage, "levelRect")[1]);
		assertTrue(GameCanvas.isPlayPage);
		assertEquals(1, PlayPage.level);
	}

	@Test
	public void leaderboardGetsTheTotalOnceItReachesAHundred()
	{
		MainActivity.savedScore=98;
		ReflectionHelpers.setField(page, "objectQuantity", new int[] {3});
		swipeRunOfThree();
		assertTrue(this.<Boolean>field("isWin"));
		assertEquals("submitScore frenzy_candy_total_score " + MainActivity.savedScore,
				ShadowLog.getLogsForTag("GAMES").get(0).msg);
	}

	@Test
	public void winningOnTheLastMoveIsAWin()
	{
		PlayPage.moves=1;
		ReflectionHelpers.setField(page, "objectQuantity", new int[] {3});
		// The last move both spends the move (1 to 0) and clears the target; the win must take
		// precedence over running out.
		swipeRunOfThree();
		assertEquals(0, PlayPage.moves);
		assertTrue(this.<Boolean>field("isDialog"));
		assertTrue(this.<Boolean>field("isWin"));
	}

	@Test
	public void outOfMovesShowsTheLoseDialogAndTryAgainRestarts()
	{
		PlayPage.moves=1;
		// The target still needs 10, so the run of three leaves the level unfinished with no moves
		// left.
		swipeRunOfThree();
		assertTrue(this.<Boolean>field("isDialog"));
		assertFalse(this.<Boolean>field("isWin"));

		// On a lost dialog the same rectangular button means TRY AGAIN and builds a new page.
		phone.tap(this.<RectF>field("rectangularButton"));
		assertTrue(GameCanvas.isPlayPage);
		assertNotSame(page, GameCanvas.playPage);
		assertEquals(20, PlayPage.moves);
		assertFalse(ReflectionHelpers.<Boolean>getField(GameCanvas.playPage, "isDialog"));
		assertNull(GameCanvas.levelPage);
	}

	@Test
	public void pausePanelResumesRatesRetriesAndGoesHome()
	{
		tapPauseButton();
		assertTrue(PlayPage.isPause);
		assertFalse(GameCanvas.soundManager.mediaPlayer.isPlaying());
		// On the pause panel the rectangular button is RESUME.
		phone.tap(this.<RectF>field("rectangularButton"));
		phone.frames(12);
		assertFalse("RESUME", PlayPage.isPause);
		assertTrue(GameCanvas.soundManager.mediaPlayer.isPlaying());

		phone.activity.onBackPressed();
		phone.frames(12);
		assertTrue("back pauses", PlayPage.isPause);
		phone.tap(this.<RectF>field("rateButton"));
		Intent rate=shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(GameInfo.gameURL, rate.getDataString());
		phone.activity.onBackPressed();
		phone.frames(12);
		assertFalse("back resumes", PlayPage.isPause);

		// Set away from 20 so that the RETRY assertion shows a reset rather than an unchanged
		// count.
		PlayPage.moves=3;
		tapPauseButton();
		phone.tap(this.<RectF>field("circularButton"));
		assertNotSame("RETRY", page, GameCanvas.playPage);
		assertEquals(20, PlayPage.moves);
		assertFalse(PlayPage.isPause);

		page=GameCanvas.playPage;
		// The new board slides in over these frames, as in Phone.play.
		phone.frames(25);
		tapPauseButton();
		phone.tap(this.<RectF>field("homeButton"));
		assertTrue("HOME", GameCanvas.isMainPage);
		assertNull(GameCanvas.playPage);
	}

	@Test
	public void runOfFourEarnsABoosterWhereTheCandyLanded()
	{
		// Row 4 becomes 1 1 2 1 0 with a 1 under the 2; the swipe up gives four 1s in columns 0 to
		// 3, and the booster is expected at (4,2).
		int[][] board=Phone.board();
		board[4][0]=1;
		board[4][1]=1;
		board[4][3]=1;
		board[5][2]=1;
		setBoard(board);
		phone.swipe(5, 2, 4, 2);
		ArrayList<Point> boosters=field("boosterCandy");
		assertEquals(1, boosters.size());
		assertEquals(new Point(4, 2), boosters.get(0));
	}

	@Test
	public void clearingABoosterWithNoTargetLeftEndsTheMove()
	{
		// No candy of level 1's target type 0, and with this draw none among the new candies.
		ReflectionHelpers.setField(page, "random", new Random(3));
		int[][] board=new int[9][9];
		for(int i=0;i<9;i++)
		{
			for(int j=0;j<9;j++)
			{
				// Types run 1 to 5 here; row 4 becomes 2 2 4 1 with a 2 under the 4, so the swipe
				// gives a run of three 2s over the booster at (4,0).
				board[i][j]=(i+2*j)%5+1;
			}
		}
		board[4][0]=2;
		board[5][2]=2;
		setBoard(board);
		ArrayList<Point> boosters=field("boosterCandy");
		boosters.add(new Point(4, 0));
		phone.swipe(5, 2, 4, 2);
		assertTrue(this.<Boolean>field("isTouchInput"));
		assertEquals(19, PlayPage.moves);
		assertTrue(boosters.isEmpty());
		assertTrue(this.<HashMap<?, ?>>field("extraPointCandy").isEmpty());
	}

	@Test
	public void passingAHundredPointsPlacesACrazyCandy()
	{
		ReflectionHelpers.setField(page, "score", 98);
		swipeRunOfThree();
		assertEquals(1, this.<ArrayList<Point>>field("crazyCandy").size());
		assertEquals(1, (int)this.<Integer>field("crazyCandyTime"));
	}

	/** Sets the board and the state of a settled move, then draws the frame that looks for legal moves. */
	private void settle(int[][] board)
	{
		setBoard(board);
		ReflectionHelpers.setField(page, "swapeIn", page.side*2);
		ReflectionHelpers.setField(page, "isUnRevert", true);
		ReflectionHelpers.setField(page, "frame", 10);
		ReflectionHelpers.setField(page, "isMatrixUpdated", true);
		phone.frame();
	}

	@Test
	public void boardIsDealtAgainOnlyWithNoLegalMove()
	{
		// The only move: the 3 in row 1 swapped left makes a run in column 3 that starts in row 0.
		int[][] board=Phone.board();
		// Column 3 reads 0 1 2 3 down from row 0; these changes make rows 0 to 3 read 3 1 3 0, and
		// row 1's 3 sits in column 4.
		board[0][3]=3;
		board[2][3]=3;
		board[3][3]=0;
		settle(board);
		// With one legal move left the board must stay exactly as set.
		assertTrue(Arrays.deepEquals(board, this.<int[][]>field("matrix")));

		settle(Phone.board());
		// Phone.board() has no legal move, so the board is expected to be dealt again.
		assertFalse(Arrays.deepEquals(Phone.board(), this.<int[][]>field("matrix")));
		assertFalse(this.<ArrayList<?>>field("matchAll").isEmpty());
		assertTrue(this.<Boolean>field("isTouchInput"));
	}
}
