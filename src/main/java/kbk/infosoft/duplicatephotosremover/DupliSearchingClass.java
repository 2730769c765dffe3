/*
 * Searches a folder tree for duplicate images while showing progress, then stores the groups it
 * finds. onCreate starts a named thread with a Wekelockserching task. searchDuplicates sends all
 * UI changes through runOnUiThread and returns early at every interrupt check. It collects
 * writable, non-hidden jpg, jpeg, png and gif files and sorts them. It groups items whose compare
 * result is 1 and keeps groups of two or more. It serializes the groups to a private file and
 * draws each group as a sheared, shadowed thumbnail collage saved as "<index>du.png". The static
 * lists dupic and duplicate receive the decoded paths and the per-group counts.
 */
package kbk.infosoft.duplicatephotosremover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

@SuppressLint("NewApi")
public class DupliSearchingClass extends Activity {

	static long counter=0;
	
	static int thumbsPerGroup=20;
	
	static int thumbsLimit=5;
	
	/**
	 * Set in createCollage to the last path of the current group that produced a thumbnail; it
	 * becomes the name of that group's Dup entry.
	 */
	String lastThumbPath;
	/**
	 * Flat list of every decoded path of every group, in group order; with the counts in duplicate
	 * it splits back into groups, e.g. counts 2 and 3 mean entries 0-1 and 2-4.
	 */
	static public ArrayList<String> dupic;
	/**
	 * One Dup per group that produced at least one thumbnail, holding its last decoded path and
	 * its number of decoded files.
	 */
	static public ArrayList<Dup> duplicate;
	
	/**
	 * Set by searchDuplicates to the kept groups, each with at least two items; saveGroups reads
	 * it, so it must be assigned first.
	 */
	public ArrayList<ArrayList<serilizble>> groups;
	
	WebView wv;
	
	Context mContext;
	/**
	 * Stays true unless writing the serialized groups throws.
	 */
	boolean resultSaved=true;
	
	/**	The Thread that search & create duplicate Screen*/
	Thread searchthred;
	
	private String threadName="SEARCHING_THREAD";
	private String searchDir;
	CustomProgressBar percentBar;
	CustomProgressBar p2;
	
	ProgressBar pb;
	ImageView loadgif;
	ImageView loadgif2;
	ImageView resultImage;

	TextView statustxt;
	TextView statuspertxt;
	TextView bepatinttext;
	PowerManager.WakeLock wl;
	 /**
		 * Time of the last throttled progress update
		 */
		static long lastPostTime=0;
		
		/*Load Add*/
		InterstitialAd entryInterstitialAd;
		
