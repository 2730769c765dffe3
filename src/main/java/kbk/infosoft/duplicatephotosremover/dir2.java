/*
 * Folder picker that offers no choice. On creation it shows the external storage root path in the
 * text view, returns that text as the MANUAL_DIR_SEL_RES_KEY extra with RESULT_OK, and finishes at
 * once.
 */
package kbk.infosoft.duplicatephotosremover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

public class dir2 extends Activity{
	File file;
	String path;
	int state;
	TextView onlysetpath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dir_ac);
		onlysetpath=(TextView)findViewById(R.id.textView1);
		try{
			state=1;
			file=Environment.getExternalStorageDirectory();
			path=(file.getAbsolutePath());
		}
		catch(Exception e){
			state=0;
			file=Environment.getExternalStorageDirectory();
			path=(file.getAbsolutePath());
		}
		if (state==1){
			onlysetpath.setText(path+"");

		}
		else{
			onlysetpath.setText(path+"");

		}

		Intent resObj = new Intent().putExtra("MANUAL_DIR_SEL_RES_KEY", onlysetpath.getText());
		// setResult has to come before finish() so that the caller's onActivityResult receives the
		// path.
		setResult(Activity.RESULT_OK, resObj);
		finish();
	}
}
