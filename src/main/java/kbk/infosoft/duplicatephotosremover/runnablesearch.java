package kbk.infosoft.duplicatephotosremover;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.view.View;

/**
 * Touches views, so it must run on the UI thread. Modes 0 and 1 fall through to the progress
 * update of mode 2; mode 3 ends the progress.
 */
class runnablesearch implements Runnable{
	final DupliSearchingClass dupsearch;
	final int stage;int progress=0; byte mode=0,count=0;
	runnablesearch(DupliSearchingClass dup,int p, byte m, byte c, int st){
		dupsearch=dup;
		stage=st;progress=p; mode=m;
		count=c;
	}

	@Override
	@SuppressLint("NewApi")
	public void run(){
		switch(mode){
		case 0:
		case 1:
			// In modes 0 and 1 progress is the new max, and the stage starts at 0. With max 0 the
			// status below is NaN, which casts to 0.
			dupsearch.pb.setMax(progress);
			progress=0;
			String txt="";
			switch(stage){
			case 2:
				txt=(String) dupsearch.getText(R.string.Searching_stage_4);
				dupsearch.loadgif.setVisibility(View.GONE);
				dupsearch.loadgif2.setVisibility(View.VISIBLE);
				dupsearch.percentBar.setVisibility(View.VISIBLE);
				dupsearch.loadStage2Gif();
				break;
			case 3:
				txt=(String) dupsearch.getText(R.string.Searching_stage_3);
				break;
			case 4:
				txt=(String) dupsearch.getText(R.string.Searching_stage_4);
				break;
			}
			// The stage count is always shown out of 2, as in "(1/2)".
			txt=String.format("%s (%d/%d)",txt,count,2);
			dupsearch.statustxt.setText(txt);
			// no break: falls through to the progress update
		case 2:
			if(dupsearch.searchthred!=null&&!dupsearch.searchthred.isInterrupted()){
				int maxProg=dupsearch.pb.getMax();
				// For example, progress 30 with max 120 gives 25.
				int status=(int) ((progress/(maxProg*1.0))*100);
				dupsearch.percentBar.setProgress(status);
				if(dupsearch.searchthred!=null&&!dupsearch.searchthred.isInterrupted()){
					dupsearch.statuspertxt.setText(String.format("%d%%", status));
					// The notification is rebuilt only when the percentage is a multiple of 3,
					// which limits how often notify is called. Build errors are ignored.
					if(status%3==0){
						dupsearch.buildr.setProgress(maxProg, progress, false);
						dupsearch.buildr.setContentText(dupsearch.getText(R.string.actititel)+String.format("%d%%",status));
						try{
							Notification note=dupsearch.buildr.build();
							if(dupsearch.searchthred!=null&&!dupsearch.searchthred.isInterrupted())
								dupsearch.notificationManager.notify(3, note);
						}catch(Exception e){
						}
					}
				}
			}
			break;
		case 3:
			dupsearch.pb.setIndeterminate(true);
			dupsearch.statuspertxt.setVisibility(View.VISIBLE);
			dupsearch.notificationManager.cancel(3);
			break;
		}
	}
}
