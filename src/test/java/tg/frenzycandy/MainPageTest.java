/*
 * Robolectric tests of the main page's touches. They cover PLAY, the sliding menu and its arrow,
 * back and the exit dialog, and the sound, help, about, Facebook and reset items, plus the about
 * page's MORE GAMES link. Each test begins on the main page that Phone.mainPage gives. It finds
 * buttons by reading MainPage's private RectF fields through ReflectionHelpers, taps them, and
 * advances frames so the menu can slide. The Facebook account is chosen through a system property,
 * and it is cleared after every test so no session carries over.
 */
package tg.frenzycandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;

import com.facebook.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers="w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPageTest
{
	private static final int SOUND=0,FACEBOOK=1,HELP=2,ABOUT=3,RESET=4;

	/**
	 * JUnit makes a new instance for each test, so every test gets its own main page from this
	 * initialiser.
	 */
	private Phone phone=Phone.mainPage();

	@After
	public void signOutOfFacebook()
	{
		System.clearProperty(Session.ACCOUNT_PROPERTY);
		if(Session.getActiveSession()!=null && Session.getActiveSession().isOpened())
		{
			Session.getActiveSession().closeAndClearTokenInformation();
		}
	}

	private RectF button(String name)
	{
		// The name must match a field of MainPage, and the field is read from whatever
		// GameCanvas.mainPage holds at the time of the call.
		return ReflectionHelpers.getField(GameCanvas.mainPage, name);
	}

	/** Opens the menu with its button and taps one of its items. */
	private void menuItem(int item)
	{
		phone.tap(button("menuRect"));
		// Twelve frames cover MENU_FRAMES of 10, and the items take touches only once the menu is
		// fully out.
		phone.frames(12);
		phone.tap(ReflectionHelpers.<RectF[]>getField(GameCanvas.mainPage, "itemRect")[item]);
	}

	@Test
	public void playOpensTheLevelPage()
	{
		phone.tap(button("playRect"));
		assertTrue(GameCanvas.isLevelPage);
		assertFalse(GameCanvas.isMainPage);
		assertNotNull(GameCanvas.levelPage);
		assertNull(GameCanvas.mainPage);
	}

	@Test
	public void menuOpensAndClosesAndBackAsksToExit()
	{
		MainPage page=GameCanvas.mainPage;
		phone.tap(button("menuRect"));
		phone.frames(12);
		assertTrue(page.isShowMenu);
		// After ten frames out, the arrow reaches 315 times 10 over 10, which is 315 degrees.
		assertEquals(315f, page.arrowAngle, 0.01f);
		phone.tap(button("menuRect"));
		phone.frames(12);
		assertFalse(page.isShowMenu);
		// Closing counts menuFrame back down to 0, which hides the menu and resets the arrow to 0.
		assertEquals(0f, page.arrowAngle, 0.01f);

		// Back with the menu out closes it and asks whether to quit.
		phone.tap(button("menuRect"));
		phone.frames(12);
		phone.activity.onBackPressed();
		assertTrue(page.isDec);
		phone.frames(12);
		assertFalse(page.isShowMenu);
		assertTrue(page.isDialog);

		// While the dialog shows, PLAY takes no touch; NO keeps the game.
		phone.tap(button("playRect"));
		// While the dialog shows, mainTouch sends every lift to the dialog, so PLAY does not open
		// the level page.
		assertTrue(GameCanvas.isMainPage);
		phone.tap(button("noRect"));
		assertFalse(page.isDialog);
		assertFalse(phone.activity.isFinishing());

		phone.activity.onBackPressed();
		phone.tap(button("yesRect"));
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void soundOffPausesTheMusicAndIsKept()
	{
		assertTrue(GameCanvas.soundManager.mediaPlayer.isPlaying());
		menuItem(SOUND);
		assertFalse(SoundManager.isSound);
		assertFalse(GameCanvas.soundManager.mediaPlayer.isPlaying());
		assertFalse(phone.activity.getPreferences(Context.MODE_PRIVATE).getBoolean("sound", true));
	}

	@Test
	public void helpAndAboutOpenAndBackReturns()
	{
		menuItem(HELP);
		assertTrue(GameCanvas.isHelpPage);
		assertFalse(GameCanvas.isMainPage);
		phone.frame();
		phone.activity.onBackPressed();
		assertTrue(GameCanvas.isMainPage);
		assertFalse(GameCanvas.isHelpPage);

		phone.frame();
		menuItem(ABOUT);
		assertTrue(GameCanvas.isAboutPage);
		phone.frame();
		phone.activity.onBackPressed();
		assertTrue(GameCanvas.isMainPage);
		assertFalse(GameCanvas.isAboutPage);
		assertNull(GameCanvas.aboutPage);
	}

	@Test
	public void moreGamesOpensThePublisherPage()
	{
		menuItem(ABOUT);
		phone.frame();
		phone.tap(ReflectionHelpers.<RectF>getField(GameCanvas.aboutPage, "moreRect"));
		Intent intent=shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(GameCanvas.gameInfo.publisherURL, intent.getDataString());
	}

	@Test
	public void facebookShowsThePlayersName()
	{
		System.setProperty(Session.ACCOUNT_PROPERTY, "Jane Doe");
		menuItem(FACEBOOK);
		ShadowLooper.idleMainLooper();
		assertEquals("Jane Doe", MainActivity.fbStatus);
		assertEquals("Jane", MainActivity.firstName);
	}

	@Test
	public void facebookWithNoAccountStaysUnconnected()
	{
		menuItem(FACEBOOK);
		ShadowLooper.idleMainLooper();
		// With no account set, the Facebook status and the greeting name keep " connect " and
		// "user".
		assertEquals(" connect ", MainActivity.fbStatus);
		assertEquals("user", MainActivity.firstName);
	}

	@Test
	public void resetClearsProgressAndSignsInAgain()
	{
		MainActivity.savedScore=150;
		MainActivity.firstName="Jane";
		phone.activity.level=4;
		assertTrue(phone.activity.isSignedIn());
		phone.tap(button("menuRect"));
		phone.frames(12);
		RectF reset=ReflectionHelpers.<RectF[]>getField(GameCanvas.mainPage, "itemRect")[RESET];
		// Only a lift is sent, since mainTouch acts on ACTION_UP; the item is looked up in
		// itemRect at that moment.
		phone.touch(android.view.MotionEvent.ACTION_UP, reset.centerX(), reset.centerY());
		assertEquals(0, MainActivity.savedScore);
		assertEquals(0, phone.activity.level);
		assertEquals("user", MainActivity.firstName);
		assertFalse(phone.activity.isSignedIn());
		ShadowLooper.idleMainLooper();
		// Sign-in returns once the main looper runs, and its client is the same one MainActivity
		// keeps statically.
		assertTrue(phone.activity.isSignedIn());
		assertEquals(phone.activity.getApiClient(), MainActivity.googleApiClient);
	}
}
