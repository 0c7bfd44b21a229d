/*
 * Hosts the game in a fullscreen, keep-screen-on layout with ads. It drives the Facebook session
 * through UiLifecycleHelper and keeps the Google games client after sign-in. Score, level, first
 * name and the sound setting go to SharedPreferences: saveState writes them on pause and getState
 * reads them back on resume. The back button and the volume and zoom keys act on the current page
 * and the music stream through GameCanvas's static fields. The static context, mainActivity and
 * adService fields let other classes reach this activity.
 */
package tg.frenzycandy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import tg.basegame.BaseGameActivity;

public class MainActivity extends BaseGameActivity
{
	private static final String TAG = "MAIN_ACTIVITY";	
	private static final int REAUTH_ACTIVITY_CODE = 100;
	public static int savedScore;
	static String firstName="user"; 
	private boolean isResumed;
	static String fbStatus=" connect ";

	static GoogleApiClient googleApiClient;
	static Context context;
	static MainActivity mainActivity;
	static AdService adService;
	RelativeLayout relativeLayout;
	int level,savedLevel;
	private UiLifecycleHelper uiHelper;

	/**
	 * Stores this instance in statics before onCreate runs. Each new activity instance replaces
	 * them.
	 */
	public MainActivity(){
		context=this;
		mainActivity=this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);	
		relativeLayout=findViewById(R.id.layoutId);
		// adService is static so GameCanvas.draw can switch the top and bottom ads for each page.
		adService=new AdService();
		adService.addView(MainActivity.this, relativeLayout,true,true,GameInfo.STORE_ID,GameInfo.GAME_ID,true);
		
