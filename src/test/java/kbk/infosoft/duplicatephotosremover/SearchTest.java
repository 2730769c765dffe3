/*
 * Runs DupliSearchingClass on pictures written under DCIM and checks the ends a search can reach:
 * groups found, nothing found, cancelled, closed mid-search, finished out of sight, or no folder
 * at all. The static results on DupliSearchingClass and the files in app storage are read after
 * each run, and a few tests call runnablesearch and createCollage directly on a finished screen.
 */
package kbk.infosoft.duplicatephotosremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	File root = new File(Environment.getExternalStorageDirectory(), "DCIM");

	static String text(DupliSearchingClass search, int id) {
		return ((TextView) search.findViewById(id)).getText().toString();
	}

	static int shownImage(DupliSearchingClass search) {
		// Gives the resource id the status image's drawable was created from, so a test can tell
		// done, close and no_file_found apart.
		return shadowOf(((ImageView) search.findViewById(R.id.imageView3)).getDrawable()).getCreatedFromResId();
	}

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void searchGroupsMatchingPicturesStoresAndDrawsThemAndShowsTheResultButton() throws Exception {
		File a = Photos.write(root, "a.png", Color.RED);
		// b sits in a subfolder and still comes second in the group, after a at the top.
		File b = Photos.write(new File(root, "sub"), "b.jpg", Color.RED);
		Photos.write(root, "c.png", Color.BLUE);
		DupliSearchingClass search = Photos.search(Photos.searchOf(root)).get();
		assertEquals("Successfull !", text(search, R.id.statusTxt));
		assertEquals(View.VISIBLE, search.findViewById(R.id.showResBtn).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.SearchingCancelBtn).getVisibility());
		assertEquals(R.drawable.done, shownImage(search));
		assertEquals(1, DupliSearchingClass.duplicate.size());
		assertEquals(2, DupliSearchingClass.duplicate.get(0).getCount());
		assertEquals(a.getPath(), DupliSearchingClass.dupic.get(0));
		assertEquals(b.getPath(), DupliSearchingClass.dupic.get(1));
		// The first group's collage is 0du.png in app storage, next to the stored result file.
		assertTrue(search.getFileStreamPath("0du.png").exists());
		assertTrue(search.getFileStreamPath("SERIALIZED_RES_FILE_NAME_USER").exists());
	}

	@Test
	public void aSearchRemovesOldCollagesEndsWithNotFindWhenNothingMatchesAndBackGoesHome() throws Exception {
		Photos.write(root, "a.png", Color.RED);
		Photos.write(root, "b.png", Color.BLUE);
		// A leftover 7du.png in app storage must be deleted by a new search, even when that search
		// finds nothing.
		File oldCollage = RuntimeEnvironment.getApplication().getFileStreamPath("7du.png");
		oldCollage.getParentFile().mkdirs();
		assertTrue(oldCollage.createNewFile());
		DupliSearchingClass search = Photos.search(Photos.searchOf(root)).get();
		assertFalse(oldCollage.exists());
		assertEquals(search.getString(R.string.notfind), text(search, R.id.statusTxt));
		assertEquals(R.drawable.no_file_found, shownImage(search));
		assertEquals(View.GONE, search.findViewById(R.id.showResBtn).getVisibility());
		search.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSearchEndingOutOfSightNotifiesAndLeadsBack() throws Exception {
		Photos.write(root, "a.png", Color.RED);
		// Only create and start run, so the screen is never resumed and the finished search
		// notifies instead; the notice's content intent reopens the search screen.
		ActivityController<DupliSearchingClass> controller = Robolectric.buildActivity(DupliSearchingClass.class, Photos.searchOf(root)).create().start();
		Photos.finish(controller.get());
		Notification done = shadowOf(notifications()).getNotification(1);
		assertEquals("Search Complete !", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent back = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(DupliSearchingClass.class.getName(), back.getComponent().getClassName());
	}

	@Test
	public void destroyedBySystemMidSearchStopsAndPostsTheInterruptionNotice() throws Exception {
		Photos.write(root, "a.png", Color.RED);
		ActivityController<DupliSearchingClass> controller = Robolectric.buildActivity(DupliSearchingClass.class, Photos.searchOf(root)).setup();
		Thread thread = controller.get().searchthred;
		// Tearing the screen down mid-search must stop the thread within ten seconds and post
		// notification 2 with the interruption text.
		controller.pause().stop().destroy();
		thread.join(10000);
		assertFalse(thread.isAlive());
		Notification notice = shadowOf(notifications()).getNotification(2);
		assertEquals(controller.get().getText(R.string.intterpttext), notice.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void cancelAndBackWhileSearchingAskAndYesStopsTheSearch() throws Exception {
		for (int i = 0; i < 3; i++) {
			// Reds of 0, 40 and 80 on 400 px squares are far apart, so no group forms.
			Photos.write(root, i + ".png", Color.rgb(40 * i, 0, 0), 400);
		}
		// Only create runs, so back and cancel are pressed on a screen that was never started or
		// resumed, after the thread has already ended.
		DupliSearchingClass search = Robolectric.buildActivity(DupliSearchingClass.class, Photos.searchOf(root)).create().get();
		search.searchthred.join();
		search.onBackPressed();
		AlertDialog backAsk = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(search.getString(R.string.cancelcnfrm), shadowOf(backAsk).getMessage().toString());
		// Dismissing the back question changes nothing; the cancel button then asks again, and yes
		// is pressed.
		backAsk.dismiss();
		search.findViewById(R.id.SearchingCancelBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Yes clears searchthred and shows the cancel text and the close image.
		assertNull(search.searchthred);
		assertEquals("serach cancel", text(search, R.id.statusTxt));
		assertEquals(R.drawable.close, shownImage(search));
	}

	@Test
	public void openedWithNoFolderSaysNoDuplicateFind() throws Exception {
		// An intent with no folder extra ends at once, without a cancel button.
		DupliSearchingClass search = Photos.search(new Intent()).get();
		assertEquals("No duplicate find", text(search, R.id.statusTxt));
		assertEquals(View.GONE, search.findViewById(R.id.SearchingCancelBtn).getVisibility());
	}

	@Test
	public void aFolderThatCannotBeListedEndsWithNotFind() throws Exception {
		// A folder that does not exist can't be listed and is reported as nothing found.
		DupliSearchingClass search = Photos.search(Photos.searchOf(new File(root, "missing"))).get();
		assertEquals(search.getString(R.string.notfind), text(search, R.id.statusTxt));
	}

	@Test
	public void progressShowsOnTheBarTheTextAndTheNotification() throws Exception {
		DupliSearchingClass search = Photos.search(new Intent()).get();
		// The action-1 call sets 10 as the maximum, so progress 3 reads as 30 percent.
		new runnablesearch(search, 10, (byte) 1, (byte) 2, 3).run();
		new runnablesearch(search, 3, (byte) 2, (byte) 2, 3).run();
		assertEquals("30%", text(search, R.id.statusPercantageTxt));
		assertEquals(30, search.percentBar.getProgress());
		assertFalse(search.pb.isIndeterminate());
		// Progress also posts or updates notification 3.
		assertNotNull(shadowOf(notifications()).getNotification(3));
	}

	@Test
	public void aGroupKeepsOnlyThePicturesThatStillDecodeAndOneWithNoneIsLeftOut() throws Exception {
		DupliSearchingClass search = Photos.search(new Intent()).get();
		String good = Photos.write(root, "a.png", Color.RED).getPath();
		String gone = new File(root, "gone.png").getPath();
		// Two unreadable paths give no collage and add no group.
		assertNull(search.createCollage(new ArrayList<String>(Arrays.asList(gone, gone)), 0));
		// With one unreadable path, the group keeps only the good one: the count is 1 and the
		// static path list holds just that path.
		assertNotNull(search.createCollage(new ArrayList<String>(Arrays.asList(gone, good)), 1));
		assertEquals(1, DupliSearchingClass.duplicate.size());
		assertEquals(1, DupliSearchingClass.duplicate.get(0).getCount());
		assertEquals(Arrays.asList(good), DupliSearchingClass.dupic);
	}
}
