/*
 * Exercises the results screen on one group of four identical green copies: thumbnails and tick
 * counts, the preview popup, deleting one row or all, and navigation home. Each test starts from
 * openResults, which runs a full search and opens Duplicate_list from the intent that "Show
 * result" starts.
 */
package kbk.infosoft.duplicatephotosremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	File[] copies = new File[4];
	File kept;
	Duplicate_list list;

	/** Four copies of one picture, searched, and the results opened from "Show result". */
	@Before
	public void openResults() throws Exception {
		// Util.dataSelect is static and outlives a test, so it is emptied first, or ticks from
		// earlier tests would carry over.
		Util.dataSelect.clear();
		File root = Environment.getExternalStorageDirectory();
		for (int i = 0; i < copies.length; i++) {
			copies[i] = Photos.write(root, "copy" + i + ".png", Color.GREEN);
		}
		DupliSearchingClass search = Photos.search(Photos.searchOf(root)).get();
		// The first path of the group is the one left unticked, so it is the copy every delete is
		// expected to spare.
		kept = new File(DupliSearchingClass.dupic.get(0));
		search.findViewById(R.id.showResBtn).performClick();
		list = Robolectric.buildActivity(Duplicate_list.class, shadowOf(search).getNextStartedActivity()).setup().get();
		// Idling lets the list finish what it posted while loading, before the grid is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	CheckBox tick(int i) {
		return (CheckBox) grid().getChildAt(i).findViewById(R.id.cCB);
	}

	GridView grid() {
		// Each group is a child of sll, and the first child's gvImageList holds that group's
		// thumbnails.
		return (GridView) ((ViewGroup) list.findViewById(R.id.sll)).getChildAt(0).findViewById(R.id.gvImageList);
	}

	String text(int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	void assertOnlyTheKeptCopyIsLeftAndTheRestAreRescanned() {
		for (File copy : copies) {
			// A copy exists exactly when it is the kept one, and it was handed to the media
			// scanner exactly when it is not.
			assertEquals(copy.equals(kept), copy.exists());
			assertEquals(!copy.equals(kept), ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
		}
	}

	@Test
	public void groupsShowTheirThumbnailsWithAllButTheFirstTicked() {
		assertEquals(1, ((ViewGroup) list.findViewById(R.id.sll)).getChildCount());
		assertEquals("GRoupe0", ((TextView) list.findViewById(R.id.tvMyProjectTitle)).getText().toString());
		// Four are in the group with three ticked, every copy but the first.
		assertEquals("Duplicate Photos: 4", text(R.id.textView2));
		assertEquals("Selected Photos: 3", text(R.id.textView3));
		assertEquals(4, grid().getChildCount());
		assertFalse(tick(0).isChecked());
		assertTrue(tick(3).isChecked());
		tick(3).performClick();
		assertEquals("Selected Photos: 2", text(R.id.textView3));
		tick(0).performClick();
		assertEquals("Selected Photos: 3", text(R.id.textView3));
	}

	@Test
	public void reopenedWithNoSearchInTheProcessShowsNoGroups() {
		// With the static result cleared, as in a process that never searched, the screen must
		// open with no rows.
		DupliSearchingClass.duplicate = null;
		Duplicate_list reopened = Robolectric.buildActivity(Duplicate_list.class).setup().get();
		assertEquals(0, ((ViewGroup) reopened.findViewById(R.id.sll)).getChildCount());
	}

	@Test
	public void aRecycledThumbnailLeavesTheTickOfThePictureItShowedBefore() {
		FileImageListAdapter adapter = (FileImageListAdapter) grid().getAdapter();
		View thumbnail = adapter.getView(1, null, grid());
		// Rebinding the view made for position 1 to position 0 must leave the count at 3 and keep
		// picture 1's path out of Util.save.
		adapter.getView(0, thumbnail, grid());
		assertEquals("Selected Photos: 3", text(R.id.textView3));
		assertFalse(Util.save.contains(DupliSearchingClass.dupic.get(1)));
	}

	@Test
	public void tappingAThumbnailPreviewsItAndTheCloseImageDismissesIt() {
		grid().getChildAt(1).findViewById(R.id.ivVideoThumb).performClick();
		assertTrue(list.imagePopup.isShowing());
		assertEquals("Path :" + DupliSearchingClass.dupic.get(1),
				((TextView) list.imagePopup.getContentView().findViewById(R.id.textView1)).getText().toString());
		list.imagePopup.getContentView().findViewById(R.id.imageView2).performClick();
		assertFalse(list.imagePopup.isShowing());
	}

	@Test
	public void deleteAllRemovesTheTickedFilesRescansThemAndGoesHome() throws Exception {
		list.findViewById(R.id.imageView2).performClick();
		Intent home = null;
		// The delete does not finish within one idle, so this polls up to 500 times at 10 ms,
		// about five seconds, idling each time until the home intent appears.
		for (int i = 0; i < 500 && home == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			home = shadowOf(list).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertOnlyTheKeptCopyIsLeftAndTheRestAreRescanned();
	}

	@Test
	public void aRowsDeleteAsksAndYesDeletesEveryTickedCopy() {
		list.findViewById(R.id.btnDelete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this snaps?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertOnlyTheKeptCopyIsLeftAndTheRestAreRescanned();
		assertEquals("Delete successfully..", ShadowToast.getTextOfLatestToast());
		// Three toasts are shown in all, as many as the copies that were ticked.
		assertEquals(3, ShadowToast.shownToastCount());
		// Only the kept path stays in the static list.
		assertEquals(Arrays.asList(kept.getPath()), DupliSearchingClass.dupic);
	}

	@Test
	public void homeImageBackAndTheMenuWork() {
		list.findViewById(R.id.imageView1).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		list.onBackPressed();
		Intent back = shadowOf(list).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// Back starts home with CLEAR_TASK set.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// A PopupMenu is used only as a source of a real Menu for the options callbacks.
		Menu menu = new PopupMenu(list, list.findViewById(R.id.imageView1)).getMenu();
		assertTrue(list.onCreateOptionsMenu(menu));
		assertTrue(list.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}
}
