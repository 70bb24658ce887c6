/*
 * Robolectric tests of the effects screen, plus helpers that the other test classes reuse.
 * folder() and write() put files in the external-storage folder the app reads, and open() builds
 * the activity. The @Before step writes a recording pair and the preferences that name it, so
 * open(null) picks it up. The tests then play every row, save a wave, and try an empty name and
 * Cancel.
 */
package com.galmetra.voicechangereffects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyAudio_ListnerTest {
    /** Two samples, 0x1234 and 0xFFFE, as Splash_Activity writes them: big-endian, and little-endian to share. */
    static final byte[] RECORDING = {0x12, 0x34, (byte) 0xFF, (byte) 0xFE};
    static final byte[] SHARE = {0x34, 0x12, (byte) 0xFE, (byte) 0xFF};

    /**
     * The same folder that PlayListActivity lists. It is public so tests in other packages can use
     * it.
     */
    public static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "GirlVoiceChanger");
    }

    public static void write(String name, byte[] data) throws Exception {
        folder().mkdirs();
        // mkdirs runs first because Files.write does not create parent folders. An existing file
        // of the same name is overwritten.
        Files.write(new File(folder(), name).toPath(), data);
    }

    /** Opens the effects screen as Splash_Activity or PlayListActivity does, once its recording is read. */
    public static MyAudio_Listner open(Intent intent) {
        // Makes every AsyncTask run its background work inline on the calling thread, so the
        // recording load is not left on a separate executor while setup() runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(MyAudio_Listner.class, intent).setup().get();
    }

    /** Types the name into the save dialog of the given row and taps the dialog's text view. */
    static void save(MyAudio_Listner activity, int row, String name, int button) {
        // Builds a fresh row (null convertView) and clicks its imageView3, which opens the dialog
        // that the test then reaches through activity.alertdialog.
        activity.adapter.getView(row, null, activity.listview).findViewById(R.id.imageView3).performClick();
        ((EditText) activity.alertdialog.findViewById(R.id.mEditTextFileName)).setText(name);
        // button is R.id.mTxtOk or R.id.mTxtCancel, both found inside the dialog.
        activity.alertdialog.findViewById(button).performClick();
    }

    /** Notes the thread that hands a track its samples, a call that blocks on a device. */
    @Implements(AudioTrack.class)
    public static class WriterShadow extends ShadowAudioTrack {
        /**
         * volatile because it is set on the thread that writes to the track and read by the test
         * thread.
         */
        static volatile Thread writer;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            writer = Thread.currentThread();
            // Returns size, as if every sample had been written, without touching audio hardware.
            return size;
        }
    }

    @Before
    public void recording() throws Exception {
        // Both files exist before every test, so a folder count of 2 later means that nothing else
        // was saved.
        write("myrecording.pcm", RECORDING);
        write("myrecordingshare.pcm", SHARE);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("file_name", "myrecording.pcm").putString("file_nameshare", "myrecordingshare.pcm").commit();
    }

    @Test
    @Config(shadows = WriterShadow.class)
    public void everyRowPlaysAtItsRateAndASecondTapStops() throws Exception {
        MyAudio_Listner activity = open(null);
        // The bytes 0x12 0x34 come back as 0x1234, which shows that myrecording.pcm is read
        // big-endian.
        assertEquals(0x1234, activity.audioData[0]);
        // The expected AudioTrack sample rate for each row, indexed by row 0 to 8.
        int[] rates = {20500, 18300, 10000, 14900, 14000, 13100, 12000, 22000, 5000};
        for (int row = 0; row < 9; row++) {
            View play = activity.adapter.getView(row, null, activity.listview).findViewById(R.id.imageView2);
            play.performClick();
            assertEquals(rates[row], activity.audioTrack.getSampleRate());
            assertEquals(AudioTrack.PLAYSTATE_PLAYING, activity.audioTrack.getPlayState());
            assertEquals(R.drawable.pause, activity.adapter.getItem(row).getImageId());
            // Polls for up to 500 × 10 ms, five seconds, for the writer thread to appear.
            for (int i = 0; i < 500 && WriterShadow.writer == null; i++) {
                Thread.sleep(10);
            }
            assertNotNull(WriterShadow.writer);
            // Samples must be written on a thread other than the one that clicked.
            assertNotSame(Thread.currentThread(), WriterShadow.writer);
            WriterShadow.writer = null;

            play.performClick();
            assertEquals(AudioTrack.PLAYSTATE_STOPPED, activity.audioTrack.getPlayState());
            assertEquals(R.drawable.play, activity.adapter.getItem(row).getImageId());
        }
    }

    @Test
    public void savedWaveCarriesTheRowsRateAndTheLittleEndianRecording() throws Exception {
        MyAudio_Listner activity = open(null);
        save(activity, 0, "scary", R.id.mTxtOk);
        byte[] wave = Files.readAllBytes(new File(folder(), "scary.wav").toPath());
        // A 44-byte header plus the share bytes: 44 + 4 = 48 bytes.
        assertEquals(44 + SHARE.length, wave.length);
        // Bytes 24 to 27 of the canonical WAV header hold the sample rate, little-endian; row 0
        // gives 20500.
        assertEquals(20500, ByteBuffer.wrap(wave, 24, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        // The data section is myrecordingshare.pcm copied unchanged, not the big-endian recording.
        assertArrayEquals(SHARE, Arrays.copyOfRange(wave, 44, wave.length));
        assertEquals(Show_Save_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyNameToastsAndCancelClosesWithoutAFile() {
        MyAudio_Listner activity = open(null);
        save(activity, 3, "", R.id.mTxtOk);
        assertEquals("Enter recording title", ShadowToast.getTextOfLatestToast());
        // Still only the two .pcm files from recording(), so no wave was written.
        assertEquals(2, folder().list().length);

        save(activity, 3, "kept", R.id.mTxtCancel);
        assertFalse(activity.alertdialog.isShowing());
        assertEquals(2, folder().list().length);
    }
}
