/*
 * Home screen of the duplicate-photo search. On creation it loads a banner ad and an interstitial
 * ad, spins an image, reads RAM and storage usage, and animates a custom progress bar up to the
 * internal-storage usage percentage. The folder button opens dir2 for a result and then shows the
 * interstitial if it has loaded. onActivityResult keeps the returned path in searchFolder and
 * hands over to showResumeDialog. If the private file SERIALIZED_RES_FILE_NAME_USER exists, a
 * dialog offers a DLclick action; otherwise startSearch launches DupliSearchingClass with the
 * folder and the static search settings as extras.
 */
package kbk.infosoft.duplicatephotosremover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class MainActivity extends Activity{


	InterstitialAd entryInterstitialAd;
	/**
	 * Defaults that startSearch copies into the search intent; being public static, whatever value
	 * is set in the process when the intent is built is what the search receives.
	 */
	public static int percentageOfIdent=5,testPointCount=4;
	public static boolean archivingEnabled=true;
	/**
	 * Whole-number usage percentages filled by storage(); only internalUsagePercent is shown, both
	 * as text and as the progress bar's end value.
	 */
	int internalUsagePercent,externalUsagePercent,ramUsagePercent;
	TextView internalUsageText;
	CustomProgressBar internalProgressBar,secondaryProgressBar;

	ImageView rotatingImage;
	public static Intent it = null;
	Button set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dup_main);

		//interstitial ad, shown when a search folder is picked

		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		//banner admob ads 
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);


		//rotating image animation

		rotatingImage = (ImageView) findViewById(R.id.imageView1);
		internalProgressBar = (CustomProgressBar) findViewById(R.id.progressBar2);
		Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.progress_anim);
		rotatingImage.startAnimation(rotateAnimation);

		internalUsageText = (TextView) findViewById(R.id.intpr);

		// storage() must run before startAnimation(), because the animation reads
		// internalUsagePercent as its target; in the other order the bar would animate to 0.
		storage();

		startAnimation();

		// Opening and closing the private file only tests whether it exists; if it does, the
		// folder button gets layout weight 1, and if it is missing the throw leaves the inflated
		// layout unchanged.
		try {
			openFileInput("SERIALIZED_RES_FILE_NAME_USER").close();
			((LinearLayout.LayoutParams) findViewById(R.id.selectFolderBtn).getLayoutParams()).weight=1;
		} catch (IOException e) {
		}

		// Clears every notification this app has posted, including a progress notification left
		// over from an earlier search.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	public void onRestoreSavedSearch(View view){


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		return true;	}
	@Override//called when items in the option  menu have been, selected
	public boolean onOptionsItemSelected(MenuItem item) {		return super.onOptionsItemSelected(item);
	}

	private String searchFolder=null;
	public void onSelectSearchFolder(View view){
		
		switch (view.getId()) {

		// The picker is launched first; the ad is shown only if the request made in onCreate has
		// finished loading, otherwise it is skipped with no retry.
		case R.id.selectFolderBtn:
			openFolderPicker();
			//Starting admob interstitial ad 
			if(entryInterstitialAd.isLoaded())
			
				entryInterstitialAd.show();
			break;
		}
	}

	public void openFolderPicker() {
		Intent pickdirwindow = new Intent(this,dir2.class);
		startActivityForResult(pickdirwindow, 0);
	}

	public void set(){

	}

	

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent resultObj){
		super.onActivityResult(requestCode, resultCode, resultObj);
		// A cancelled pick, a missing extra or an empty path leaves searchFolder as it was and
		// starts nothing.
		if(resultCode==Activity.RESULT_OK){
			String newSearchedFolder =resultObj.getStringExtra("MANUAL_DIR_SEL_RES_KEY");
			if(newSearchedFolder!=null&&!newSearchedFolder.equals("")){
				searchFolder=newSearchedFolder;
				showResumeDialog();
			}
		}
	}

	public void showResumeDialog(){
		try {
			// Whether the file exists decides the path: if present, a dialog appears where only
			// the positive button reaches DLclick; if absent, the throw lands in the catch, which
			// starts the search at once.
			openFileInput("SERIALIZED_RES_FILE_NAME_USER").close();
			new AlertDialog.Builder(this)
			.setTitle("titel")
			.setMessage("cancle")
			.setPositiveButton("yesString",new DLclick(this))
			.setNegativeButton("cancelString",null).create().show();
		} catch (IOException e) {
			startSearch();
		}
	}

	/**
	 * Drives the progress bar's value rather than a view transform: each frame maps the
	 * interpolated time onto from..to, so from 0 to 75 at time 0.4 gives 30.
	 */
	private class ProgressBarAnimation extends Animation {
		private float from;
		private float  to;

		public ProgressBarAnimation(float from, float to) {
			super();
			this.from = from;
			this.to = to;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// The overshoot interpolator briefly pushes the time past 1, so the value can go
			// slightly beyond 'to' before settling back over the 3000 ms run.
			float value = from + (to - from) * interpolatedTime;
			internalProgressBar.setProgress((int) value);
		}

	}


	private void startAnimation() {
		ProgressBarAnimation anim = new ProgressBarAnimation(0, (internalUsagePercent));
		anim.setInterpolator(new OvershootInterpolator(0.5f));
		anim.setDuration(3000);
		internalProgressBar.startAnimation(anim);
	}

	/**
	 * Sizes are turned into MB, then into a used percentage: for example, 32768 MB total with 8192
	 * MB free gives 24576 MB busy and 75%.
	 */
	public void storage(){
		//RAM Memory (values in MB)
		float totalRam = totalRamMemorySize();
		float totalRamGb = totalRam/1024f;
		float freeRam = freeRamMemorySize();
		float freeRamGb = freeRam/1024f;
		float busyRam = (totalRam-freeRam);
		ramUsagePercent = (int) ((busyRam*100)/totalRam);

		//Internal Memory
		float totalInternal = (getTotalInternalMemorySize()/1024/1024f);
		float availabelInternal = (getAvailableInternalMemorySize()/1024/1024f);
		float busyInternal = (totalInternal-availabelInternal);
		internalUsagePercent = (int) ((busyInternal*100)/totalInternal);

		//External Memory

		float totalExternal = (getTotalExternalMemorySize()/1024/1024f);
		float availabelExternal = (getAvailableExternalMemorySize()/1024/1024f);
		float busyExternal = (totalExternal-availabelExternal);
		// With no mounted external storage both sizes are 0, so 0*100/0f is NaN and the int cast
		// gives 0.
		externalUsagePercent = (int) ((busyExternal*100)/totalExternal);
		internalUsageText.setText(""+internalUsagePercent+"%");
	}


	//Get free RAM in MB
	private long freeRamMemorySize() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// 1048576 is 1024*1024, so bytes become whole MB, truncated.
		return mi.availMem / 1048576L;

	}

	//Get total RAM in MB
	@SuppressLint("NewApi")
	private long totalRamMemorySize() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		return mi.totalMem / 1048576L;
	}

	//Is external storage mounted
	public static boolean externalMemoryAvailable() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	//Get Internal Available Memory
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory(); 
		StatFs stat = new StatFs(path.getPath()); 
		// getBlockSize() returns an int, but it is held in a long so its product with the block
		// count is computed in 64 bits.
		long blockSize = stat.getBlockSize(); 
		long availableBlocks = stat.getAvailableBlocks(); 
		return availableBlocks * blockSize; 
	}

	//Get Internal Total Memory
	public static long getTotalInternalMemorySize() { 
		File path = Environment.getDataDirectory(); 
		StatFs stat = new StatFs(path.getPath()); 
		long blockSize = stat.getBlockSize(); 
		long totalBlocks = stat.getBlockCount(); 
		return totalBlocks * blockSize; 
	}

	//Get External Available Memory
	public static long getAvailableExternalMemorySize() { 
		// Returns 0 bytes when the external storage state is anything other than mounted.
		if (externalMemoryAvailable()) { 
			File path = Environment.getExternalStorageDirectory(); 
			StatFs stat = new StatFs(path.getPath()); 
			long blockSize = stat.getBlockSize(); 
			long availableBlocks = stat.getAvailableBlocks(); 
			return availableBlocks * blockSize; 
		} else { 
			return 0; 
		} 
	}

	//Get External Total Memory
	public static long getTotalExternalMemorySize() { 
		if (externalMemoryAvailable()) { 
			File path = Environment.getExternalStorageDirectory(); 
			StatFs stat = new StatFs(path.getPath()); 
			long blockSize = stat.getBlockSize(); 
			long totalBlocks = stat.getBlockCount(); 
			return totalBlocks * blockSize; 
		} else { 
			return 0; 
		} 
	} 

	public void startSearch(){

		// Each extra key must match what DupliSearchingClass reads; the start time is taken here,
		// at launch.
		Intent searchintent = new Intent(MainActivity.this,DupliSearchingClass.class);

		searchintent.putExtra("SEARCH_DIR_FOR_INTENT", searchFolder);
		searchintent.putExtra("START_TIME_IN_MILLIS", System.currentTimeMillis());
		searchintent.putExtra("PERCENTAGE_OF_IDENT", percentageOfIdent);
		searchintent.putExtra("COUNT_OF_TEST_POINTS", testPointCount);
		searchintent.putExtra("ARCHIVING_STATE", archivingEnabled);
		startActivity(searchintent);
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
}
