/*
 * Dialog click handler that deletes the saved results file and then restarts the search in the
 * activity, whichever button was pressed.
 */
package kbk.infosoft.duplicatephotosremover;

import android.content.DialogInterface;

class DLclick implements DialogInterface.OnClickListener {

	final MainActivity mainActivity;

	DLclick(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			this.mainActivity.deleteFile("SERIALIZED_RES_FILE_NAME_USER");
			this.mainActivity.startSearch();
	}
}
