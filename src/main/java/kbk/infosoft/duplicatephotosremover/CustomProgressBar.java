/*
 * Forces the platform's horizontal style as the default so the bar fills sideways instead of
 * spinning, while layout attributes pass through unchanged.
 */
package kbk.infosoft.duplicatephotosremover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Determinate horizontal progress bar, 0 to 100, used on the home and search screens.
 */
public class CustomProgressBar extends ProgressBar {

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
