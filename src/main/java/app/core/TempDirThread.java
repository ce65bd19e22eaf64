/*
 * Deletes the mcore_temp_file folder under the app files directory. It runs in the background only
 * when started with start(); calling run() directly blocks the caller.
 */
package app.core;

import android.content.Context;

import app.controller.AppConfig;

import java.io.File;

public class TempDirThread extends Thread {

	Context mContext;

	public TempDirThread(Context context) {
		this.mContext = context;
	}

	@Override
	public void run()
	{
		String tempDirPath = String.valueOf(mContext.getFilesDir()) + File.separator + "mcore_temp_file" + File.separator;
		AppConfig.getInstance().deleteDirectory(mContext, tempDirPath);
	}
}
