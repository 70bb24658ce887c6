/*
 * Lists nine voice effects that replay one raw 16-bit PCM recording at different sample rates, and
 * can save any effect as a WAV file. onCreate builds the rows from the static names, images and
 * icons arrays, then starts AsyncCaller. AsyncCaller reads the file named by the "file_name"
 * preference, in the GirlVoiceChanger folder on external storage, into audioData. A row's play
 * button maps its position to a rate in playRecord and streams audioData through a new AudioTrack;
 * tapping the same row again stops it. The save button asks for a title, and saveRecord with
 * SavingFile wraps the chosen file in a 44-byte WAV header at that row's rate.
 */
package com.galmetra.voicechangereffects;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyAudio_Listner extends AppCompatActivity {

    ListView listview;
    static Context context;
    ArrayList<My_Items> items;
    /**
     * Shared by playRecord and saveRecord, each of which stores the rate for the tapped row here
     * before using it.
     */
    static int sampleRate;
    /**
     * Set by AsyncCaller to the number of 16-bit samples in the recording. PLaying uses it both as
     * the track buffer size and as the write length.
     */
    int sampleCount;
    short[] audioData;
    /**
     * The current track. PLaying releases it before making a new one, and a second tap on the same
     * row releases it.
     */
    AudioTrack audioTrack;
    Dialog dialog;
    private String mNameExportVoice;
    private String mPathAudio;
    private int mSoundID;
    private boolean isLoaded = false;
    private SoundPool mSoundPool;
    private int mSoundStreamID;
    static SoundPool soundpool;
    static SharedPreferences sp;
    SharedPreferences.Editor spEditor;
    static String file;
    boolean back = false;
    /**
     * Index i in icons, images and names describes the same row. All three arrays have nine
     * entries, matching the nine rates in playRecord.
     */
    static final int[] icons = new int[]{R.drawable.scray, R.drawable.terrible, R.drawable.highsound,
            R.drawable.monster, R.drawable.devil, R.drawable.funny, R.drawable.original, R.drawable.prank, R.drawable.scray};


    /**
     * A mutable play or pause icon for each row. The play button resets every entry, then marks
     * the tapped row.
     */
    static final int[] images = new int[]{R.drawable.play, R.drawable.play, R.drawable.play,
            R.drawable.play, R.drawable.play, R.drawable.play, R.drawable.play, R.drawable.play, R.drawable.play};


    private RatingBar ratingBar;
    /**
     * count and previous_position together hold the toggle state. previous_position is the row
     * last started, and 100 lies beyond the nine rows, so no row matches at first. count is 1
     * while that row plays and 2 after it is stopped.
     */
    int count = 1;
    int previous_position = 100;
    File recordingFile = null;
    File shareFile = null;
    AlertDialog alertdialog;

    /**
     * The order of this array fixes which rate each row gets in playRecord and saveRecord.
     */
    static final String[] names = new String[]{"Scary", "Teriable ", "High Sound", "Monstar", "Devil", "funny", "Original Acme", "Prank Acme", "Scary Acme "};
    CustomAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sp = (SharedPreferences) getIntent().getData();


        listview = (ListView) findViewById(R.id.listView1);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        file = sp.getString("filename", "");


        items = new ArrayList<My_Items>();
        // One row per name; images and icons must hold at least as many entries as names.
        for (int i = 0; i < names.length; i++) {
            items.add(new My_Items(images[i], names[i], icons[i]));
        }


        adapter = new CustomAdapter(this, R.layout.custom_list, items);

        listview.setAdapter(adapter);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Loading runs off the UI thread. Until doInBackground finishes, audioData is null and
        // sampleCount is 0.
        AsyncCaller task = new AsyncCaller();
        task.execute();
    }


    public class CustomAdapter extends ArrayAdapter<My_Items> {
        Context context;

        public CustomAdapter(Context context, int resouceId, List<My_Items> items) {
            super(context, resouceId, items);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every row and convertView is not reused, so each view's
            // listeners capture the current position.
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            My_Items item = getItem(position);
            View v = mInflater.inflate(R.layout.custom_list, null);
            TextView titletxt = (TextView) v.findViewById(R.id.textView1);
            ImageView playButton = (ImageView) v.findViewById(R.id.imageView2);
            ImageView iconView = (ImageView) v.findViewById(R.id.imageView1);
            ImageView saveaudio = (ImageView) v.findViewById(R.id.imageView3);
            playButton.setImageResource(item.getImageId());
            iconView.setImageResource(item.getImageId2());
            titletxt.setText(item.getTitle());

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row is reset to the play icon first, so at most one row shows pause.
                    for (int a = 0; a < images.length; a++) {
                        images[a] = R.drawable.play;
                    }

                    // A second tap on the playing item stops playback
                    if (previous_position == position && count == 1) {

                        // Example: tapping row 3 sets previous_position to 3 and count to 1, then
                        // plays at 14900. Tapping row 3 again sets count to 2 and releases the
                        // track. A third tap finds count 2, takes the else branch and plays again.
                        images[position] = R.drawable.play;
                        count = 2;
                        if (audioTrack != null) {
                            audioTrack.flush();
                            audioTrack.stop();
                            audioTrack.release();

                        }
                        refreshview();
                    } else {

                        images[position] = R.drawable.pause;
                        previous_position = position;
                        count = 1;
                        refreshview();
                        playRecord(position);
                    }

                }
            });

            saveaudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAudio(position);
                }
            });
            return v;

        }

        /**
         * My_Items stores the image id it was built with, so the rows are rebuilt from the current
         * images array. Because items is the list passed to this adapter, clearing and refilling
         * it changes the adapter's data in place, and notifyDataSetChanged redraws the icons.
         */
        public void refreshview() {
            items.clear();
            for (int i = 0; i < names.length; i++) {
                items.add(new My_Items(images[i], names[i], icons[i]));
            }
            notifyDataSetChanged();
        }
    }

    private class AsyncCaller extends AsyncTask<Void, Void, Void> {
        ProgressDialog pdLoading = new ProgressDialog(MyAudio_Listner.this);

        @Override
        public Void doInBackground(Void... params) {
            sp = PreferenceManager.getDefaultSharedPreferences(MyAudio_Listner.this);
            spEditor = sp.edit();
            String Prev_FileName = sp.getString("file_name", "");
            String s = String.valueOf(Environment.getExternalStorageDirectory().
                    getAbsoluteFile());
            File f = new File(s + "/GirlVoiceChanger/");

            recordingFile = new File(f, Prev_FileName);

            // The number of 16-bit samples: half the file's byte length.
            // audioData gets one spare slot beyond it.
            sampleCount = (int) (recordingFile.length() / 2);
            audioData = new short[sampleCount + 1];

            try {
                DataInputStream dis = new DataInputStream(new
                        BufferedInputStream(new FileInputStream(recordingFile)));

                int i = 0;
                while (dis.available() > 0) {
                    if (i < sampleCount) {
                        // Each readShort consumes two bytes, taking the high byte first, so
                        // sampleCount reads use up an even-length file.
                        audioData[i] = dis.readShort();
                        i++;
                    }
                }
                dis.close();

            } catch (FileNotFoundException e) {
                // On failure the exception is only logged, and audioData keeps zeros from the
                // failed sample onward.
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            //this method will be running on UI thread
            pdLoading.dismiss();
        }
    }


    public void playRecord(int position) {

        // Each row index picks a fixed output rate: for example position 7 sets 22000 Hz and
        // position 8 sets 5000 Hz. Playing the same samples at a higher rate makes them faster and
        // higher. Positions outside 0 to 8 play nothing.
        if (position == 0) {
            sampleRate = 20500;
            PLaying(sampleRate);
        }
        if (position == 1) {
            sampleRate = 18300;
            PLaying(sampleRate);
        }
        if (position == 2) {
            sampleRate = 10000;
            PLaying(sampleRate);
        }
        if (position == 3) {
            sampleRate = 14900;
            PLaying(sampleRate);
        }
        if (position == 4) {
            sampleRate = 14000;
            PLaying(sampleRate);
        }
        if (position == 5) {
            sampleRate = 13100;
            PLaying(sampleRate);
        }
        if (position == 6) {
            sampleRate = 12000;
            PLaying(sampleRate);
        }
        if (position == 7) {
            sampleRate = 22000;
            PLaying(sampleRate);
        }
        if (position == 8) {
            sampleRate = 5000;
            PLaying(sampleRate);
        }

    }

    /**
     * These rates are written into the WAV header. For positions 2 and 8 they differ from the
     * rates playRecord uses for the same row.
     */
    public void saveRecord(int position, String filename) {
        // Each branch stores the rate in the static sampleRate, then calls SavingFile. Positions
        // outside 0 to 8 save nothing.
        if (position == 0) {
            sampleRate = 20500;
            SavingFile(sampleRate, filename);
        }
        if (position == 1) {
            sampleRate = 18300;
            SavingFile(sampleRate, filename);
        }
        if (position == 2) {
            sampleRate = 16000;
            SavingFile(sampleRate, filename);
        }
        if (position == 3) {
            sampleRate = 14900;
            SavingFile(sampleRate, filename);
        }
        if (position == 4) {
            sampleRate = 14000;
            SavingFile(sampleRate, filename);
        }
        if (position == 5) {
            sampleRate = 13100;
            SavingFile(sampleRate, filename);
        }
        if (position == 6) {
            sampleRate = 12000;
            SavingFile(sampleRate, filename);
        }
        if (position == 7) {
            sampleRate = 22000;
            SavingFile(sampleRate, filename);
        }
        if (position == 8) {
            sampleRate = 8000;
            SavingFile(sampleRate, filename);
        }
    }

    /**
     * The sampleRate parameter hides the static field of the same name, which saveRecord has
     * already set to the same value.
     */
    public void SavingFile(int sampleRate, String name) {
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        spEditor = sp.edit();
        String Prev_FileName = sp.getString("file_nameshare", "");
        // The intent extra takes precedence over the stored preference. If neither supplies a
        // name, shareFile keeps whatever value it held before.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shareFile = null;
            String value = extras.getString("file_nameshare");
            Log.d("TAG", "we are in extra and file name:" + value);
            String s = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
            shareFile = new File(new File(s + "/GirlVoiceChanger/"), value);
        } else {
            if (Prev_FileName != "") {
                Log.d("TAG", "we are in if");
                String s = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
                shareFile = new File(new File(s + "/GirlVoiceChanger/"), Prev_FileName);
            }
        }

        // The output goes to the same GirlVoiceChanger folder that the source file is looked up
        // in.
        String s = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
        File f = new File(s + "/GirlVoiceChanger/");
        // rawToWave catches errors raised after its input stream opens. The catches here see
        // earlier failures, such as a source file that cannot be opened.
        try {
            // Output is GirlVoiceChanger/<name>.wav. Any failure is logged and shown in a toast.
            rawToWave(shareFile, new
                    File(f, name + ".wav"), sampleRate);
        } catch (IOException e1) {
            e1.printStackTrace();
            Toast.makeText(this, "Saving failed", Toast.LENGTH_SHORT).show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Toast.makeText(this, "Saving failed", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Shows a title dialog. Confirming it saves the row's effect, then moves on to
     * Show_Save_Activity.
     */
    public void saveAudio(final int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MyAudio_Listner.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.filename_dialog, null);
        dialogBuilder.setView(dialogView);
        final EditText Filename = (EditText) dialogView.findViewById(R.id.mEditTextFileName);

        TextView cancel = (TextView) dialogView.findViewById(R.id.mTxtCancel);
        TextView Done = (TextView) dialogView.findViewById(R.id.mTxtOk);
        // The title is pre-filled with the current local time in yyyyMMdd_HHmmss form, so
        // accepting the default gives a timestamped file name.
        Filename.setText(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date()));
        alertdialog = dialogBuilder.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertdialog.dismiss();

            }
        });
        Done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // saveRecord runs synchronously on the UI thread, so the WAV file is written
                // before the next screen starts. An empty title only shows a toast.
                if (Filename.getText().toString().length() > 0) {
                    saveRecord(position, Filename.getText().toString());
                } else {
                    Toast.makeText(MyAudio_Listner.this, "Enter recording title", Toast.LENGTH_SHORT).show();
                }

                // This runs whether or not a file was saved, so an empty title still opens
                // Show_Save_Activity and closes the dialog.
                Intent i3 = new Intent(MyAudio_Listner.this, Show_Save_Activity.class);
                startActivity(i3);
                alertdialog.dismiss();

            }
        });


    }


    public void PLaying(int sampleRate) {
        try {
            // A new stream-mode track is created on each tap, its buffer size given as the sample
            // count, after the previous one is released. Construction errors, such as an
            // unsupported rate, are caught below.
            if (audioTrack != null) {
                audioTrack.release();
            }
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, sampleCount, AudioTrack.MODE_STREAM);

            audioTrack.play();

            // In stream mode, write blocks until all samples are queued, so it runs on its own
            // thread and the UI stays free for the stop tap; play must start first or a full
            // buffer would never drain.
            final AudioTrack track = audioTrack;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        track.write(audioData, 0, sampleCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plays the SoundPool sound at the user's music volume, scaled to 0 to 1 as current over
     * maximum stream volume.
     */
    private void play() {

        // Getting the user sound settings
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        float actualVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: volume 10 of a maximum of 15 gives about 0.67, which is used for both the left
        // and right channel.
        float volume = actualVolume / maxVolume;
        // Is the sound loaded already?
        if (isLoaded) {
            // The arguments after volume are priority 1, loop 0 (play once) and rate 1f (normal
            // speed).
            mSoundStreamID = mSoundPool.play(mSoundID, volume, volume, 1, 0,
                    1f);

            Log.d("asd", "Played sound");
        }

    }


    /**
     * Re-inflates the whole layout and attaches a new adapter built from the current images array.
     * CustomAdapter.refreshview instead updates the existing list in place.
     */
    public void RefreshView() {
        setContentView(R.layout.list_activity);


        listview = (ListView) findViewById(R.id.listView1);

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        file = sp.getString("filename", "");
        // create a data source
        items = new ArrayList<My_Items>();
        for (int i = 0; i < names.length; i++) {
            items.add(new My_Items(images[i], names[i], icons[i]));
        }


        adapter = new CustomAdapter(this, R.layout.custom_list, items);

        listview.setAdapter(adapter);


    }

    private void rawToWave(final File rawFile, final File waveFile, int sampling) throws Throwable {

        // rawData is filled only to supply the payload length for the header. The bytes actually
        // written come from the second read through fullyReadFileToBytes.
        byte[] rawData = new byte[(int) rawFile.length()];

        DataInputStream input = new DataInputStream(new FileInputStream(rawFile));
        try {
            input.read(rawData);
            input.close();
            DataOutputStream output = new DataOutputStream(new FileOutputStream(waveFile));

            writeString(output, "RIFF"); // chunk id


            // The 36 counts the header bytes between this field and the payload: 4 for WAVE, 24
            // for the fmt chunk, and 8 for the data id and size. Example: 88200 raw bytes give a
            // chunk size of 88236.
            writeInt(output, 36 + rawData.length); // chunk size
            writeString(output, "WAVE"); // format
            writeString(output, "fmt "); // subchunk 1 id
            writeInt(output, 16); // subchunk 1 size
            writeShort(output, (short) 1); // audio format (1 = PCM)
            writeShort(output, (short) 1); // number of channels
            writeInt(output, sampling); // sample rate
            // Rate times 1 channel times 2 bytes per sample; at 22000 Hz this is 44000 bytes per
            // second.
            writeInt(output, sampling * 2); // byte rate
            writeShort(output, (short) 2); // block align
            writeShort(output, (short) 16); // bits per sample
            writeString(output, "data"); // subchunk 2 id
            writeInt(output, rawData.length); // subchunk 2 size


            // The payload is copied unchanged, so the WAV holds the same samples that the raw file
            // holds.
            byte[] data = fullyReadFileToBytes(rawFile);

            output.write(data);

            output.close();
        } catch (Throwable throwable) {
            // Catching here keeps errors after the input opens from reaching SavingFile, which
            // therefore never shows a second toast for them.
            throwable.printStackTrace();
            Toast.makeText(this, "Saving failed", Toast.LENGTH_SHORT).show();
        }

    }

    public byte[] fullyReadFileToBytes(File f) throws IOException {
        int size = (int) f.length();
        byte bytes[] = new byte[size];
        byte tmpBuff[] = new byte[size];
        FileInputStream fis = new FileInputStream(f);
        try {

            // A single read may return fewer than size bytes. The loop reads the rest into tmpBuff
            // and copies each chunk to offset size - remain. Example: with size 10 and a first
            // read of 6, remain is 4 and the next chunk lands at offset 6.
            int read = fis.read(bytes, 0, size);
            if (read < size) {
                int remain = size - read;
                while (remain > 0) {
                    read = fis.read(tmpBuff, 0, remain);
                    System.arraycopy(tmpBuff, 0, bytes, size - remain, read);
                    remain -= read;
                }
            }
            fis.close();
            return bytes;
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            // Errors other than IOException close the stream and return the array, with any bytes
            // not yet read left as zero.
            fis.close();
            return bytes;
        }
    }


    // Little-endian writers for the WAV header
    private void writeInt(final DataOutputStream output, final int value) throws IOException {
        // DataOutputStream.write(int) keeps only the low 8 bits, so each shift emits the next
        // byte, least significant first. Example: 16000 (0x3E80) is written as 80 3E 00 00.
        output.write(value >> 0);
        output.write(value >> 8);
        output.write(value >> 16);
        output.write(value >> 24);
    }

    private void writeShort(final DataOutputStream output, final short value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
    }

    private void writeString(final DataOutputStream output, final String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            // Each char is written as its low byte, which matches the ASCII chunk ids used in the
            // header.
            output.write(value.charAt(i));
        }
    }
}
