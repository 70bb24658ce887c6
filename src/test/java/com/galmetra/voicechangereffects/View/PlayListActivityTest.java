/*
 * Checks that a recording tapped in the list reaches the effects screen's save. The tapped name
 * goes into the intent, and a save from the opened screen wraps that file's bytes. A second test
 * shows that a missing folder lists nothing.
 */
package com.galmetra.voicechangereffects.View;

import static com.galmetra.voicechangereffects.MyAudio_ListnerTest.folder;
import static com.galmetra.voicechangereffects.MyAudio_ListnerTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.galmetra.voicechangereffects.MyAudio_Listner;
import com.galmetra.voicechangereffects.MyAudio_ListnerTest;
import com.galmetra.voicechangereffects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

    @Test
    public void tappedWaveIsWhatTheEffectsScreenSaves() throws Exception {
        byte[] chosen = {1, 2, 3, 4};
        write("chosen.wav", chosen);
        write("other.wav", new byte[2]);
        // The .pcm file is present but not listed, so only the two waves count.
        write("myrecordingshare.pcm", new byte[2]);
        PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView1);
        assertEquals(2, list.getCount());

        int position = activity.Name_List.indexOf("chosen.wav");
        // Clicks by position with no row view, since the listener uses only the position.
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAudio_Listner.class.getName(), intent.getComponent().getClassName());
        assertEquals("chosen.wav", intent.getStringExtra("file_nameshare"));

        // Calls saveRecord directly instead of going through the dialog that
        // MyAudio_ListnerTest.save uses. Row 3 with the name "monster" gives monster.wav.
        MyAudio_ListnerTest.open(intent).saveRecord(3, "monster");
        byte[] wave = Files.readAllBytes(new File(folder(), "monster.wav").toPath());
        // Everything after the 44-byte header is the whole content of chosen.wav, copied
        // unchanged.
        assertArrayEquals(chosen, Arrays.copyOfRange(wave, 44, wave.length));
    }

    @Test
    public void noFolderListsNothing() {
        PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView1)).getCount());
    }
}
