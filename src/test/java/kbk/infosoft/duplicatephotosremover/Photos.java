/*
 * Helpers for the suites: solid-colour PNGs that the search will find alike, the intent that names
 * a folder, and a search screen run until its thread ends and its UI work has run.
 */
package kbk.infosoft.duplicatephotosremover;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures the tests write, and a search run to its end. */
class Photos {

	static File write(File dir, String name, int color, int size) throws Exception {
		dir.mkdirs();
		// One colour on a square of the given size, written lossless, so two calls with the same
		// colour and size make pixel-identical files.
		Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static File write(File dir, String name, int color) throws Exception {
		return write(dir, name, color, 100);
	}

	/** Starts the search screen on the intent and runs the search to its end. */
	static ActivityController<DupliSearchingClass> search(Intent intent) throws Exception {
		ActivityController<DupliSearchingClass> search = Robolectric.buildActivity(DupliSearchingClass.class, intent).setup();
		finish(search.get());
		return search;
	}

	static void finish(DupliSearchingClass search) throws Exception {
		// Joining waits for the search thread, and only then does idling run the UI updates it
		// posted; without the idle they would still be queued.
		search.searchthred.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent searchOf(File dir) {
		return new Intent().putExtra("SEARCH_DIR_FOR_INTENT", dir.getAbsolutePath());
	}
}
