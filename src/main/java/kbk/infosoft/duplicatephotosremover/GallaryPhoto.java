/*
 * Holds one gallery photo's bucket id and name, image id, count and Uri.
 */
package kbk.infosoft.duplicatephotosremover;

import android.net.Uri;

public class GallaryPhoto {
	public String bucketId;
	public String bucketName;
	public int imgId;
	public int count;
	public Uri imgUri;
}
