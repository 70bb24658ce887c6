/*
 * Records microphone audio to raw PCM files while a toggle button is on, and opens MyAudio_Listner
 * when it is switched off. Checking the toggle first makes sure the recording and storage
 * permissions are held, and asks for them under request code 4 if they are not. Either path then
 * sets the volatile recording flag and runs startRecord on a new thread. startRecord keeps reading
 * samples until the UI thread clears that flag, writes each sample to two files and stores their
 * names in the default SharedPreferences.
 */
package com.galmetra.voicechangereffects;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Splash_Activity extends Activity {
	
	ToggleButton toggleButton;
    /**
     * Written by the UI thread and read by the recording loop on another thread; volatile makes
     * the false set on uncheck visible to that loop.
     */
    volatile Boolean recording;
    AudioRecord audioRecord;
	ImageView img;
	File file, file1, path; 
	String file_name,file_name1;
	MediaRecorder mRecorder;
	SharedPreferences sp ;
	SharedPreferences.Editor spEditor;
	MediaRecorder recorder;
	File audiofile = null;
	View headerview;
	int backcount=0;
	public static boolean ads;
	LinearLayout header_layout;
	Context mContext;
	String parsedString="";
	nativeset nativeset1;
	boolean showlib=false;
	static int count=1;
	String packageName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		nativeset1 = new nativeset(this, this);
	    nativeset1.refreshAd();
		 packageName = getApplicationContext().getPackageName();
		   
		toggleButton = (ToggleButton) findViewById(R.id.Toglbtn_Record);
		img = (ImageView) findViewById(R.id.imageview);
		 
		toggleButton.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				 if (toggleButton.isChecked()) {
					 // Without these two, onRequestPermissionsResult starts the recording once granted.
					 String[] perms = {permission.RECORD_AUDIO, permission.WRITE_EXTERNAL_STORAGE};
					 if (!MainActivity.hasPermissions(Splash_Activity.this, perms)) {
						 ActivityCompat.requestPermissions(Splash_Activity.this, perms, 4);
						 return;
					 }
					 img.setVisibility(View.VISIBLE);
					 toggleButton.setBackgroundResource(R.drawable.stpbtn);
					 // startRecord blocks until recording turns false, so it has to run off the UI
					 // thread; it reports its own failures. The flag is set before the thread starts,
					 // so an uncheck that comes first still ends the loop.
					 recording=true;
					 Thread recordingThread = new Thread(new Runnable() 
					    {
					        public void run() {
					            try {
									startRecord();} catch (Exception e) {}
					            
					        }
					    });
					    recordingThread.start();
					 } 
					 else {
						 // Clearing the flag lets startRecord's loop end after its current read,
						 // stop the recorder and close both files.
						 recording=false;
			               sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			               spEditor = sp.edit();
							img.setVisibility(View.GONE);
							toggleButton.setBackgroundResource(R.drawable.record_button);
							// The next screen opens at once, without waiting for the recording
							// thread to finish.
							startActivity(new Intent(Splash_Activity.this,MyAudio_Listner.class));
					 }
				
			}
		});
		
			
	}
	
	 @Override
	    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	        switch (requestCode) {
	            // Matches the request code passed to requestPermissions in the toggle listener;
	            // recording starts here only when both results are granted.
	            case 4: {
	                // If request is cancelled, the result arrays are empty.
	                if (grantResults.length > 0
	                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
	                	img.setVisibility(View.VISIBLE);
						 toggleButton.setBackgroundResource(R.drawable.stop);
						 recording=true;
						 Thread recordingThread = new Thread(new Runnable() 
						    {
						        public void run() {
						            try {
										startRecord();} catch (Exception e) {}
						            
						        }
						    });
						    recordingThread.start();
                } else {
							
					// When permission is refused, no recording thread is started.
					Toast.makeText(getApplicationContext(), "Some Features may not work properly, manully grant permissions in Settings.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }

	
	/**
	 * Runs on the recording thread and returns only when recording turns false or a step fails.
	 */
	public void startRecord() {
    	 sp = PreferenceManager.getDefaultSharedPreferences(this);
         spEditor = sp.edit();
		 String path1=Environment.getExternalStorageDirectory().getAbsolutePath();
		 path = new File(path1+"/GirlVoiceChanger/");
		 path.mkdirs();
		 file_name="myrecording.pcm";
		 file_name1="myrecordingshare.pcm";
		 // The names are stored under file_name and file_nameshare so other screens can find the
		 // files; commit writes them before recording begins.
		 spEditor.putString("file_name", file_name);
		 spEditor.putString("file_nameshare", file_name1);
         spEditor.commit();
		 
		  // FileOutputStream truncates, so each session overwrites both files from the previous
		  // one.
		  file = new File(path,file_name);
		  file1 = new File(path,file_name1);

		    FileOutputStream os=null,os1=null;
		    try {
		      os = new FileOutputStream(file);
		      os1 = new FileOutputStream(file1);
		        BufferedOutputStream bos = new BufferedOutputStream(os);
		        BufferedOutputStream bos1 = new BufferedOutputStream(os1);
		        DataOutputStream dos = new DataOutputStream(bos);
		        DataOutputStream dos1 = new DataOutputStream(bos1);
		       
		        // 11025 Hz, mono, 16-bit: one second of audio gives 11025 samples, which is 22050
		        // bytes in each file.
		        int bufferSize = AudioRecord.getMinBufferSize(11025, 
		        		AudioFormat.CHANNEL_IN_MONO, 
		        		
		        		AudioFormat.ENCODING_PCM_16BIT); 
		  short[] buffer = new short[bufferSize];
		  audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
		    11025, 
		    AudioFormat.CHANNEL_IN_MONO,
		    
		    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		  audioRecord.startRecording();
		  
		  while(recording){
		   // read returns how many shorts it filled; a negative error code makes the inner loop
		   // skip, and the outer loop keeps reading while recording is true.
		   int bufferReadResult = audioRecord.read(buffer, 0, bufferSize);
		    for(int i=0; i<bufferReadResult; i++){
		     // DataOutputStream writes big-endian, so this file holds each sample high byte first.
		     dos.writeShort(buffer[i]);
		     
		     // byte-swapped copy of the sample
		     int msb=buffer[i]<<8;
		     // writeShort keeps only the low 16 bits of swapped. Example: sample 0x1234 gives msb
		     // 0x123400 and lsb 0x12, so 0x3412 is written. Sample -128 (0xFF80) gives lsb 0xFF
		     // after the mask, so 0x80FF is written, which is the little-endian form.
		     int lsb=(buffer[i]>>8)& 0xff;
		     int swapped=msb|lsb;
		     
		     dos1.writeShort(swapped);
		    }
		  }
		  
		  // Closing the DataOutputStreams flushes their buffers to the files; this runs only when
		  // the loop ends normally.
		  audioRecord.stop();
		  dos.close();
		  dos1.close();
		  
		    } catch (Exception e) {
		      e.printStackTrace();
		      // A failed start, read or write ends the session: say so and drop the recording look.
		      runOnUiThread(new Runnable() {
		          public void run() {
		              Toast.makeText(getApplicationContext(), "Recording failed", Toast.LENGTH_LONG).show();
		              img.setVisibility(View.GONE);
		              toggleButton.setBackgroundResource(R.drawable.record_button);
		          }
		      });
		    } finally {
		      // The microphone and both files are freed on every path, a failed one included.
		      if (audioRecord != null) audioRecord.release();
		      try { if (os != null) os.close(); if (os1 != null) os1.close(); } catch (IOException e) {}
		    }
		   
		 }}
