/*
 * Robolectric tests of the record screen. feedMicrophone installs a microphone that yields two
 * samples once, then waits until they are read. recorded() waits until a file holds both samples.
 * With permissions granted, checking the toggle records, and unchecking it writes the two .pcm
 * files, stores their names and opens the effects screen. Without permissions, the toggle asks for
 * them first.
 */
package com.galmetra.voicechangereffects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Splash_ActivityTest {
    /**
     * The two permissions that the record screen requests with code 4, in this order.
     */
    private static final String[] PERMISSIONS = {permission.RECORD_AUDIO, permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set on the recording thread inside readInShortArray and polled by the test thread, hence
     * volatile. Each test method gets a new instance, so it starts false.
     */
    private volatile boolean fed;

    /** Feeds the microphone two samples once, then waits until the recording thread has read them. */
    private void feedMicrophone(Runnable startRecording) throws InterruptedException {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                if (fed) {
                    // Every later read returns 0 samples, which is why the files end up holding
                    // exactly these two.
                    return 0;
                }
                buffer[offset] = 0x1234;
                // (short) 0xFFFE is -2, written big-endian as FF FE, the second pair of bytes in
                // RECORDING.
                buffer[offset + 1] = (short) 0xFFFE;
                fed = true;
                return 2;
            }
        });
        startRecording.run();
        // Waits up to five seconds (500 × 10 ms) for the read. It does not fail on its own if no
        // read comes.
        for (int i = 0; i < 500 && !fed; i++) {
            Thread.sleep(10);
        }
    }

    private byte[] recorded(String name) throws Exception {
        File file = new File(MyAudio_ListnerTest.folder(), name);
        // The file is written on another thread, so this waits up to five seconds for the four
        // bytes of two 16-bit samples.
        for (int i = 0; i < 500 && file.length() < 4; i++) {
            Thread.sleep(10);
        }
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void toggleRecordsBothFilesThenOpensEffects() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Splash_Activity activity = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        feedMicrophone(() -> activity.toggleButton.setChecked(true));
        assertEquals(View.VISIBLE, activity.img.getVisibility());
        // 11025 is the sample rate the record screen opens its AudioRecord with.
        assertEquals(11025, activity.audioRecord.getSampleRate());

        activity.toggleButton.setChecked(false);
        assertArrayEquals(MyAudio_ListnerTest.RECORDING, recorded("myrecording.pcm"));
        assertArrayEquals(MyAudio_ListnerTest.SHARE, recorded("myrecordingshare.pcm"));
        // Unchecking does not release the recorder at once, so its state is polled for up to five
        // seconds before the assert.
        for (int i = 0; i < 500 && activity.audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED; i++) {
            Thread.sleep(10);
        }
        assertEquals(AudioRecord.STATE_UNINITIALIZED, activity.audioRecord.getState());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("myrecording.pcm", sp.getString("file_name", ""));
        assertEquals("myrecordingshare.pcm", sp.getString("file_nameshare", ""));
        assertEquals(MyAudio_Listner.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toggleWithoutPermissionsAsksThenRecordsOnGrantOrToastsOnDenial() throws Exception {
        Splash_Activity activity = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        activity.toggleButton.setChecked(true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // No recorder is made until permissions are granted.
        assertEquals(null, activity.audioRecord);

        // One denial out of the two is enough for the toast, and no recording starts.
        activity.onRequestPermissionsResult(4, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Some Features may not work properly, manully grant permissions in Settings.",
                ShadowToast.getTextOfLatestToast());

        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        feedMicrophone(() -> activity.onRequestPermissionsResult(4, PERMISSIONS, granted));
        activity.recording = false;
        assertArrayEquals(MyAudio_ListnerTest.RECORDING, recorded("myrecording.pcm"));
    }

    @Test
    public void microphoneFailureIsToastedAndTheRecordingLookDropped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Splash_Activity activity = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Every read throws. The test expects a toast and the recording look hidden, not a
                // crash.
                throw new IllegalStateException("microphone busy");
            }
        });
        activity.toggleButton.setChecked(true);
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            // Idling the main looper on each pass runs whatever the recording thread posted there,
            // such as the toast.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.img.getVisibility());
    }

    @Test
    public void recordScreenBannerIsGivenARequest() {
        Splash_Activity activity = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // request is set on the stub AdView once loadAd runs during setup.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);
    }
}
