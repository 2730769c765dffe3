/*
 * Runs once a duplicate search finishes and changes views, so it must run on the UI thread. It
 * hides the progress widgets and shows the result image. If the activity is not resumed, it posts
 * a completion notification. It then sets the status text and buttons according to whether any
 * duplicate groups were found.
 */
package kbk.infosoft.duplicatephotosremover;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.view.View;

class Donerunneble implements Runnable {

	final DupliSearchingClass dupsearch;

	Donerunneble(DupliSearchingClass dupliSearchingClass) {
		this.dupsearch = dupliSearchingClass;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		this.dupsearch.loadgif.setVisibility(View.GONE);
		this.dupsearch.loadgif2.setVisibility(View.GONE);
		this.dupsearch.percentBar.setVisibility(View.GONE);

		// Util.imageset is set before each showResultImage call: 0 here, 2 when nothing was found.
		Util.imageset = 0;
		this.dupsearch.showResultImage();

		this.dupsearch.bepatinttext.setVisibility(View.GONE);
		this.dupsearch.pb.setVisibility(View.GONE);
		this.dupsearch.statuspertxt.setVisibility(View.GONE);

		// The notification is posted only while the activity is not resumed; tapping it brings
		// back the existing activity instead of stacking a new one.
		if (!this.dupsearch.resumed) {

			try {

				// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 1.
				PendingIntent contentIntent = PendingIntent
						.getActivity(
								this.dupsearch,
								1,
								new Intent(this.dupsearch,
										DupliSearchingClass.class)
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_SINGLE_TOP),
								PendingIntent.FLAG_CANCEL_CURRENT);

				// DEFAULT_ALL: sound, vibration and lights.
				Notification build = new Notification.Builder(this.dupsearch)
						.setContentTitle(this.dupsearch.getText(R.string.app_name))
						.setContentText("Search Complete !").setDefaults(Notification.DEFAULT_ALL)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentIntent(contentIntent).build();

				// Removed from the shade once tapped.
				build.flags |= Notification.FLAG_AUTO_CANCEL;
				// Clears any notification under ID 3 before posting this one under ID 1.
				this.dupsearch.notificationManager.cancel(3);
				this.dupsearch.notificationManager.notify(1, build);

			}
			catch (Exception e) {

			}

		}

		// An empty groups list means no duplicates, so the result image is redrawn with imageset
		// 2.
		if (this.dupsearch.groups.size() <= 0) {
			Util.imageset = 2;
			this.dupsearch.showResultImage();
			this.dupsearch.statustxt.setText(this.dupsearch.getText(R.string.notfind));
			// setTextAlignment exists only from API 17.
			if (Build.VERSION.SDK_INT > 16) {
				this.dupsearch.statustxt
						.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			}

			this.dupsearch.findViewById(R.id.SearchingCancelBtn)
					.setVisibility(View.GONE);

		} else {

			this.dupsearch.statustxt.setText("Successfull !");
			// The results button appears only when at least one group exists.
			this.dupsearch.findViewById(R.id.showResBtn).setVisibility(View.VISIBLE);
			this.dupsearch.findViewById(R.id.SearchingCancelBtn)
					.setVisibility(View.GONE);
		}

	}
}
