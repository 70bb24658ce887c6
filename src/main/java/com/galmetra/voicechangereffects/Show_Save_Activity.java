package com.galmetra.voicechangereffects;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;

public class Show_Save_Activity extends Activity {

	MusicAdapter adapter;
	ImageView playButton,shareButton,deleteButton,imageView4;
	ListView listview;
	String DATA = null;
	Cursor myCursor;
	int music_column_index;
	ArrayList<String> Data_List = new ArrayList<String>();
	ArrayList<String> Date_List = new ArrayList<String>();
	ArrayList<String> Duration_List = new ArrayList<String>();
	/**
	 * Bare file names of the wav recordings, which each row action resolves against the folder
	 * again.
	 */
	ArrayList<String> Name_List = new ArrayList<String>();
	View row;
	int count = 0;
	String name = null,CLicked_Name;
	String size = null,Clicked_size;
	String[] naming;
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       setContentView(R.layout.activity_show_save);
	       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	       // Default VM policy so file:// URIs can be handed to other apps
	       StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
	     
	        listview=(ListView)findViewById(R.id.listView_play);
	        // Name_List is filled here, before the adapter is set, so the first layout already
	        // sees every recording.
	        getFiles(this);
			adapter = new MusicAdapter(this, Name_List);
	    	listview.setAdapter(adapter);
	    	// Tapping a row itself does nothing; every action goes through the three buttons
	    	// inside each row.
	    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    	{
				@Override
				public void onItemClick( AdapterView<?> parent, View view, int position, long id) 
				{
				}	
	    	});
	    }

	 
		/**
		 * Clearing Name_List first keeps repeated calls from listing a file twice. listFiles gives
		 * null when the folder doesn't exist, so files.length throws, the empty catch swallows it
		 * and the list stays empty.
		 */
		public void getFiles(final Context context) {
			Name_List.clear();
			  try{
				  String path1=Environment.getExternalStorageDirectory().getAbsolutePath();
				  File files[] = new File(path1+"/GirlVoiceChanger/").listFiles();
				  Log.d("TAG", "befor k:" + files);
				  for (int i = 0; i < files.length; i++) {
					  Uri uri = Uri.fromFile(files[i]);
					  Data_List.add(uri.toString());
					  Log.d("TAG", "uri:" + uri);
					  // Matching is case-sensitive on the end of the name: take.wav is listed,
					  // take.WAV is not.
					  if(files[i].getName().endsWith("wav"))
					  {
						  Name_List.add(files[i].getName());
					  }
					
					
				}
			  }
			  catch(Exception e){}

				
		  }
		

		
		/**
		 * Builds row views for Name_List; the arraylist field is set by the constructor and
		 * refresh, but the count, items and titles all come from the enclosing activity's
		 * Name_List.
		 */
		public class MusicAdapter extends BaseAdapter
	    {
	    	Context mContext;
	        ArrayList<String> arraylist;
	        ArrayList<String> sizelist;
	        
			MusicAdapter(Context context, ArrayList<String> arraylist) 
			{
				this.mContext = context;
				this.arraylist = arraylist;
			    
			}
			
			public void refresh (ArrayList<String> arayList1)
			{
				this.arraylist = arayList1;
			    
				notifyDataSetChanged();
			}
	    	
			@Override
			public int getCount() 
			{
				return Name_List.size();
			}

			@Override
			public Object getItem(int _Position)
			{
				return Name_List.get(_Position);
			}

			@Override
			public long getItemId(int _Id) 
			{
				// Ids are plain positions, so they shift when an earlier row is deleted.
				return _Id;
			}
			
			@Override
			public View getView(final int position, View someView, ViewGroup someGroup)
			{
				System.gc();
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				// A fresh row is inflated on every call and someView is never reused. The
				// button and row fields end up holding only the most recently built row.
				row =  inflater.inflate(R.layout.saved_list_item, someGroup, false);
				playButton = (ImageView) row.findViewById(R.id.imageView2);
				shareButton = (ImageView) row.findViewById(R.id.imageView3);
				deleteButton = (ImageView) row.findViewById(R.id.imageView4);
				
				TextView titleTextView = (TextView) row.findViewById(R.id.textView1);
				
				 titleTextView.setText(Name_List.get(position));
				 
				 // Each listener captures this row's position and looks the name up in Name_List
				 // only when it is clicked.
				 playButton.setOnClickListener(new View.OnClickListener() {
					 
					    @Override
						public void onClick(View arg0) {
							startPlayExternal(Name_List.get(position));
						}
						
					
	                 });
				 shareButton.setOnClickListener(new View.OnClickListener() 
					{
					 
					    @Override
						public void onClick(View arg0) 
					    	{
							sendMail(Name_List.get(position));
						}
						
	                });
				 deleteButton.setOnClickListener(new View.OnClickListener() 
					{
					 
					    @Override
						public void onClick(View arg0) 
					    {
							// position is fixed when the row is built; deletion calls
							// notifyDataSetChanged, so every row is rebuilt and captures its new
							// position.
							DeleteRecord(Name_List.get(position),position);
							
						}
						
	                });
				 
				return row;
	    	  }
			
			/**
			 * The file and list entry are removed only on the positive button; the negative button
			 * just closes the dialog.
			 */
			public void DeleteRecord(final String fileName,final int position){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
				alertDialogBuilder.setTitle(R.string.confirm_delete_title);
				alertDialogBuilder
				.setMessage(R.string.confirm_delete_text)
				.setPositiveButton(R.string.confirm_delete_yes,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String path1=Environment.getExternalStorageDirectory().getAbsolutePath();
						File sdCardRoot = new File(path1+"/GirlVoiceChanger/");
						File yourFile = new File(sdCardRoot, fileName);
						yourFile.delete();
						// Example: with [a.wav, b.wav, c.wav], deleting position 1 leaves [a.wav,
						// c.wav], and the notify that follows redraws the list with c.wav at
						// position 1.
						Name_List.remove(position);
						MusicAdapter.this.notifyDataSetChanged();	
					}
				})
				.setNegativeButton(R.string.confirm_delete_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						
					}
				})
				.show();
			}
			
			
			 public void startPlayExternal(String fileName){
				 String path1=Environment.getExternalStorageDirectory().getAbsolutePath();
				 File myfolder = new File(path1+"/GirlVoiceChanger/");
				 
				
				File yourFile = new File(myfolder, fileName);		
				 // A name whose file is gone does nothing, and if no app can play the file,
				 // startActivity throws and the exception is only printed.
				 if(yourFile.exists())
				{
					 Uri uri = Uri.parse("file://"+myfolder+"/"+fileName);
					 try {
						 Intent intent = new Intent();
						 intent.setAction(Intent.ACTION_VIEW);
						 intent.setDataAndType(uri,"audio/x-wav");
						 startActivity(intent);
					 }
					 catch(Exception e){e.printStackTrace();}
					    
					
				}
				 
			 }
			 public void sendMail(String fileName)	
			 { 
						String path1=Environment.getExternalStorageDirectory().getAbsolutePath();
						File myfolder = new File(path1+"/GirlVoiceChanger/");
						 File yourFile = new File(myfolder, fileName);		
						 Intent     emailIntent = new Intent(Intent.ACTION_SEND);
			             emailIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
			             emailIntent.putExtra(Intent.EXTRA_TEXT,"");
			          
							// putExtra replaces the empty EXTRA_TEXT set just above, so the shared
							// text is this string.
							emailIntent.putExtra(
									Intent.EXTRA_TEXT,
									" Created By :"+
									"");
						
			             // The audio is attached only if the file still exists; the chooser opens
			             // either way, in that case with only the subject and text.
			             if(yourFile.exists())
							{		          
							Uri uri = Uri.parse("file://"+myfolder+"/"+fileName);
							emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
							}
							emailIntent.setType("audio/x-wav");
							
							startActivity(Intent.createChooser(emailIntent, "Share Recording"));
						 
			   }
	    }
		
		
		
		
		 
		
	 /**
	  * Starts Splash_Activity and then lets the default handling finish this screen.
	  */
	 @Override
		public void onBackPressed() {
		 	
			Intent intent = new Intent(Show_Save_Activity.this, Splash_Activity.class);
			startActivity(intent);
			super.onBackPressed();
		}}
