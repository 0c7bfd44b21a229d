package tg.frenzycandy;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Wraps a SoundPool for short effects, keyed by small integers, and a MediaPlayer for the looping
 * background track.
 */
public class SoundManager 
{	
	private static SoundManager soundManager;
	public AudioManager audioManager;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	// The stream of each looping sound, keyed like soundPoolMap, for stopSound.
	private HashMap<Integer, Integer> loopedStreamMap = new HashMap<Integer, Integer>();
	MediaPlayer mediaPlayer;
	public static boolean isSound;	
	private Context context;
	
	//Constructor
	public SoundManager(Context context) 
	{        
		this.context=context;
		// At most 6 effects play at once, all on the music stream.
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<Integer, Integer>();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		loadSounds();
		
		mediaPlayer=MediaPlayer.create(context,R.raw.bgmusic);
		// Only sets looping and stream type. Playback is started from MainActivity.onResume.
		setUpBackgroundMusic();
		
	}
	
	/**
	 * Builds one instance on first call and returns it afterwards. The cached copy is held in a
	 * static field, so every caller shares it.
	 */
	public static synchronized SoundManager getInstance() 
	{
        if (soundManager == null)
        {
        	soundManager =new SoundManager(GameCanvas.context);
        }
        return soundManager;
    }
	
	private void setUpBackgroundMusic()
	{
		
		mediaPlayer.setLooping(true);	
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * Reusing an index replaces the sound stored under it.
	 */
	public void addSound(int Index,int SoundID)
	{
		soundPoolMap.put(Index, soundPool.load(context, SoundID, 1));
	}
	
	//Load Sounds
	private void loadSounds()
	{
		// Callers pass these keys to playSound, e.g. 1 is the tap sound.
		soundPoolMap.put( 1, soundPool.load(context, R.raw.tap, 1));	
		soundPoolMap.put( 2, soundPool.load(context, R.raw.candy_blast, 1));
		soundPoolMap.put( 3, soundPool.load(context, R.raw.special_aperance, 1));
		soundPoolMap.put( 4, soundPool.load(context, R.raw.result_sound, 1));
		soundPoolMap.put( 5, soundPool.load(context, R.raw.combo4, 1));
		soundPoolMap.put( 6, soundPool.load(context, R.raw.combo5, 1));
		soundPoolMap.put( 7, soundPool.load(context, R.raw.swapcrop, 1));
	}
	
	//Play SoundPool Sounds	
	public void playSound(int index, float speed)
	{
		if(isSound)
		{
			int streamVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);		
			// Unboxing get(index) throws NullPointerException for a key that was never loaded.
			// SoundPool accepts a rate of 0.5 to 2.0.
			soundPool.play(soundPoolMap.get(index),streamVolume,streamVolume,1,0,speed);
		}
		
	}
	
	public void playLoopedSound(int index,float speed)
	{
		int streamVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Loop count -1 repeats until stopped. This plays even when isSound is false.
		loopedStreamMap.put(index, soundPool.play(soundPoolMap.get(index),streamVolume,streamVolume,1, -1,speed));		
	}
	
	public void stopSound(int index)
	{
		// stop takes the stream that play gave, not the loaded sound. Stream 0 stops nothing.
		soundPool.stop(loopedStreamMap.getOrDefault(index, 0));
	}
	
	//Cleanup	
	public void cleanup() {		
		// After this, soundPool is null, so any later play or stop call throws.
		soundPool.release();		
		soundPool = null;		
		soundPoolMap.clear();		
		audioManager.unloadSoundEffects();		
		soundManager = null;		
	}
}
