/*
 * Drives the home screen under Robolectric: the storage gauge, the launch animation, notification
 * clearing, the folder pick through dir2, and the question asked before a new search when a result
 * is stored. pickFolder is shared with other suites to reach a search intent the way the user
 * does.
 */
package kbk.infosoft.duplicatephotosremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeShowsStorageUsedRotatesAndClearsNotifications() {
		NotificationManager notifications = SearchTest.notifications();
		// A notification with id 3 is posted before home starts, so the last check shows that home
		// cancels it.
		notifications.notify(3, new Notification());
		// 1000 blocks with 253 available leave 747 used, which is 74.7 percent and shows on screen
		// truncated as 74.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 0, 253);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		assertEquals("74%", ((TextView) home.findViewById(R.id.intpr)).getText().toString());
		assertEquals(74, ((CustomProgressBar) home.findViewById(R.id.progressBar2)).getProgress());
		assertNotNull(home.findViewById(R.id.imageView1).getAnimation());
		assertEquals(0, shadowOf(notifications).size());
	}

	/** Picks the folder as the user does: the button, the picker's result, then the search. */
	static Intent pickFolder(MainActivity home) {
		home.findViewById(R.id.selectFolderBtn).performClick();
		Intent toPicker = shadowOf(home).getNextStartedActivity();
		// The picker is built from the intent home started, and its result is handed back as if it
		// had finished.
		Activity picker = Robolectric.buildActivity(dir2.class, toPicker).setup().get();
		shadowOf(home).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Gives the search intent home starts next, or null when home asks first instead.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void pickingAFolderSearchesTheExternalStorageRoot() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent search = pickFolder(home);
		assertEquals(DupliSearchingClass.class.getName(), search.getComponent().getClassName());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
				search.getStringExtra("SEARCH_DIR_FOR_INTENT"));
	}

	@Test
	public void afterAFoundSearchANewPickAsksAndYesDeletesTheResultAndSearches() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		Photos.write(root, "a.png", Color.RED);
		Photos.write(root, "b.png", Color.RED);
		Photos.search(pickFolder(Robolectric.buildActivity(MainActivity.class).setup().get()));

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This second home opens with a stored result, and the select button's layout weight is
		// expected to be 1.
		assertEquals(1f, ((LinearLayout.LayoutParams) home.findViewById(R.id.selectFolderBtn).getLayoutParams()).weight, 0);
		assertEquals(null, pickFolder(home));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the positive button posted before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// Yes removes the stored result file before the search starts.
		assertFalse(home.getFileStreamPath("SERIALIZED_RES_FILE_NAME_USER").exists());
		assertEquals(DupliSearchingClass.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
