/*
 * Robolectric tests of how the game starts on a 360 by 640 dp screen with native graphics. They
 * cover the splash frame and its hand-over to the main page with music, a looped sound stopping
 * the stream it started, the volume keys, and the ad banners on each page. Each test starts
 * through Phone and advances the game by whole frames. It then checks GameCanvas's static state,
 * pixels of phone.screen, the audio service or the ad views. Native graphics mode lets the pixel
 * checks read colours that were really drawn.
 */
package tg.frenzycandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers="w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStartTest
{
	@Test
	public void startsWithSplashThenMainPageWithMusic()
	{
		Phone phone=Phone.start();
		assertNotNull(GameCanvas.candyFont);
		assertNotNull(GameCanvas.playButton);
		assertNotNull(GameCanvas.closeButton);
		assertNotNull(GameCanvas.soundManager.mediaPlayer);
		assertNotNull(GameCanvas.candyStokePaint);
		// The shared fill paint has to carry the candy font that the pages' text is drawn with.
		assertEquals(GameCanvas.candyFont, GameCanvas.candyPaint.getTypeface());

		phone.frame();
		// Pixel 2,2 lies far from the centred name, so it shows the splash background.
		assertEquals(Color.parseColor("#3b1f6b"), phone.screen.getPixel(2, 2));
		assertTrue("the game's name is drawn", countPixels(phone, Color.parseColor("#ff1d8e"))>50);
		assertTrue(GameCanvas.isSplashScreen);

		// One frame has already been drawn, so sixty more pass SplashScreen's count of 60. At that
		// point the splash builds the main page and starts the music while sound is on.
		phone.frames(60);
		assertFalse(GameCanvas.isSplashScreen);
		assertTrue(GameCanvas.isMainPage);
		assertTrue(GameCanvas.soundManager.mediaPlayer.isPlaying());
	}

	/** SoundPool as the host plays it, keeping the streams that stop is given. */
	@Implements(SoundPool.class)
	public static class StoppingSoundPool extends ShadowSoundPool
	{
		/**
		 * Static so the test can read it without reaching the shadow instance; each use clears it
		 * first.
		 */
		static final List<Integer> stopped=new ArrayList<Integer>();

		@Implementation
		protected void stop(int streamID)
		{
			stopped.add(streamID);
		}
	}

	@Test
	@Config(shadows=StoppingSoundPool.class)
	public void aLoopedSoundStopsItsOwnStream()
	{
		Phone.start();
		StoppingSoundPool.stopped.clear();
		GameCanvas.soundManager.playLoopedSound(2, 1.0f);
		GameCanvas.soundManager.stopSound(2);
		// The host gives stream 1 to every play, while sound 2 is the second one loaded.
		assertEquals(Arrays.asList(1), StoppingSoundPool.stopped);
	}

	private static int countPixels(Phone phone, int color)
	{
		int count=0;
		// Samples every second pixel in each direction, so a count of 50 stands for about 200
		// pixels of the colour.
		for(int y=0;y<phone.screen.getHeight();y+=2)
		{
			for(int x=0;x<phone.screen.getWidth();x+=2)
			{
				count+=phone.screen.getPixel(x, y)==color ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void volumeKeysChangeTheMusicVolume()
	{
		Phone phone=Phone.start();
		AudioManager audio=(AudioManager)phone.activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		phone.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// Each key press moves the music stream by one step: 5 goes up to 6, then down twice to 4.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		phone.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		phone.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void adBannersFollowThePage()
	{
		Phone phone=Phone.start();
		phone.frame();
		assertEquals(View.GONE, MainActivity.adService.topAd.getVisibility());
		assertEquals(View.GONE, MainActivity.adService.bottomAd.getVisibility());
		// Sixty-two frames in all take the game past the splash switch, so the main page's banner
		// setting is in force.
		phone.frames(61);
		assertTrue(GameCanvas.isMainPage);
		assertEquals(View.VISIBLE, MainActivity.adService.topAd.getVisibility());
		assertEquals(View.GONE, MainActivity.adService.bottomAd.getVisibility());
		phone.controller.pause();
		// The hiding on pause is checked only after the main looper's posted work has run.
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, MainActivity.adService.topAd.getVisibility());
	}
}
