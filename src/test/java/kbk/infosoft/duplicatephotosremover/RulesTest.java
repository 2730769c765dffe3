/*
 * Checks small rules directly: preference helpers, size conversions, package lookup, the
 * whole-number test, scaled decoding, file deletion with its scan broadcast, the comparison
 * tolerance, which files the walk takes, and how groups chain. Most of them write pictures to the
 * external storage root.
 */
package kbk.infosoft.duplicatephotosremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import model.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	Context app = RuntimeEnvironment.getApplication();
	File dir = Environment.getExternalStorageDirectory();

	@Test
	public void prefUtilsStoresReadsAndClearsByKeyAndByResourceId() {
		// A resource-id key is stored under the resource's string, which is how the read by string
		// finds it.
		PrefUtils.setBoolean(app, R.string.app_name, true);
		assertTrue(PrefUtils.getBoolean(app, app.getString(R.string.app_name), false));
		PrefUtils.setInt(app, "i", 7);
		assertEquals(7, PrefUtils.getInt(app, "i", 0));
		// 1L << 40 is past int range, so a store that truncated to int would fail here.
		PrefUtils.setLong(app, "l", 1L << 40);
		assertEquals(1L << 40, PrefUtils.getLong(app, "l", 0));
		PrefUtils.setString(app, "s", "v");
		assertEquals("v", PrefUtils.getString(app, "s", null));
		PrefUtils.clearPref(app, "s");
		assertEquals("d", PrefUtils.getString(app, "s", "d"));
	}

	@Test
	public void prefUtilsWithANullContextWritesNothingAndReadsTheDefault() {
		// With a null context nothing is written: the read gives its default 3, and the real
		// preferences still lack "n".
		PrefUtils.setInt(null, "n", 5);
		assertEquals(3, PrefUtils.getInt(null, "n", 3));
		assertEquals(0, PrefUtils.getInt(app, "n", 0));
	}

	@Test
	@Config(qualifiers = "w400dp-h600dp-xhdpi")
	public void sizeConversions() {
		assertEquals(Resources.getSystem().getDisplayMetrics().widthPixels, Util.getScreenWidth());
		assertEquals((int) (10 * Resources.getSystem().getDisplayMetrics().density), Util.dpToPx(10));
		// xhdpi means density 2, so 10 dp is 20; dp2px's expected 20.5 is that plus 0.5, while
		// sp2px and convertDpToPixel give plain 20.
		assertEquals(20.5f, Utils.dp2px(app.getResources(), 10), 0);
		assertEquals(20f, Utils.sp2px(app.getResources(), 10), 0);
		assertEquals(20f, Utils.convertDpToPixel(10, app), 0);
	}

	@Test
	public void duplicateCheckFindsAPackageIgnoringCase() {
		// 1 means not found and 2 means found, and an empty list gives 1; case is ignored, so
		// com.dup finds com.Dup.
		assertEquals(1, Utils.duplicateCheck(new ArrayList<App>(), "a"));
		ArrayList<App> apps = new ArrayList<App>(Arrays.asList(new App("x.y"), new App("com.Dup")));
		assertEquals(2, Utils.duplicateCheck(apps, "com.dup"));
		assertEquals(1, Utils.duplicateCheck(apps, "com.other"));
	}

	@Test
	public void isIntegerOnlyForFiniteWholeNumbers() {
		// 8/4.0 is 2.0, which is whole; 9/4.0 is 2.25, and NaN and infinity never count.
		assertTrue(Duplicate_list.isInteger(8 / 4.0));
		assertFalse(Duplicate_list.isInteger(9 / 4.0));
		assertFalse(Duplicate_list.isInteger(Double.NaN));
		assertFalse(Duplicate_list.isInteger(Double.POSITIVE_INFINITY));
	}

	@Test
	public void decodeScaledSubsamplesByTheLargerFactor() throws Exception {
		File picture = Photos.write(dir, "big.png", Color.GRAY, 1200);
		// A 1200 px picture asked for at 500 is halved to 600, which is still not under 500; asked
		// for at 1500, it is decoded at full size.
		assertEquals(600, serilizble.decodeScaled(picture.getPath(), 500).getWidth());
		assertEquals(1200, serilizble.decodeScaled(picture.getPath(), 1500).getWidth());
	}

	@Test
	public void deleteFileDeletesThenBroadcastsAScanAndTakesAMissingFileAsDeleted() throws Exception {
		File picture = Photos.write(dir, "gone.png", Color.GRAY);
		assertTrue(serilizble.deleteFile(picture.getPath(), app));
		assertFalse(picture.exists());
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(picture), scan.getData());
		// A second call on the missing file still returns true and sends no second scan broadcast.
		assertTrue(serilizble.deleteFile(picture.getPath(), app));
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void compareMatchesWithinTheToleranceAndOrdersByCentreRed() throws Exception {
		serilizble a = new serilizble(Photos.write(dir, "a.png", Color.rgb(100, 100, 100)).getPath());
		serilizble b = new serilizble(Photos.write(dir, "b.png", Color.rgb(105, 95, 105)).getPath());
		// 1 means a match, and here every colour differs from 100 by 5 at most.
		assertEquals(1, a.compare(b));
		b.colorGrid[2][1] = 94;
		// One cell 6 away from a's 100 is enough to break the match, giving 0.
		assertEquals(0, a.compare(b));
		b = new serilizble(Photos.write(dir, "c.png", Color.rgb(106, 100, 100)).getPath());
		assertEquals(-1, a.compare(b));
		// Against a picture with red 106, the two directions give -1 and 0, and compareTo gives
		// the same -1.
		assertEquals(0, b.compare(a));
		assertEquals(-1, a.compareTo(b));
		b.colorGrid[0][0] = 100;
		b.colorGrid[3][0] = 106;
		assertEquals(0, a.compare(b));
	}

	@Test
	public void theWalkTakesVisibleImagesInAnyCaseAndSubfoldersAfterFiles() throws Exception {
		File sub = new File(dir, "a_sub");
		File inSub = Photos.write(sub, "in.jpeg", Color.RED);
		Photos.write(sub, ".hidden.png", Color.RED);
		Photos.write(new File(dir, ".hiddendir"), "x.png", Color.RED);
		File upper = Photos.write(dir, "b.JPG", Color.RED);
		File gif = Photos.write(dir, "c.gif", Color.RED);
		Photos.write(dir, "notes.txt", Color.RED);
		File noDot = Photos.write(dir, "png", Color.RED);
		Photos.write(dir, "tiny.png", Color.RED, 4);
		DupliSearchingClass search = Photos.search(new Intent()).get();
		ArrayList<serilizble> found = new ArrayList<serilizble>();
		search.collectImages(dir, found);
		ArrayList<String> paths = new ArrayList<String>();
		for (serilizble image : found) {
			paths.add(image.filePath);
		}
		// Four files are taken: b.JPG, c.gif, the dotless png and a_sub/in.jpeg; the hidden file,
		// the hidden folder, notes.txt and the 4 px picture are not.
		assertEquals(4, paths.size());
		assertTrue(paths.containsAll(Arrays.asList(upper.getPath(), gif.getPath(), noDot.getPath())));
		// The subfolder's picture comes last although a_sub sorts before the files, since folders
		// are walked after files.
		assertEquals(inSub.getPath(), paths.get(3));
	}

	@Test
	public void aPictureMatchingTheSecondOfAGroupJoinsIt() throws Exception {
		Photos.write(dir, "a.png", Color.rgb(100, 100, 100));
		Photos.write(dir, "b.png", Color.rgb(104, 100, 100));
		Photos.write(dir, "c.png", Color.rgb(108, 100, 100));
		Photos.write(dir, "far.png", Color.rgb(200, 0, 0));
		Photos.search(Photos.searchOf(dir));
		assertEquals(1, DupliSearchingClass.duplicate.size());
		// a and c differ by 8 yet join one group of 3, because each is within 4 of b; far stays
		// out.
		assertEquals(3, DupliSearchingClass.duplicate.get(0).getCount());
	}

	@Test
	public void progressIsShownAsAPercentageOfTheMaximum() throws Exception {
		DupliSearchingClass search = Photos.search(new Intent()).get();
		// An unstarted thread is non-null and not interrupted, which the progress update requires
		// before it writes anything.
		search.searchthred = new Thread();
		search.pb.setMax(120);
		new runnablesearch(search, 30, (byte) 2, (byte) 1, 1).run();
		// 30 of a maximum of 120 is 25 percent, both on percentBar and in the text.
		assertEquals(25, search.percentBar.getProgress());
		assertEquals("25%", search.statuspertxt.getText().toString());
		new StatusRunnable(search, 8, (byte) 1, (byte) 1, "DCIM", 1).run();
		assertEquals(8, search.pb.getMax());
		assertEquals(search.getString(R.string.Searching_stage_1) + " DCIM (1/2)", search.statustxt.getText().toString());
	}
}
