/*
 * Robolectric tests of the saved-recordings screen. It must list only .wav files, play one through
 * a VIEW intent, share one through a chooser, and delete one only after the dialog's positive
 * button. Back must lead to the record screen.
 */
package com.galmetra.voicechangereffects;

import static com.galmetra.voicechangereffects.MyAudio_ListnerTest.folder;
import static com.galmetra.voicechangereffects.MyAudio_ListnerTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Show_Save_ActivityTest {

    @Test
    public void listsWavesThatPlayShareAndDeleteAfterConfirming() throws Exception {
        write("a.wav", new byte[44]);
        write("b.wav", new byte[44]);
        // A .pcm file in the same folder must not appear in the list, hence the count of 2.
        write("myrecording.pcm", new byte[2]);
        Show_Save_Activity activity = Robolectric.buildActivity(Show_Save_Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(2, activity.adapter.getCount());
        // Looked up by name because listFiles guarantees no order.
        int a = activity.Name_List.indexOf("a.wav");
        Uri uri = Uri.fromFile(new File(folder(), "a.wav"));

        // On the tapped row, imageView2 plays, imageView3 shares and imageView4 deletes.
        activity.adapter.getView(a, null, activity.listview).findViewById(R.id.imageView2).performClick();
        Intent play = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(uri, play.getData());
        assertEquals("audio/x-wav", play.getType());

        activity.adapter.getView(a, null, activity.listview).findViewById(R.id.imageView3).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.adapter.getView(a, null, activity.listview).findViewById(R.id.imageView4).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted to the main looper, so the dialog's click handling has finished
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(new File(folder(), "a.wav").exists());
        // Negative keeps both the file and the list entry, so index a still points at a.wav for
        // the next tap.
        assertEquals(2, activity.adapter.getCount());

        activity.adapter.getView(a, null, activity.listview).findViewById(R.id.imageView4).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(folder(), "a.wav").exists());
        // Positive deletes the file and drops it from the adapter at once, which leaves b.wav at
        // index 0.
        assertEquals(1, activity.adapter.getCount());
        assertEquals("b.wav", activity.adapter.getItem(0));
    }

    @Test
    public void backOpensTheRecordScreen() {
        Show_Save_Activity activity = Robolectric.buildActivity(Show_Save_Activity.class).setup().get();
        // Back starts Splash_Activity and also finishes this screen, so the screen does not stay
        // on the stack.
        activity.onBackPressed();
        assertEquals(Splash_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
