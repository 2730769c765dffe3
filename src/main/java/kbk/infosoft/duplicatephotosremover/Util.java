/*
 * Process-wide static holder for state shared between screens (bitmaps, string lists, frame
 * layouts, positions and progress values), plus two display helpers. Nothing here resets the
 * lists, so their contents belong to the callers.
 */
package kbk.infosoft.duplicatephotosremover;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class Util {

	public static int position,imageset,Imag,selectedPos;
	public static ArrayList<Bitmap> listbitmap = new ArrayList<>();
	public static ArrayList<String> save = new ArrayList<>();
	public static ArrayList<String> pos = new ArrayList<>();
	public static ArrayList<String> dataSelect = new ArrayList<>();
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static String mediaUrl = "";
	public static ArrayList<FrameLayout> flDrawLayout = new ArrayList<>();
	public static int borderProgress = 0,roundProgress = 0;
	public static int getScreenWidth() {
		// Uses the system display metrics rather than an activity's, giving the full display width
		// in pixels.
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static int dpToPx(int dp) {
		// The cast truncates: 10 dp at density 2.75 gives 27 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}
	public static String selectedText = "";

}
