/*
 * Carries one status update from the search to the search screen and applies it when run, reading
 * and writing the screen's pb, statustxt, statuspertxt, wv and searchthred fields directly.
 * Everything is fixed in the constructor, so each instance is one snapshot. Because it touches
 * views, it has to run on the main thread.
 */
package kbk.infosoft.duplicatephotosremover;

//Child runnable to run the code an a specified section of screen depending on the action value, view section code
	class StatusRunnable implements Runnable {

		/**
		 * Posts one UI update for the search screen. The action picks which widgets change.
		 */
		final DupliSearchingClass searchTask;

		final int stage;
		int value;
		byte action, step;
		String extraText;

		StatusRunnable (DupliSearchingClass searchTask, int value, byte action, byte step, String extraText, int stage) {
			this.searchTask = searchTask;
			this.stage = stage;
			this.value = value;
			this.action = action;
			this.step = step;
			this.extraText = extraText;

		}

		@Override
		public void run() {
			// Action 0 sets progress bar visibility (value is a View visibility constant). Action
			// 1 sets the maximum and stage text. Action 2 sets progress.
			switch (action) {
				case 0:
					searchTask.pb.setVisibility(value);
					break;
				case 1:
					searchTask.pb.setMax(value);

					// An unknown stage leaves the label as just the step counter.
					String stageText = "";
					switch (stage) {
						case 1:
							// Stage 1 puts extraText after a space, so extraText "DCIM" gives the
							// stage-1 text followed by " DCIM".
							stageText = searchTask.getText(R.string.Searching_stage_1) + " " + extraText;
							break;
						case 2:
							stageText = (String) searchTask.getText(R.string.Searching_stage_4);

							// Stage 2 also swaps the web view's animation to the stage-2 GIF in
							// the app's assets.
							searchTask.wv.loadUrl("file:///android_asset/working_Placeholder_stage2.gif");

							break;
						case 3:
							stageText = (String) searchTask.getText(R.string.Searching_stage_3);
							break;
					}

					// Set the stage of the search and the step count to the textview for it
					searchTask.statustxt.setText(String.format("%s (%d/%d)", stageText, step, 2));

					break;
				case 2:
					// Progress is written only while the search thread exists and is not
					// interrupted, so a cancelled search leaves the bar as it was.
					if (searchTask.searchthred != null && !searchTask.searchthred.isInterrupted()) {
						searchTask.pb.setProgress(value);
						if (searchTask.searchthred != null && !searchTask.searchthred.isInterrupted()) {
							// The percentage is value over the maximum as a double, times 100, cut
							// to an int, so 30 of 120 gives 25%.
							searchTask.statuspertxt.setText(String.format("%d%%", (int) ((value / (searchTask.pb.getMax() * 1.0)) * 100)));
						}
					}
					break;
			}
		}
	}
