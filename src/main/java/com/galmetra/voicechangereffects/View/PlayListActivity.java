/*
 * Scans the folder once, in onCreate, and shows the matching names through an ArrayAdapter backed
 * by Name_List. The same list then turns a tapped position back into a name for the intent. A file
 * added later appears only when the activity is created again.
 */
package com.galmetra.voicechangereffects.View;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galmetra.voicechangereffects.MyAudio_Listner;
import com.galmetra.voicechangereffects.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the .wav recordings in the GirlVoiceChanger folder on external storage. A tap opens
 * MyAudio_Listner with the tapped name as "file_nameshare", so that a save there wraps that file.
 */
public class PlayListActivity extends Activity {

    ListView listview;
    /**
     * Feeds both the adapter and the lookup in onItemClick, so a row's position is its index here:
     * position 0 is the first .wav that listFiles returned.
     */
    ArrayList<String> Name_List = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        listview = (ListView) findViewById(R.id.listView1);

        String path1 = Environment.getExternalStorageDirectory().getAbsolutePath();
        File files[] = new File(path1 + "/GirlVoiceChanger/").listFiles();
        // No folder gives null, and so an empty list.
        if (files != null) {
            for (File file : files) {
                // Only the end of the name is checked, with no dot and case-sensitive: "take.wav"
                // matches, but "take.WAV" does not.
                if (file.getName().endsWith("wav")) {
                    Name_List.add(file.getName());
                }
            }
        }
        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Name_List));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PlayListActivity.this, MyAudio_Listner.class);
                // Passes the bare file name, not a path.
                intent.putExtra("file_nameshare", Name_List.get(position));
                startActivity(intent);
            }
        });
    }
}
