/*
 * Converts dp and sp to pixels, and looks up a package name in a list of App objects, reporting
 * the outcome as a code kept in a static field.
 */
package kbk.infosoft.duplicatephotosremover;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public class Utils {

	public static float dp2px(Resources resources, float dp) {
		final float scale = resources.getDisplayMetrics().density;
		// The added 0.5 makes a later int cast round to nearest: 3 dp at density 1.5 gives 5.0,
		// which casts to 5.
		return dp * scale + 0.5f;
	}

	public static float sp2px(Resources resources, float sp) {
		final float scale = resources.getDisplayMetrics().scaledDensity;
		return sp * scale;
	}

	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi/160 equals the density factor, so 480 dpi gives 3.
		return dp * (metrics.densityDpi / 160f);
	}
	public static boolean isBoosted = false;
	private static int duplicateFlag=0;
	private static int lastIndex=0;
	/**
	 * Returns 2 at the first case-insensitive match and stops; otherwise it returns 1, including
	 * for an empty list. The code lives in a static field, so all callers share it.
	 */
	public static int duplicateCheck(ArrayList<App> applist,String pkgName){
		if(applist.size()==0){
			duplicateFlag=1;
		}
		for(int i=0;i<applist.size();i++){
			if(applist.get(i).getPackageName().equalsIgnoreCase(pkgName)){
				duplicateFlag=2;
				break;
			}else{
				duplicateFlag=1;
				lastIndex=i;
			}
		}
		return duplicateFlag;
	}
}