		/*Wait Notification*/
		Notification noti;
		
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_dup);
		
		
		//Load Add
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest= new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		
		//Load Bottom Add
		AdView banAdView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest2= new AdRequest.Builder().build();
		banAdView.loadAd(adRequest2);
		
		//Keeps the CPU running while searching
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
		
		
		//Viewes related to Precentage calculation
		pb= (ProgressBar)findViewById(R.id.statusProgressBar);
		loadgif= (ImageView)findViewById(R.id.imageView1);
		loadgif2= (ImageView)findViewById(R.id.imageView2);
		resultImage= (ImageView)findViewById(R.id.imageView3);
		 
		statustxt=(TextView) findViewById(R.id.statusTxt);
		statuspertxt=(TextView) findViewById(R.id.statusPercantageTxt);
		bepatinttext=(TextView) findViewById(R.id.bePatientTxt);
		
		 Glide.with(this).load("file:///android_asset/scan.gif").asGif().into(loadgif);
		
		 // Static lists are refilled by createCollage across all groups and reset on each onCreate.
		 dupic = new ArrayList<String>();
		duplicate = new ArrayList<Dup>();
	
		// A missing extra leaves searchDir null, and searchDuplicates then shows the nothing-found
		// state without scanning.
		searchDir = getIntent().getStringExtra("SEARCH_DIR_FOR_INTENT");
		
		percentBar = ((CustomProgressBar) findViewById(R.id.progressBar2));
		
		
		
		mContext = this;
		
		notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Ongoing progress notice, posted under id 3 by collectImages and cancelled in onDestroy;
		// its tap intent uses CLEAR_TOP and SINGLE_TOP so an existing instance on top is reused
		// instead of a new one being stacked.
		buildr= new Notification.Builder(this)
		.setContentTitle(getText(R.string.app_name))
		.setContentText(getText(R.string.actititel))
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentIntent(PendingIntent.getActivity(this, 3, new Intent(this,
                DupliSearchingClass.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_CANCEL_CURRENT)).setProgress(100,0, false).setOngoing(true);
		
		/*Search the duplicate*/
		searchthred= new Thread(new Wekelockserching(this));
		
		searchthred.setName(threadName);
		searchthred.start();
		
		//Toast shown if searching takes more than 9 sec, and the interrupt notification
	    setupWaitNotice();
	}

	NotificationManager notificationManager;
	Notification.Builder buildr;
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		return true;
	}
	
	/**
	 * The delayed toast appears after 9 s only while showResBtn is still GONE. noti is built here
	 * and posted by onDestroy under id 2; any exception in this method is swallowed.
	 */
	private void setupWaitNotice(){
		try{
			final Handler stHandel= new Handler();
			stHandel.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(findViewById(R.id.showResBtn).getVisibility()==View.GONE){
					Toast.makeText(mContext, "Please wait while we process your images You can minimize this app. You'll be notified after completing.", Toast.LENGTH_LONG).show();
					}
				}
			}, 9000);
			   noti = new Notification.Builder(this)
	               .setContentTitle(getText(R.string.app_name))
	               .setContentText(getText(R.string.intterpttext))
	               .setDefaults(Notification.DEFAULT_ALL)
	               .setSmallIcon(R.drawable.ic_launcher)
	               .setContentIntent(PendingIntent.getActivity(this, 2, new Intent(this,
	                       DupliSearchingClass.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
	                       Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_CANCEL_CURRENT))
	                    .setStyle(new Notification.BigTextStyle().bigText(getText(R.string.intterpttext))).build();
			   noti.flags |= Notification.FLAG_AUTO_CANCEL;
			   notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}catch (Exception e) {
		}
		
		}
	
	@Override
	protected void onDestroy() {
		// The progress notice 3 is removed in every case.
		notificationManager.cancel(3);
		// isFinishing is false when the activity is destroyed without finishing, e.g. by a
		// configuration change; only then is the search interrupted and notice 2 posted.
		if(!isFinishing()){
			try{
				searchthred.interrupt();
		notificationManager.notify(2, noti);

				
			}catch (Exception e) {
			}
		}
		super.onDestroy();
	}
	
	boolean resumed=false;
	@Override
	protected void onResume() {
		super.onResume();
		resumed=true;
		// cancelAll also removes notice 2 and progress notice 3 when the user returns.
		if(notificationManager !=null){
		notificationManager.cancelAll();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed=false;
	}
	
	@Override
	public void onBackPressed() {
		// While the cancel button shows, back asks for confirmation; once it is hidden and
		// showResBtn is still GONE, as after showNothingFound, back opens MainActivity as a fresh
		// task; when showResBtn is visible, back does nothing because super is never called.
		if(findViewById(R.id.SearchingCancelBtn).getVisibility()!=View.GONE){
			cancelSearching(null);
		}else if(findViewById(R.id.showResBtn).getVisibility()==View.GONE){
			Intent intent=new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
			if (entryInterstitialAd.isLoaded()) {
				entryInterstitialAd.show();
		    }
		}
	}
	
	public void cancelSearching(View view) {
		
		// The yes answer goes to a mainClick bound to this activity; cancel only dismisses the
		// dialog.
		new AlertDialog.Builder(this).setTitle("Confirmation").setMessage(R.string.cancelcnfrm).setPositiveButton("yes", new mainClick(this)).setNegativeButton("cancel", null).show();
		
	}

	private void resetState(){
	}
	
	//Storage for Serilizing
	ArrayList<ArrayList<serilizable2>> Duparray;
	
	/**
	 * Serializes Search Result to internal storage
	 */
	
	private void saveGroups(){
		// An empty result returns before the file is opened, so the file from a previous search
		// stays in place.
		if(groups.size() <1){
			return;
		}
		
		Duparray = new ArrayList<ArrayList<serilizable2>>();
		Iterator<ArrayList<serilizble>> grIter = groups.iterator();
		while (grIter.hasNext()) {
			ArrayList<serilizble> clGrup=grIter.next();
			Duparray.add(new ArrayList<serilizable2>());
			for (int i = 0; i < clGrup.size(); i++) {
				serilizable2 entry;
				//The first element of each group is flagged
				if(i==0){
					entry= new serilizable2(clGrup.get(i).filePath, true);
				}else{
					entry= new serilizable2(clGrup.get(i).filePath);
				}

				// Appends to the inner list just added, so Duparray keeps the group order and
				// sizes of groups.
				Duparray.get(Duparray
						.size() - 1).add(entry);
			}
		}

		try {
			// MODE_PRIVATE replaces the previous result file. Any failure sets resultSaved to false.
			FileOutputStream fos = openFileOutput("SERIALIZED_RES_FILE_NAME_USER", MODE_PRIVATE);
			// The whole nested list is written as one object, so it has to be read back as a
			// single ArrayList of ArrayLists.
			ObjectOutputStream oos= new ObjectOutputStream(fos);
			oos.writeObject(Duparray);
			Log.e("sr",""+Duparray);
			
			oos.close();
			fos.close();

		} catch (Exception e) {
			resultSaved=false;
		}
	}

	
	public void showResult(View view){
		
		Intent intent=new Intent(this,Duplicate_list.class);
		
		startActivity(intent);
		
	}
	
	public void loadStage2Gif()
	{
		
		Glide.with(this).load("file:///android_asset/scan_2.gif").asGif().into(loadgif2);

	}
	public void showResultImage()
	{
		// Hides both scanning animations and picks the image from Util.imageset: 0 gives done, 1
		// gives close, any other value gives no_file_found.
		resultImage.setVisibility(View.VISIBLE);
		
		loadgif2.setVisibility(View.GONE);
		loadgif.setVisibility(View.GONE);
		if(Util.imageset==0){
		resultImage.setImageResource(R.drawable.done);
		}
		else if(Util.imageset==1){
			resultImage.setImageResource(R.drawable.close);	
		}
		else{
			resultImage.setImageResource(R.drawable.no_file_found);
		}
	}
	/**	Searches The duplicate images..
	 * */
	
	public void searchDuplicates(){
		wl.acquire();
		if(searchDir == null){
		runOnUiThread(new NothingFoundRunnable(this));
		}else{
			// An interrupt at this or any later check returns at once, so saving, collages and
			// Donerunneble are skipped from that point on.
			if(Thread.currentThread().isInterrupted())return;
			
			//Searchin Beggan
			postProgress(0, (byte) 0, 1);
			
			String localFiles[]=fileList();
			if (localFiles!=null) {
				for (String file : localFiles) {
					
					// Clears collages from earlier runs, which saveCollage saves as "<index>du.png". Other
					// names split to themselves and are kept.
					String tempSpArray[] =file.split("du\\.");
					String str=tempSpArray[tempSpArray.length-1];
					
					// jpeg jpg gif png
					if (str.equalsIgnoreCase("jpg")
							|| str.equalsIgnoreCase("jpeg")
							|| str.equalsIgnoreCase("png")
							|| str.equalsIgnoreCase("gif")) {
						deleteFile(file);
					}
				}
			}
			
			File parentDir = new File(searchDir);
			ArrayList<serilizble> serList=new ArrayList<serilizble>();
			// The recursive walk fills serList with one serilizble per accepted image file.
			collectImages(parentDir,serList);
			
			if(Thread.currentThread().isInterrupted())return;

			// Uses serilizble's own ordering; the grouping only compares items with later ones, so
			// this order decides which item leads each group and becomes the flagged first entry
			// in saveGroups.
			Collections.sort(serList);

		ArrayList<ArrayList<serilizble>> grouplist = new ArrayList<ArrayList<serilizble>>();
		
		
		postProgress(0, (byte) 2, 2);
		// Matching is transitive: with sorted A, B, C, D where A matches C and C matches D, the
		// first inner loop gives [A,C], the second compares C with B and D and adds D, so [A,C,D]
		// becomes group 0; B then forms [B] alone and is dropped with -2.
		for (int i = 0; i < serList.size(); i++) {
			if(Thread.currentThread().isInterrupted())return;
			// hashKey -1 marks an item not yet placed. groupIndex is the index the group will get in
			// grouplist if it is kept.
			if(serList.get(i).hashKey==-1){

				ArrayList<serilizble> groupArr = new ArrayList<serilizble>();
				int groupIndex=grouplist.size();
					serList.get(i).hashKey=groupIndex;
					groupArr.add(serList.get(i));
					for (int j = i + 1; j < serList.size(); j++) {
						if(Thread.currentThread().isInterrupted())return;
						if(serList.get(j).hashKey==-1){
						switch (serList.get(i)
								.compare(serList.get(j))) {
							case 1:
								
								serList.get(j).hashKey=groupIndex;
								groupArr.add(serList.get(j));
						}
						}
					}
				//Compareing					
				for (int j = 1; j < groupArr.size(); j++) {
					if(Thread.currentThread().isInterrupted())return;
					
					for (int k = (i+1); k < serList.size(); k++) {
						if(Thread.currentThread().isInterrupted())return;
						if(serList.get(k).hashKey==-1){
						switch (groupArr.get(j)
								.compare(serList.get(k))) {
							
							case 1:
								
								serList.get(k).hashKey=groupIndex;
								groupArr.add(serList.get(k));

						}	}				
					}
				}
					
				// groupIndex equals grouplist.size(), so a dropped singleton's index is reused by
				// the next group; setting its item to -2 keeps it from sharing that group's key.
				if (groupArr.size() >= 2) {
					
					grouplist.add(groupArr);
				}else{
					groupArr.get(0).hashKey=-2;
				}
				
				
			}}
			
			// Groups And MetaData Adjustments
			groups = grouplist;
			
			resetState();
			
			//Serilizing  results to internal Storage 
				saveGroups();
			clearGroups();

			// Builds path lists in the same order as groups, so collage index i matches group i in
			// the saved file.
			ArrayList<ArrayList<String>> fileGroups=new ArrayList<ArrayList<String>>();
			
			Iterator<ArrayList<serilizble>> grIter=groups.iterator();
			while (grIter.hasNext()) {
				ArrayList<serilizble> clGrup=grIter.next();
				ArrayList<String> paths =new ArrayList<String>();
				Iterator<serilizble> elIter= clGrup.iterator();
				while (elIter.hasNext()) {
					serilizble clEle=elIter.next();
					paths.add(clEle.filePath);
				}
				fileGroups.add(paths);
			}
			
			//Group collages And thumbs
		
		postProgress(fileGroups.size(), (byte) 1, 2);

		for (int i = 0; i < fileGroups.size(); i++) {
			if(Thread.currentThread().isInterrupted())return;
			createCollage(fileGroups.get(i), i);
			postProgress(i+1, (byte) 2, 2);
		}
		
		// Searching Done
	
		postProgress(0, (byte) 3, 2);
	
		runOnUiThread(new Donerunneble(this));
		
		}
		
	}
	
	/**
	 * U R Done Wit Nothing To Show 
	 */
	public void showNothingFound() {
		// Also hides the cancel button, which lets onBackPressed take its MainActivity branch.
		bepatinttext.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		statuspertxt.setVisibility(View.GONE);
		statustxt.setText("No duplicate find");
		
		// setTextAlignment exists only from API 17, hence the version check.
		if(Build.VERSION.SDK_INT>16){
		statustxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		}
		
		
		findViewById(R.id.SearchingCancelBtn).setVisibility(View.GONE);
		
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
	    }
		
	}
	
	@SuppressLint("NewApi")
	public void collectImages(File parentdir,ArrayList<serilizble> found) {

		/**
		 * First it will collect no of files in dir And Then iterate through it for 
		 * serilizable Creation.
		 */
		
		postProgress(0, (byte) 2, 1);
		
		String fileList[] = parentdir.list();
		// A folder that cannot be listed, or a path that is no folder, adds nothing.
		if (fileList == null) return;
		
		ArrayList<File> subdirs=new ArrayList<File>();
		
		// Each folder visited reposts the progress notice at 0 of 100.
		buildr.setProgress(100, 0, false);
		try{
			notificationManager.notify(3, buildr.build());
		}catch (Exception e){
		}
		
		// Action 1 reports the folder's entry count and name and is never throttled, so every
		// folder announces itself.
		postStatus(fileList.length, (byte) 1, 1, parentdir.getName());

		postProgress(0, (byte) 2, 1);
		//Doing serilizble
		
		int listedCount=0;
		
		// listedCount counts every entry, including skipped files and folders, so mode 2 posts run
		// from 1 to fileList.length for this folder.
		for (String name : fileList) {

				if(Thread.currentThread().isInterrupted())return;
				
				File curr = new File(parentdir, name);
				
				// Entries that no longer exist, aren't writable or are hidden are skipped but
				// still counted.
				if (curr.exists() && curr.canWrite() && !curr.isHidden()) {
					if (curr.isFile()) {
						// The extension is the text after the last dot, compared
						// case-insensitively, e.g. IMG_1.JPG gives JPG.
						String tempSpArray[] = curr.getName().split("\\.");
						String str = tempSpArray[tempSpArray.length - 1];
						// jpeg jpg gif png
						if (str.equalsIgnoreCase("jpg")
								|| str.equalsIgnoreCase("jpeg")
								|| str.equalsIgnoreCase("png")
								|| str.equalsIgnoreCase("gif")) {
							try {
								/**
								 * Creating Serilizble Object For Each Media File And Adding It
								 * To Array
								 */
								serilizble serl = new serilizble(curr.getAbsolutePath());
								found.add(serl);
							} catch (Exception e) {
								//Ignore Exceptions
							}
						}
					} else if (curr.isDirectory()) {
						/**
						 * Adding Each Dir For Further Serilizble Creatiom from next iteration
						 */
						subdirs.add(curr);
					}

				}
				listedCount++;
				postProgress(listedCount, (byte) 2, 1);
		}
		
		// Subfolders are walked only after every entry of this folder, depth first, so a folder's
		// images precede those of its subfolders in found.
		Iterator<File> iter= subdirs.iterator();
		while (iter.hasNext()) {
			
			File dir=iter.next();
			if(Thread.currentThread().isInterrupted())return;
			collectImages(dir ,found);
		}
		
	}
	
	public void postProgress(int value,byte mode,int stage){
		if(value !=0 && mode==2){
			
			// Progress posts with a nonzero value and mode 2 are throttled to one per 10 ms.
			// lastPostTime is static and shared with postStatus. Zero values and other modes always post.
			if(System.currentTimeMillis()-lastPostTime <= 10){
				return;
			}
			lastPostTime=System.currentTimeMillis();
		}
		
		if(!Thread.currentThread().isInterrupted())
		runOnUiThread(new runnablesearch(this, value, mode, (byte) stage, stage));
		
	}
	
	
	public void postStatus(int value,byte action,int stage,String message ){
		// Shares lastPostTime with postProgress, so an accepted progress post in the last 10 ms
		// also drops a status post with action 2 and a nonzero value.
		if(value !=0 && action ==2){
			
			if(System.currentTimeMillis()-lastPostTime <= 10){
				return;
			}
			
			lastPostTime=System.currentTimeMillis();
		}
		
		if(!Thread.currentThread().isInterrupted())
		runOnUiThread(new StatusRunnable(this, value, action, (byte) stage, message, stage));
		
	}
	
	private void clearGroups(){
	}
	
	//For Final Bitmap Creation
	
	/**
	 * Creates a collage of the group's thumbnails and saves it to internal storage
	 */
	@SuppressLint("NewApi")
	public Bitmap createCollage(ArrayList<String> files, int index) {

		// Groups of fewer than two paths produce no collage and return null.
		if(files.size()>=2){
		
		int scaleFactor = 3;

		int collageMargine = getResources().getDimensionPixelSize(
				R.dimen.activity_horizontal_margin);
		int collageWidth;

		Display display = getWindowManager().getDefaultDisplay();
		Point displaySize = new Point();
		display.getSize(displaySize);
		// Example for a 1080 px display, a 48 px margin and density 3: collageWidth 984,
		// collageHeight 328, actualLayoutSpace 984-300=684, thumbWidth 393/4=98,
		// maxVisibleFileCount 684/98-2=4.
		collageWidth = (displaySize.x) - (collageMargine * 2);
		int collageHeight=collageWidth/scaleFactor;
		
		//Collage Size Setup
		
		int actualLayoutSpace = collageWidth - (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
						.getDisplayMetrics());
		
		// thumbWidth is the horizontal step between thumbs, a quarter of the thumbnail frame
		// width, so neighbouring thumbs overlap.
		int thumbWidth = ((int) (collageWidth*0.4)) / 4;
		int maxVisibleFileCount = (actualLayoutSpace / thumbWidth) - 2;
		
		ArrayList<Bitmap> prefixThumbs=new ArrayList<Bitmap>();

		// Creating Thumbs
		
		int currentfilecount = 0;
		// currentfilecount counts only the files added to dupic, which Duplicate_list reads group
		// by group with these counts. lastThumbPath keeps the last path that did produce a thumbnail.
		for (int i = 0; i < files.size(); i++) {

			try {
				prefixThumbs.add(createThumb(collageWidth, files.get(i), null,
									i));
				dupic.add(files.get(i));
				lastThumbPath=files.get(i);
				currentfilecount++;
			} catch (NullPointerException e) {
			}
		}
		// A group none of whose files decodes any more gets no entry and no collage.
		if (prefixThumbs.isEmpty()) return null;
		Dup dp = new Dup();
		if (lastThumbPath != null) {
			dp.setName(lastThumbPath);
			dp.setCount(currentfilecount);
			duplicate.add(dp);

		}
		Bitmap moreThumb = null;

		// Extra Thumb Handling
		
		int extraThumbCount = files.size() - maxVisibleFileCount;
		
		if (extraThumbCount > 0) {
			String data = "+" + extraThumbCount;

			 // Width is 100/80 of the first thumb, with the integer division done first: a 393 px
			 // thumb gives 393/80=4, times 100, 400 px.
			 moreThumb = Bitmap.createBitmap(prefixThumbs
							.get(0).getWidth() / 80 * 100, prefixThumbs
							.get(0).getHeight(), Bitmap.Config.ARGB_8888);

			moreThumb.eraseColor(Color.argb(150, 150, 150, 150));

			Canvas canvas = new Canvas(moreThumb);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.rgb(0, 0, 0));
			paint.setTextSize(91);
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

			Rect textBounds = new Rect();

			paint.getTextBounds(data, 0, data.length(), textBounds);

			// x puts the label a third of the way across the free width; y adds half the text
			// height to the vertical centre so the baseline centres the glyphs.
			canvas.drawText(
					data,
					(moreThumb.getWidth() - textBounds.width()) / 3,
					((textBounds.height() + moreThumb.getHeight()) / 2), paint);

			// createThumb recycles the bitmap it is given, so moreThumb must be replaced by its result.
			moreThumb = createThumb(collageWidth, null, moreThumb, 111);
		}

		Bitmap collage = Bitmap.createBitmap(collageWidth, collageHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(collage);
		
		// addShadow makes every thumb collageWidth/3 tall, the same as collageHeight, so this
		// offset comes to 0 for these thumbs.
		int yRes = (collageHeight/ 2)-prefixThumbs.get(0).getHeight()/2;
		int ii = 0;
		// Starts 20% of a thumb width left of the margin, so the first thumb may begin left of the
		// canvas and be clipped.
		int xVal = collageMargine
				- (int) (prefixThumbs.get(0).getWidth() * 0.2);
	
		// Stops when the next slot would start at or past actualLayoutSpace or the thumbs run out;
		// moreThumb goes in the slot right after the last one drawn.
		for (; xVal < actualLayoutSpace
				&& ii < prefixThumbs.size(); ii++, xVal += thumbWidth) {

			canvas.drawBitmap( prefixThumbs
					.get(ii), xVal, yRes,
					 null);
		}

		if (moreThumb!= null) {
			canvas.drawBitmap((moreThumb), xVal, yRes,
					null);
		}

		
		// A copy is saved and returned, and the working bitmap is recycled.
		Bitmap storage_collage=Bitmap.createBitmap(collage, 0, 0, collage.getWidth(), collage.getHeight(), null, false);
		
		collage.recycle();

		saveCollage(storage_collage, index+"");
		
		return storage_collage;
		}else{
			return null;
		}
	}
	
	/**
	 * Shears the image into a thumbnail and adds a shadow
	 */
	public Bitmap createThumb(int collageWidth, String fileLocation,
			Bitmap bitmap, int index) {
		
		// The frame is 40% of the collage width at 4:3; with collageWidth 984 that is 393 by 294,
		// and shearWidth is 314.
		int width=(int) (collageWidth*0.4);
		int height= (int) (width*0.75);
		
		int shearWidth = (int) (width * 0.80);

		Bitmap tempThumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Bitmap original;

		// A null bitmap means decode from fileLocation onto an opaque grey backing; a passed
		// bitmap goes onto a transparent one. A NullPointerException from decodeToSize propagates
		// to the caller.
		if (bitmap == null) {

			original = decodeToSize(fileLocation, width, height);

			tempThumb.eraseColor(Color.argb(255, 150, 150, 150));
		} else {
			original = bitmap;
		}

		Canvas canvas = new Canvas(tempThumb);

		// Centres the source on the frame; any overflow is cropped and any gap shows the backing.
		canvas.drawBitmap(original, (width / 2f) - (original.getWidth() / 2f),
				(height / 2f) - (original.getHeight() / 2f), null);

		int shearTop=(int) (height * 0.2);
		int shearBottom=(int) (height - height * 0.2);
		
		// The four corner pairs (src.length>>1 is 4) keep the left edge, pull the right edge in to
		// shearWidth and shrink it to the middle 60% of the height, giving a tilted look.
		float [] src= {0,0,width,0,width,height,0,height};
		float [] dst= {0,0,shearWidth,shearTop,shearWidth,shearBottom,0,height};

		Matrix mat=new Matrix();
		mat.setPolyToPoly(src, 0, dst, 0, src.length>>1);
		
		// Takes the shearWidth by height region through mat with filtering; the source frame and
		// original, even a bitmap passed by the caller, are then recycled.
		Bitmap tempThumb2= Bitmap.createBitmap(tempThumb, 0, 0, shearWidth, height,mat, true);
		original.recycle();
		
		tempThumb.recycle();
		
		return addShadow(tempThumb2 ,index,collageWidth);
	}

	/**
	 * Decodes the image subsampled and scales it so that its shorter side
	 * matches the requested size.
	 * @param fileLocation path of the image
	 * @param width
	 * @param height
	 * @return
	 */
	public Bitmap decodeToSize(String fileLocation,int width, int height) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(fileLocation, options);

		double scaleFactor;

		
		// scaleFactor is the ratio on the shorter side: a 4000x3000 photo for 393x294 gives
		// 3000/294, about 10.2, scaled to about 392x294; a 3000x4000 one gives 3000/393, about
		// 7.63, scaled to about 393x524.
		if (options.outHeight < options.outWidth) {
			scaleFactor = ((double) options.outHeight / (double) height);

		} else {
			scaleFactor = ((double) options.outWidth / (double) width);

		}

		int scaledHeight = (int) (options.outHeight / scaleFactor);
		int scaledWidth = (int) (options.outWidth / scaleFactor);

		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		// The truncated value is rounded down by the decoder to a power of two, so 10 decodes at
		// 1/8, and values below 1 mean full size; createScaledBitmap then sets the exact size.
		decodeOptions.inSampleSize = (int) scaleFactor;

		Bitmap croped = BitmapFactory.decodeFile(fileLocation, decodeOptions);

		if (croped != null) {
			return Bitmap.createScaledBitmap(croped, scaledWidth, scaledHeight,
					false);
		} else {
			// createCollage catches this and skips the file.
			throw new NullPointerException();
		}
	}
	
	public Bitmap addShadow(Bitmap thumb,final int index,final int collageWidth)  {

		int scaleFactor = 3;

		// The canvas adds space on the left; the thumb is drawn at x=space and its shadow starts
		// 0.7*space past the blur offset, so the shadow shows to the thumb's left.
		int space = (int) (thumb.getWidth() * 0.25);
		
		int target_height=collageWidth/scaleFactor;
		
		// Vertical offset centring the thumb in a canvas collageWidth/3 tall; e.g. a 294 px thumb
		// in 328 gives |147-164|=17.
		int sampleHeight = Math.abs((thumb.getHeight() / 2)
				- (target_height) / 2);


		Bitmap mask = Bitmap.createBitmap(thumb.getWidth() + space,
				target_height, Bitmap.Config.ARGB_8888);
		
		Canvas cv = new Canvas(mask);

		cv.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		Paint p = new Paint();
		BlurMaskFilter blurFilter = new BlurMaskFilter(35f,
				BlurMaskFilter.Blur.NORMAL);
		p.setMaskFilter(blurFilter);

		int[] offset = new int[2];
		// extractAlpha returns the silhouette blurred by 35 px and fills offset with its position
		// relative to the thumb; it is drawn in black at alpha 50.
		Bitmap shadow = thumb.extractAlpha(p, offset);
		Paint p2 = new Paint();
		p2.setColor(Color.argb(50, 0, 0, 0));
		  
		  cv.drawBitmap(shadow, (int) (offset[0] + (space * 0.7)), sampleHeight, p2);

		shadow.recycle();

		cv.drawBitmap(thumb, space, sampleHeight, null);

		return mask;

	}

	/**
	 * Returns compress's own result, or false when opening, writing or closing throws; quality 100
	 * has no effect on lossless PNG.
	 */
	public boolean saveCollage(Bitmap bitmap, String imageName) {
		try {

			// These are the files searchDuplicates deletes at the start of the next search.
			FileOutputStream fos = openFileOutput(imageName + "du.png",
					MODE_PRIVATE);

			boolean yes = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

			return yes;
		} catch (Exception e) {
			return false;
		}

	}

	
}
