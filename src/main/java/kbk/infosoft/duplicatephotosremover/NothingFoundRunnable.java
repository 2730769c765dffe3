/*
 * Stores the given search screen and makes one showNothingFound call on it per run, so whoever
 * posts it picks the thread.
 */
package kbk.infosoft.duplicatephotosremover;

//Runnable that calls the search screen's showNothingFound
	class NothingFoundRunnable implements Runnable {

		final DupliSearchingClass dupsearch;

		/**
		 * Runs the search screen's showNothingFound on whatever thread executes this.
		 */
		NothingFoundRunnable (DupliSearchingClass searchTask) {
			this.dupsearch = searchTask;
		}

		@Override
		public void run() {
			dupsearch.showNothingFound();
		}
	}
