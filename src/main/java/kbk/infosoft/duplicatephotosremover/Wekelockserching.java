package kbk.infosoft.duplicatephotosremover;

class Wekelockserching implements Runnable{//runs the duplicate search in the background, then releases the wake lock
	final DupliSearchingClass dupsearch;
	Wekelockserching(DupliSearchingClass dup){
		dupsearch=dup;
	}
	@Override
	public void run(){
		dupsearch.s1();
		// The lock is released only if s1() returns normally; an exception thrown by s1() skips
		// the release.
		dupsearch.wl.release();
	}
}
