package kbk.infosoft.duplicatephotosremover;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeShowsInternalStorageUsedAsWholePercent() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 0, 253);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("74%", ((TextView) home.findViewById(R.id.intpr)).getText().toString());
	}
}
