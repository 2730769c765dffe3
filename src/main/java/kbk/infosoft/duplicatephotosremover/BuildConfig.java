package kbk.infosoft.duplicatephotosremover;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
