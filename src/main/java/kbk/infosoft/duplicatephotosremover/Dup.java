/*
 * Both fields start unset, null and 0, until the search fills them, and only the count can be read
 * back.
 */
package kbk.infosoft.duplicatephotosremover;

/**
 * One duplicate group found by the search: a path from it and how many photos it holds.
 */
public class Dup {
	private String name;
	private int count;

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
