/*
 * Robolectric tests that launch BigHeroActivity through the app's launch intent and check what it
 * does to the window, services, audio focus and the Unity side. Messages sent to the game are
 * observed as log lines under the tag "Unity", which UnityPlayer.UnitySendMessage writes as
 * "object.method(argument)". A shadow AudioManager sets whether other music is playing and records
 * focus requests and abandons.
 */
package com.evtetec.bigheroplugin;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;

import com.evtetec.bighero6botfight_int.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BigHeroActivityTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets this shadow of the
     * application's AudioManager afresh.
     */
    private final ShadowAudioManager audio = shadowOf(getApplication().getSystemService(AudioManager.class));

    /**
     * setup() drives the activity through create, start and resume, so the resume-time audio logic
     * has already run when this returns; each call builds a new activity.
     */
    private BigHeroActivity launch() {
        return Robolectric.buildActivity(BigHeroActivity.class, getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evtetec.bighero6botfight_int")).setup().get();
    }

    private static List<String> unityLog() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList();
    }

    @Test
    public void launchSetsInstanceFullScreenAndStartsItsService() {
        BigHeroActivity activity = launch();
        assertSame(activity, BigHeroActivity.getInstance());
        assertEquals(0x1606, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(BigHeroActivity.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void resumeMutesUnityMusicOnlyWhileOtherMusicPlays() {
        // Set before launch so that resume finds other music already playing.
        audio.setIsMusicActive(true);
        launch();
        assertTrue(BigHeroActivity.isMusicPlaying());
        assertTrue(unityLog().contains("SoundService.muteMusic()"));
        // With other music playing, the activity asks for no audio focus.
        assertNull(audio.getLastAudioFocusRequest());

        audio.setIsMusicActive(false);
        // Clearing the log keeps the first launch's mute message from satisfying the second
        // launch's checks.
        ShadowLog.clear();
        BigHeroActivity activity = launch();
        assertFalse(BigHeroActivity.isMusicPlaying());
        assertFalse(unityLog().contains("SoundService.muteMusic()"));
        var request = audio.getLastAudioFocusRequest();
        assertEquals(List.of(activity, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN), List.of(request.listener, request.streamType, request.durationHint));
    }

    @Test
    public void focusChangesTellSoundService() {
        BigHeroActivity activity = launch();
        ShadowLog.clear();
        activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertSame(activity, audio.getLastAbandonedAudioFocusListener());
        activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Five focus changes yield four messages, in call order: GAIN_TRANSIENT sends nothing, and
        // both LOSS and LOSS_TRANSIENT mute the music.
        assertEquals(List.of("SoundService.muteMusic()", "SoundService.unMuteAllSound()",
                "SoundService.muteMusic()", "SoundService.lowerAllSoundVolume()"), unityLog());
    }

    @Test
    public void contentChangeRunsUnityHandler() {
        launch();
        assertEquals(List.of("onCustomContentChanged"), unityLog());
    }

    @Test
    public void resourcesResolveAtCommittedIdsAndThemeTheApp() throws Exception {
        var res = getApplication().getResources();
        for (Class<?> r : List.of(R.class, com.evtetec.bighero6botfight_int.resources.R.class)) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (var field : type.getDeclaredFields()) {
                    int id = field.getInt(null);
                    // getResourceName gives "package:type/name", so the part after the colon with
                    // dots turned into underscores must match the R field; for example, a style
                    // named "A.B" must match field style/A_B.
                    assertEquals(type.getSimpleName() + "/" + field.getName(), res.getResourceName(id).split(":")[1].replace('.', '_'));
                }
            }
        }
        BigHeroActivity activity = launch();
        assertEquals(R.style.UnityThemeSelector, activity.getThemeResId());
        assertEquals("BigHeroPlugin", activity.getTitle());
    }
}
