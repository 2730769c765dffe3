package kbk.infosoft.duplicatephotosremover;

//Runnable that calls the search screen's s2 step
	class ES implements Runnable {

		final DupliSearchingClass dupsearch;

		/**
		 * Runs the search screen's s2 step on whatever thread executes this.
		 */
		ES (DupliSearchingClass searchTask) {
			this.dupsearch = searchTask;
		}

		@Override
		public void run() {
			dupsearch.s2();
		}
	}
