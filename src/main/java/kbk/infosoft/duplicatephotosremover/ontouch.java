/*
 * Returning true consumes every touch, so the view it is set on swallows all touch input.
 */
package kbk.infosoft.duplicatephotosremover;

import android.view.MotionEvent;
import android.view.View;

class ontouch implements View.OnTouchListener{
	final DupliSearchingClass searcher;
	ontouch(DupliSearchingClass dp){
		searcher=dp;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