		// Created in onCreate because onResume, onPause, onActivityResult and the other lifecycle
		// methods below all forward to uiHelper. fCallback receives the session state changes.
		uiHelper = new UiLifecycleHelper(this, fCallback);
		uiHelper.onCreate(savedInstanceState);
	}


	/**
	 * Saves SoundManager.isSound under "sound". getState reads it back, with true as the default
	 * when the key is absent.
	 */
	public void setSound()
	{
		SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);	
		SharedPreferences.Editor editor=preferences.edit();
		editor.putBoolean("sound", SoundManager.isSound);
		editor.commit();	
	}
	
	/**
	 * Sends an asynchronous request for the current user. The reply is ignored if the session is
	 * no longer the active one. fbStatus takes the full name. firstName is replaced only while it
	 * still holds the placeholder "user", so a name loaded from preferences wins.
	 */
	@SuppressWarnings("unused")
	private void makeMeRequest(final Session session) {
		// Make an API call to get user data and define a 
		// new callback to handle the response.
		Request request = Request.newMeRequest(session, 
				new Request.GraphUserCallback() 
		{
			@Override
			public void onCompleted(GraphUser user, Response response) 
			{
				// Only if the session is still the active one
				if (session == Session.getActiveSession()) 
				{
					if (user != null)
					{
						fbStatus=user.getName();
						
						if(firstName.equalsIgnoreCase("user"))
						{
							firstName=user.getFirstName();
						}
					}
				}
				response.getError();
			}
		});
		request.executeAsync();
	}

	@Override
	public void onSignInSucceeded()
	{  	
		// Kept in a static field so that resetAppData can pass it to Games.signOut.
		googleApiClient=getApiClient();			
	}

	@Override
	public void onSignInFailed() {
	}

	/**
	 * Resets the in-memory score, level, name and sound setting, and saves sound as on. It then
	 * closes an open Facebook session with its tokens, signs out of games if signed in, and starts
	 * sign-in again. The stored Score and Level change only when saveState next runs.
	 */
	@SuppressWarnings("unused")
	void resetAppData()
	{
		savedScore=0;
		level=0;
		savedLevel=0;
		firstName="user";
		SoundManager.isSound=true;
		setSound();
		if(Session.getActiveSession().isOpened()
				)
		{
			Session.getActiveSession().closeAndClearTokenInformation();	
		}
		if(mainActivity.isSignedIn())
		{
			Games.signOut(googleApiClient);
			googleApiClient.disconnect();						
		}	
		mainActivity.beginUserInitiatedSignIn();
	}
	/**
	 * Score and Level are stored as strings, so they are parsed back into ints. Both level and
	 * savedLevel come from "Level". A missing key leaves the current value in place.
	 */
	@SuppressWarnings("unused")
	private void getState()
	{
		SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);		
		SoundManager.isSound=preferences.getBoolean("sound", true);
		if(preferences.contains("Score"))
		{
			savedScore=Integer.parseInt(preferences.getString("Score", null));
		}
		if(preferences.contains("Level"))
		{
			savedLevel=Integer.parseInt(preferences.getString("Level", null));
			level=Integer.parseInt(preferences.getString("Level", null));
		}		
		if(firstName.equalsIgnoreCase("user"))
		{
			if(preferences.contains("FirstName"))
				{
						firstName=preferences.getString("FirstName", null);
				}	
		}
	}
	
	void saveState()
	{
		SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);		
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("Score", String.valueOf(savedScore));
		editor.commit();
		// Stores the larger of level and savedLevel, so a level of 3 with a saved level of 5
		// stores 5.
		if(level>savedLevel)
		{
			editor.putString("Level", String.valueOf(level));
		}
		else
		{
			editor.putString("Level", String.valueOf(savedLevel));
		}	
		editor.commit();
		
		// Only a non-empty name is written, so a null or empty firstName keeps the previously
		// stored name.
		if(firstName!=null && firstName.length()>0)
		{
			editor.putString("FirstName", firstName);
			editor.commit();
		}
	}
	
	/**
	 * On the main page, an open menu is closed with arrowAngle 315 and a sound, and the dialog is
	 * always raised. The play page toggles pause, and the help, about and level pages return to
	 * the main page. The splash screen does nothing. super.onBackPressed is never called, so Back
	 * does not finish the activity.
	 */
	@Override
	public void onBackPressed()
	{
		try
		{
			if(GameCanvas.isMainPage)
			{
				if(GameCanvas.mainPage.isShowMenu)
				{
					GameCanvas.mainPage.isDec=true;
					GameCanvas.mainPage.arrowAngle=315;
					GameCanvas.soundManager.playSound(1, 0.75f);
				}
				GameCanvas.mainPage.isDialog=true;
			}
			else if(GameCanvas.isPlayPage)
			{
				GameCanvas.playPage.togglePause();
			}
			else if(GameCanvas.isHelpPage)
			{
				GameCanvas.helpPage.mainPage();
			}
			else if(GameCanvas.isAboutPage)
			{
				GameCanvas.aboutPage.mainPage();
			}
			else if(GameCanvas.isLevelPage)
			{
				GameCanvas.levelPage.mainPage();
			}
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Exception in Main Activity having back button",e);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) 
	{			
		// The superclass result is discarded, and this method returns true for every key code.
		super.onKeyDown(keyCode, event);
        try
        {		
			if(keyCode== KeyEvent.KEYCODE_VOLUME_UP)
			{
	            // Adjusts STREAM_MUSIC by one step and shows the system volume bar, because
	            // SoundManager plays both effects and music on that stream.
	            GameCanvas.soundManager.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);            
			}
            if(keyCode== KeyEvent.KEYCODE_VOLUME_DOWN)
            {
	            GameCanvas.soundManager.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            	            
            }
            
            // The zoom keys get the same raise and lower as the volume keys.
            if (keyCode== KeyEvent.KEYCODE_ZOOM_IN)
			{
	            GameCanvas.soundManager.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);            
			}
            if(keyCode== KeyEvent.KEYCODE_ZOOM_OUT)
            {
	            GameCanvas.soundManager.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            	 
            }
        }
        catch(Exception e)
        {
        	Log.d(TAG, "Exception in onKeyDown method", e);
        }
		
		return true;
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		// State is saved first on every pause. isResumed is cleared so that fCallback ignores
		// session changes until onResume sets it again.
		saveState();
		adService.StopAdService();
		AppEventsLogger.deactivateApp(this);
		uiHelper.onPause();
		isResumed=false;
		GameCanvas.soundManager.mediaPlayer.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();		
		AppEventsLogger.activateApp(this);
		adService.StartAdService();
		isResumed=true;
		
		// Music restarts only after the splash screen and while sound is on. If the play page is
		// paused, the music is started and then paused again at once, so it stays silent.
		if(!GameCanvas.isSplashScreen && SoundManager.isSound)
		{
			GameCanvas.soundManager.mediaPlayer.start();
			if(GameCanvas.isPlayPage)
			{
				if(PlayPage.isPause)
				{
					GameCanvas.soundManager.mediaPlayer.pause();
				}
			}	
		}	
		// Stored values are reloaded on every resume.
		getState();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, a reauthorization (REAUTH_ACTIVITY_CODE) too, goes to uiHelper once so a
		// Facebook login can finish.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Acts only while the activity is resumed. An opened session fetches the user's name, and a
	 * closed session puts the " connect " placeholder back into fbStatus.
	 */
	private Session.StatusCallback fCallback=new Session.StatusCallback() 
	{
		@SuppressWarnings("unused")
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if(isResumed)
			{
				if(state.isOpened())
				{
					makeMeRequest(session);
				}
				if(state.isClosed())
				{
					fbStatus=" connect ";
				}
			}
		}
	};
	void fbConnect()
	{
		try
		{
			// Passing true allows the login screen to be shown. fCallback then receives each state
			// change of the session.
			Session.openActiveSession(this, true,fCallback);
		}
		catch (Exception e)
		{
			Log.d(TAG, "Exception in fbConnect",e);
			
		}	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
