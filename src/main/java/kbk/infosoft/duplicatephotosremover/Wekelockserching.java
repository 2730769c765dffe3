package kbk.infosoft.duplicatephotosremover;

class Wekelockserching implements Runnable{//runs the duplicate search in the background, then releases the wake lock
	final DupliSearchingClass dupsearch;
	Wekelockserching(DupliSearchingClass dup){
		dupsearch=dup;
	}
	@Override
	public void run(){
		dupsearch.searchDuplicates();
		// The lock is released only if searchDuplicates() returns normally; an exception thrown
		// by it skips the release.
		dupsearch.wl.release();
	}
}
