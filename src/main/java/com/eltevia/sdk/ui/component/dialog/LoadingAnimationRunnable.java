package com.eltevia.sdk.ui.component.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public class LoadingAnimationRunnable implements Runnable {
	private AnimationDrawable animation;

	/**
	 * Instantiates a new loading animation runnable.
	 *
	 * @param drawable the drawable
	 */
	public LoadingAnimationRunnable(Drawable drawable) {
		if (drawable instanceof AnimationDrawable) {
			this.animation = (AnimationDrawable) drawable;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		if (this.animation != null) {
			this.animation.start();
		}
	}

	/**
	 * Stop.
	 */
	public void stop() {
		if (this.animation != null) {
			this.animation.stop();
		}
	}
}
