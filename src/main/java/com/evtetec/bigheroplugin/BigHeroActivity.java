/*
 * Extends the Unity player activity so the game's audio gives way to other audio on the device. On
 * every resume it checks whether music is already playing. If it is, it sets a flag and sends the
 * Unity object "SoundService" a mute message. If not, it requests music-stream focus. Focus
 * changes that arrive in onAudioFocusChange become messages to the same object, and focus is
 * released on pause. The current instance is kept in a static field, so static callers can read
 * the flag through isMusicPlaying.
 */
package com.evtetec.bigheroplugin;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class BigHeroActivity extends UnityPlayerActivity implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set in onCreate. isMusicPlaying reads through it and returns false while it is still null.
     */
    private static BigHeroActivity _instance;
    private AudioManager _audioManager;
    private boolean _isSystemMusicPlaying;
    
    private String _unityObjectName;
    private String _metName;
    
    
    public static BigHeroActivity getInstance() {
    	return _instance;
    }
    
    protected void onCreate(Bundle savedInstanceState) {
    	_instance = this;
    	// The flag is still false here, because a new instance has not yet passed through
    	// requestAudioFocus.
    	Log.d("BigHeroActivity", "OnCreate isPlaying = " + isMusicPlaying());
    	
        super.onCreate(savedInstanceState);
        
        // The immersive-sticky flag needs API 19 (KitKat), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
           getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); 
        } 

        
    	startService(new Intent(UnityPlayer.currentActivity, getClass()));
    }
    
    
    public static boolean isMusicPlaying() {
    	if(_instance == null) {
    		return false;
    	} else {
    		return _instance._isSystemMusicPlaying;
    	}
    }
    
    
    private void requestAudioFocus() {
    	// The manager is fetched lazily here. onPause depends on it being non-null, which holds
    	// because the lifecycle runs onResume before any onPause.
    	if(_audioManager == null) {
    		_audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	}
    	
    	// While other music is active, no focus is requested, so this resume produces no focus
    	// callbacks.
    	if(_audioManager.isMusicActive()) {
    		//there is music playing, we can't use Unity's background music
    		Log.d("BigHeroActivity", "isMusicActive = true--------------");
    		_isSystemMusicPlaying = true;
    		UnityPlayer.UnitySendMessage("SoundService", "muteMusic", "");
    	} else {
    		//music isn't playing, so we should be able to use Unity's background music
    		Log.d("BigHeroActivity", "isMusicActive = false--------------");
			_isSystemMusicPlaying = false;
    		_audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    	}
    }
    

    
    @Override
    public void onResume() {
    	requestAudioFocus();
    	Log.d("BigHeroActivity", "onResume initiated, requested audio focus!");
    	
        super.onResume();
    }

    @Override
    public void onPause() {
    	_audioManager.abandonAudioFocus(this);
        super.onPause();
    }

    
	@Override
	public void onAudioFocusChange(int focusChange) {
		Log.d("BigHeroActivity", "onAudioFocusChange = " + focusChange);
		
		// A permanent loss both abandons focus and mutes. A transient loss only mutes, and a
		// duckable loss lowers volume. A regain unmutes everything. Any other value is only
		// logged.
		switch(focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS:
				//music has started playing, drop out background music
				_audioManager.abandonAudioFocus(this);
				UnityPlayer.UnitySendMessage("SoundService", "muteMusic", "");
				break;
			case AudioManager.AUDIOFOCUS_GAIN:
				UnityPlayer.UnitySendMessage("SoundService", "unMuteAllSound", "");
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				UnityPlayer.UnitySendMessage("SoundService", "muteMusic", "");
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				UnityPlayer.UnitySendMessage("SoundService", "lowerAllSoundVolume", "");
				break;
			default:
		}
	}

    
    
    @Override
    public void onContentChanged() {
    super.onContentChanged();
    super.onCustomContentChanged();
  }
  
}
