/*
 * Plain holder for one image's URI, list position, pixel size and ID.
 */
package kbk.infosoft.duplicatephotosremover;

import android.net.Uri;

public class AlbumImageSelect {

	public Uri imgUri;
	public int imgPos=-1;
	public int height;
	public int width;
	public Integer imgId;

}
