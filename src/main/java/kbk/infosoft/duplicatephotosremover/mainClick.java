/*
 * Dialog button handler that stops a running duplicate search: it interrupts the search thread and
 * drops the reference, hides the progress views and cancel button, shows a cancel status, sets
 * Util.imageset to 1, shows the result image and cancels all notifications.
 */
package kbk.infosoft.duplicatephotosremover;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

class mainClick implements DialogInterface.OnClickListener{
	final DupliSearchingClass dupsearch;
	mainClick(DupliSearchingClass d){
		dupsearch=d;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if(dupsearch.searchthred!=null){
			dupsearch.searchthred.interrupt();
			// Nulling searchthred makes the later progress updates, which check it, skip their
			// work; a second click then finds null and does nothing.
			dupsearch.searchthred=null;
			dupsearch.pb.setVisibility(View.GONE);
			dupsearch.statuspertxt.setVisibility(View.GONE);
			dupsearch.bepatinttext.setVisibility(View.GONE);
			dupsearch.statustxt.setText("serach cancel");
			dupsearch.statustxt.setGravity(Gravity.CENTER_HORIZONTAL);

			dupsearch.findViewById(R.id.SearchingCancelBtn).setVisibility(View.GONE);
			Util.imageset = 1;
			dupsearch.showResultImage();
			dupsearch.notificationManager.cancelAll();
		}
	}
}
