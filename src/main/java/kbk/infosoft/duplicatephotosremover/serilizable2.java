/*
 * Serializable image path with checked and archived flags; both start false, but the two-argument
 * constructor starts archived.
 */
package kbk.infosoft.duplicatephotosremover;

import java.io.Serializable;

public class serilizable2 implements Serializable {
	public String path;
	public boolean isChecked;
	public boolean isArchived;

	public serilizable2(String p){
		path=p;
		isChecked=false;
		isArchived=false;
	}

	public serilizable2(String p,boolean iA){
		path=p;
		isChecked=false;
		isArchived=true;
	}
}
