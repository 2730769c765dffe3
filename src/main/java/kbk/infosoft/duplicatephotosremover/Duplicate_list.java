/*
 * Shows the results of a duplicate photo search as one row per group, each row holding a grid of
 * that group's photos. The groups come from DupliSearchingClass: duplicate gives each group's
 * size, and dupic holds every path back to back in group order. onCreate requests the ads,
 * configures the ImageLoader singleton and then calls FindByID, which finds the header views and
 * runs data(). data() slices dupic into groups and gives each slice to its own
 * FileImageListAdapter, which selects every photo but the first by adding it to Util.dataSelect.
 * The delete-all button runs DeleteSelectedTask, which deletes those files on a worker thread,
 * rescans them, clears the selection and returns to MainActivity.
 */
package kbk.infosoft.duplicatephotosremover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Duplicate_list extends Activity {

	static List<String> listOfAllImagesName;

	ImageView deleteAllButton, homeButton;
	int num;
	ImageView img, img1;
	LinearLayout ll, ll2;
	int w2, h2;
	/**
	 * Shared ImageLoader singleton. initImageLoader configures it once, before any adapter loads a
	 * thumbnail through it.
	 */
	ImageLoader imageLoader;
	ArrayList<String> listOfAllImages;
	ArrayList<String> listOfAllImagesNewName;
	ArrayList<String> listOfAllSimilarImages;
	List<String> listOfAllImagesWidth;
	List<String> listOfAllImagesHeight;
	List<String> listOfAllImagesSize;
	public static ListView listview;
	List<String> subgrup;
	ArrayList<String> simigrup, grup;
	LinearLayout sl;
	LinearLayout flMoveArea;
	TextView txtview_selected_size;
	View convertview;
	GridView gridView;
	LayoutInflater inflater;
	/**
	 * Static handle to the running activity, set in onCreate. data() uses it for its toast and
	 * DeleteSelectedTask.onPostExecute uses it to start MainActivity.
	 */
	static Context mContext;
	boolean flag = false;
	int hh, ww;
	int width, imgsize;
	int wn, hn, smh, smw;
	int w = 0;
	int h = 0;
	LinearLayout llHsList;
	ImageView imageViewNext, imageViewDelete;
	ImageButton ivBtnNext, ivBtnBack;
	String smstring = null;

	ArrayList<GallaryPhoto> data = null;

	/**
	 * Kept in a field so that the close button's listener, created inside showImageInfo, can
	 * dismiss the popup.
	 */
	PopupWindow imagePopup;
	String lastBucketID = "";
	ProgressDialog pdmedia = null;
	ArrayList<AlbumImageSelect> albumdata = null;
	int totalcount = 0, bucketid = 0;

	/**
	 * Holds the path slice of the group data() is building. It is reassigned for each group, so
	 * after the loop it refers to the last group's slice.
	 */
	ArrayList<String> fileList = new ArrayList<String>();

	FileImageListAdapter filemadapter;

	/**
	 * Number of photos currently ticked for deletion. It is static so that FileImageListAdapter's
	 * checkbox listener can raise or lower it; data() sets its starting value.
	 */
	public static int selectedno;

	public static final String ARG_REVEAL_START_LOCATION = "reveal_start_location";
	ViewHolder holder;
	ArrayList<Dup> duplicate;
	ArrayList<String> SaveImage, SaveImagePath, OrignalImage, OrignalImagePath, SaveImageSize, FinelPath, Simicount;
	ArrayList<String> delete, delNum, subgrupnum;
	Dup dupli;
	TextView textViewselected, textViewTotal, totalimage, selectedimage;
	ScrollView sv;
	static String[] mStringArray;
	/**
	 * Interstitial requested in onCreate. It is shown only once loaded, when the info popup is
	 * closed or on back press.
	 */
	InterstitialAd entryInterstitialAd;

	public static int Listview_Selected_Pos = 0;

	public static ArrayList<GallaryPhoto> arraylist = new ArrayList<GallaryPhoto>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dup_result);
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);
		// Keeps the display awake while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = this;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run before FindByID, because FindByID calls data(), whose adapters load thumbnails
		// through the ImageLoader singleton, and that singleton needs a configuration first.
		initImageLoader();
		FindByID();
	}

	/**
	 * Configures the process-wide ImageLoader with memory and disk caching, RGB_565 bitmaps (two
	 * bytes per pixel against four for ARGB_8888) and a 400 ms fade-in. The weak memory cache lets
	 * the garbage collector reclaim bitmaps under memory pressure. Options passed per call, as in
	 * the adapter and showImageInfo, replace these defaults for that call.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/**
	 * totalimage and selectedimage must be found before data() runs, because data() writes both
	 * counts into them.
	 */
	private void FindByID() {
		sl = (LinearLayout) findViewById(R.id.sll);
		sv = (ScrollView) findViewById(R.id.scrollView1);
		deleteAllButton = (ImageView) findViewById(R.id.imageView2);
		homeButton = (ImageView) findViewById(R.id.imageView1);
		totalimage = (TextView) findViewById(R.id.textView2);
		selectedimage = (TextView) findViewById(R.id.textView3);

		data();

		homeButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Duplicate_list.this, MainActivity.class);
				startActivity(intent);

			}
		});
		deleteAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// DeleteSelectedTask deletes every path in Util.dataSelect on a worker thread,
				// whichever group it came from, and then starts MainActivity.
				new DeleteSelectedTask().execute();

			}
		});

	}

	@SuppressLint("NewApi")
	public void data() {

		if (DupliSearchingClass.duplicate != null) {

			// Running offset into the flat DupliSearchingClass.dupic list. Each group owns the
			// next getCount() entries. With counts 3 and 2, group 0 reads entries 0 to 2, group 1
			// reads 3 to 4, and offset ends at 5.
			int offset = 0;

			for (int i = 0; i < DupliSearchingClass.duplicate.size(); i++) {
				Dup dupli = DupliSearchingClass.duplicate.get(i);
				int cnt = dupli.getCount();

				ArrayList<String> grup = new ArrayList<String>();

				for (int j = 0; j < cnt; j++) {
					String st = DupliSearchingClass.dupic.get(offset++);
					grup.add(st);

				}

				holder = new ViewHolder();
				convertview = inflater.inflate(R.layout.row_myproj_list, null);

				fileList = grup;

				// Rows needed at four photos per row, rounded up. With 6 photos temp is 1.5, which
				// is not whole, so size is 2; with 8 photos temp is exactly 2.
				double temp = (double) fileList.size() / 4;

				Log.e("", " == size ==" + fileList.size());
				int size;
				if (!isInteger(temp)) {
					size = (int) temp + 1;
				} else {
					size = (int) temp;
				}

				Log.e("", "size of all" + size);

				int custom_f = size * 88;

				Log.e("", "dp To Pixel " + Util.dpToPx(custom_f));

				int cntHeight = size * 190;

				Log.e("", " == height == " + cntHeight);

				holder.gvImageList = (GridView) convertview.findViewById(R.id.gvImageList);

				DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
				int imgWidth = metrics.widthPixels;

				ViewGroup.LayoutParams params = holder.gvImageList.getLayoutParams();

				// The grid height is set by hand as rows times row height, with five columns and
				// square rows a fifth of the screen wide. On a 1080-pixel-wide screen a row is 216
				// pixels, so 7 photos give 7 / 5 = 1 full row plus one partial row, 2 rows and 432
				// pixels.
				int oneRowHeight = imgWidth / 5;
				int noOfElemet = fileList.size();

				int columns = 5;
				if (noOfElemet % columns != 0) {
					params.height = (noOfElemet / columns + 1) * oneRowHeight;
				} else {
					params.height = (noOfElemet / columns) * oneRowHeight;
				}

				holder.gvImageList.setLayoutParams(params);

				// Each group gets a new adapter. Its constructor empties Util.pos, and its getView
				// adds every photo after the first to Util.dataSelect as it binds them.
				filemadapter = new FileImageListAdapter(Duplicate_list.this, fileList);
				holder.gvImageList.setAdapter(filemadapter);

				filemadapter.notifyDataSetChanged();

				holder.gvImageList.invalidateViews();

				holder.llProjectList = (LinearLayout) convertview.findViewById(R.id.llProjectList);
				holder.tvTitle = (TextView) convertview.findViewById(R.id.tvMyProjectTitle);

				holder.btnProjectDelte = (ImageButton) convertview.findViewById(R.id.btnDelete);

				// The row is tagged with the offset after its group, which is one past its last
				// index in dupic: the first group of 3 gets 3. The delete button carries the row
				// itself as its tag.
				convertview.setTag(offset);

				holder.btnProjectDelte.setTag(convertview);

				holder.btnProjectDelte.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {

						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:

									View tag = (View) v.getTag();

									// The loop walks Util.dataSelect, which holds the selections
									// of every group, so it is not limited to the photos of this
									// row.
									for (int i = 0; i < Util.dataSelect.size(); i++) {

										String path = Util.dataSelect.get(i);

										Uri uri = Uri.parse("file://" + path);
										String uriString = uri.toString();
										final File fdelete = new File(path);
										if (fdelete.exists()) {
											if (fdelete.delete()) {

												// Only a path whose file was actually deleted leaves
												// dupic and is rescanned. A failed delete is only
												// logged, and the path stays in dupic.
												DupliSearchingClass.dupic.remove(path);
												Toast.makeText(getApplicationContext(), "Delete successfully..", Toast.LENGTH_SHORT)
														.show();
												Log.e("-->", "file Deleted :" + uriString);
												rescan(path);
											} else {
												Log.e("-->", "file not Deleted :" + uriString);
											}
										}

									}
									// Both selection lists are emptied even if some deletes
									// failed, so a file that could not be deleted is no longer
									// selected.
									Util.pos.clear();
									Util.dataSelect.clear();
									flag = true;

									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
										}
									}, 1000);

									break;
								case DialogInterface.BUTTON_NEGATIVE:
									// No button clicked
									break;
								}

							}
						};
						new AlertDialog.Builder(v.getContext()).setMessage("Delete this snaps?")
								.setPositiveButton("Yes", dialogClickListener)
								.setNegativeButton("No", dialogClickListener).show();

					}
				});

				// Group titles are numbered from zero, in the order of
				// DupliSearchingClass.duplicate.
				holder.tvTitle.setText("GRoupe" + i);
				holder.tvTitle.setTextColor(Color.BLACK);
				sl.addView(convertview);

			}
			// Total Image
			// offset now equals the number of paths consumed from dupic, i.e. every photo in every
			// group.
			totalimage.setText("Duplicate Photos: " + offset);

			// Selected Image

			selectedno = offset - DupliSearchingClass.duplicate.size();
			// The starting selection is every photo except one per group, matching the adapter,
			// which leaves position 0 unticked. Groups of 3 and 2 give 5 - 2 = 3.
			selectedimage.setText("Selected Photos: " + selectedno);

		} else

		{
			// Reached when DupliSearchingClass holds no group list.
			Toast.makeText(mContext, "sr", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * FileImageListAdapter calls this after it changes selectedno, so the header shows the new
	 * count.
	 */
	public void showSelectedCount(int no) {
		selectedimage.setText("Selected Photos: " + no);
	}

	/**
	 * Shows path as the path text and loads imagePath as a file URI into the preview image.
	 */
	public void showImageInfo(final String path, final String imagePath) {

		View infoView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.image_info, null);
		TextView pathText;
		ImageView previewImage, closeImage;
		pathText = (TextView) infoView.findViewById(R.id.textView1);
		previewImage = (ImageView) infoView.findViewById(R.id.imageView1);
		closeImage = (ImageView) infoView.findViewById(R.id.imageView2);

		pathText.setText("Path :" + path);

		// The preview is cached, subsampled by a power of two while decoding, and then scaled by
		// the post-processor to exactly 150 by 150 pixels regardless of aspect ratio. It is drawn
		// with 10-pixel rounded corners.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.color.ripple_material_light).cacheInMemory(true).resetViewBeforeLoading(true)
				.cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).displayer(new RoundedBitmapDisplayer(10))
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						return Bitmap.createScaledBitmap(bmp,  150, 150, false);
					}
				}).build();

		imageLoader.displayImage("file://" + imagePath, previewImage, options);

		imagePopup = new PopupWindow(infoView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		imagePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		imagePopup.setBackgroundDrawable(new BitmapDrawable());
		imagePopup.setContentView(infoView);

		// Closes the popup window when touch outside of it - when looses focus
		imagePopup.setOutsideTouchable(true);
		imagePopup.setFocusable(true);
		imagePopup.showAtLocation(infoView, Gravity.CENTER, 0, 0);

		// Closing the popup is one of the two points where the interstitial may appear, and only
		// if its load has finished.
		closeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imagePopup.dismiss();
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});

	}

	/**
	 * Asks the media scanner to rescan the path so the media index reflects a deleted file. No
	 * completion callback is passed, so this returns before the scan ends.
	 */
	public void rescan(String path) {

		String[] filesToAdd = { path };
		String[] mimeTypes = { "image/*" };
		MediaScannerConnection.scanFile(this, filesToAdd, mimeTypes, null);

	}

	/**
	 * True when num has no fractional part: 2.0 passes and 1.5 fails. Infinity equals its own
	 * floor, hence the explicit check; NaN fails the first test because NaN never equals itself.
	 */
	public static boolean isInteger(double num) {
		return (num == Math.floor(num)) && !Double.isInfinite(num);
	}

	public ArrayList<String> getAllShownImagesPath() {
		return FinelPath;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any further action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Deletes the selected files behind a non-cancellable progress dialog. onPreExecute and
	 * onPostExecute run on the main thread, and doInBackground runs on a worker.
	 */
	class DeleteSelectedTask extends AsyncTask<Void, Void, Boolean> {
		Cursor ecursor = null;
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {

			// No dialog is shown if the activity is already finishing. pd then stays null, which
			// onPostExecute checks.
			if (!isFinishing()) {
				pd = new ProgressDialog(Duplicate_list.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			}

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Missing files and failed deletes are skipped without notice, and the task always
			// reports true.
			for (int i = 0; i < Util.dataSelect.size(); i++) {

				String path = Util.dataSelect.get(i);

				final File fdelete = new File(path);
				if (fdelete.exists()) {
					if (fdelete.delete()) {

						rescan(path);
					}
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			// The selection is cleared on the main thread once the worker is done, before
			// returning to MainActivity.
			if (Util.dataSelect.size() != 0) {
				Util.dataSelect.clear();
			}

			Intent intent = new Intent(mContext, MainActivity.class);
			startActivity(intent);

		}

	}

	/**
	 * Views of one group row, filled in data(); a new holder is made for each group.
	 */
	class ViewHolder {
		LinearLayout llProjectList;
		TextView tvTitle;
		GridView gvImageList;
		ImageButton btnProjectDelte;
	}

	private class LongOperation extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			return "Executed";

		}

		@Override

		protected void onPostExecute(String result) {

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}

	// *******************Handle back button *********************************//
	@Override
	public void onBackPressed() {

		// Back does not return to the previous screen. It clears the task and starts MainActivity
		// as its new root, then shows the interstitial if it has loaded.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}

	}

}
