/*
 * Keeps one package name fixed at construction and hands it back unchanged; nothing else is
 * stored.
 */
package kbk.infosoft.duplicatephotosremover;

/**
 * An installed app, known by its package name.
 */
public class App {
	private final String packageName;

	public App(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
}
