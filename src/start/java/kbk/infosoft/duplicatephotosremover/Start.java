/*
 * Runs as a JUnit test yet asserts nothing: it leaves a picture and a text dump of the home screen
 * for a person to check by eye.
 */
package kbk.infosoft.duplicatephotosremover;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the phone would, in Robolectric: MainActivity through its lifecycle, the main
 * looper run, the window written to target/home.png and the texts on screen printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Advancing the main looper four seconds runs the work the home screen posted with delays
		// up to then, before the window is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		View window = home.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size, and a width or height of 0 would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory, and the stream fails if no target folder
		// exists there.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/home.png");
		printTexts(window);
	}

	/**
	 * Walks the view tree depth first and prints every shown TextView, which also covers buttons
	 * and other subclasses.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
