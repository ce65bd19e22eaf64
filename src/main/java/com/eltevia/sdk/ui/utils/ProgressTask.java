/*
 * An AsyncTask that animates a ProgressBar in a loop until it is told to stop. doInBackground
 * wakes every 100 ms, publishes the current value and then advances it by progressStep.
 * onEndProgress clears the running flag and publishes maxProgress so the bar ends full.
 * onProgressUpdate applies each value through UIHandler.
 */
package com.eltevia.sdk.ui.utils;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.eltevia.sdk.ui.UIHandler;

public class ProgressTask extends AsyncTask<Integer, Integer, String>{

	private final ProgressBar progressBar;

	private int progress = 0;
	
	public final int maxProgress;
	public final int progressStep;

	private boolean running = true;

	public ProgressTask(ProgressBar progressBar, int maxProgress) {
		// The default step is 5.
		this(progressBar, maxProgress, 5);
	}

	public ProgressTask(ProgressBar progressBar, int maxProgress, int progressStep) {
		super();
		this.maxProgress = maxProgress;
		this.progressStep = progressStep;
		this.progressBar = progressBar;
	}

	public void onEndProgress() {
		// The loop ends after its current sleep, once it next checks the flag.
		this.running = false;
		this.progress = maxProgress;
		publishProgress(progress);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(Integer... params) {

		// An interrupt is caught and the loop goes on, so only the running flag stops it.
		while (this.running) {
			try {
				Thread.sleep(100);
				publishProgress(progress);
				// Wraps back to progressStep, not 0, once maxProgress is reached. With max 100 and
				// step 5 the sequence is 0, 5, …, 100, 5, 10. With step 30 it is 0, 30, 60, 90,
				// 120, 30, so a published value can pass maxProgress.
				progress = progress >= maxProgress ? progressStep : progress + progressStep;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return "Task Completed.";
	}

	@Override
	protected void onPostExecute(String result) {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		// A null bar makes every update a no-op.
		if (progressBar == null) {
			return;
		}

		final int value = values[0];
		UIHandler.postUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(value);
			}
		});
	}

}
