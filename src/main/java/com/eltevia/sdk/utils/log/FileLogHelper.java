/*
 * Log entries from any thread go onto a queue that one background thread, started in the
 * constructor, drains by passing each entry to writeLog. writeLogOnThread is the producer, and
 * release interrupts the consumer to end its loop. The constructor also installs a process-wide
 * uncaught-exception handler that queues the throwable as an ERROR entry, waits two seconds, then
 * ends the process.
 */
package com.eltevia.sdk.utils.log;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.eltevia.sdk.utils.IOUtils;

import java.text.SimpleDateFormat;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class FileLogHelper {

	static {
		new SimpleDateFormat("yyyy-MM-dd");
		new SimpleDateFormat("HH:mm:ss.SSS");
	}
	
	private Context context;
	private WriteHandler writeHandler;
	
	public FileLogHelper(Context context) {
		this.context = context;
		
		IOUtils.getExternalFilesDir(context, IOUtils.DirectoryType.DOCUMENTS).getAbsolutePath();
		this.context.getPackageName();
		
		writeHandler = new WriteHandler(this);

		// Replaces the default handler for every thread in the process; creating another
		// FileLogHelper replaces it again.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				try {
					writeHandler.appendLog(new FileLogVO(Log.ERROR, "uncaughtException", "########## ERROR", throwable));
					
					// Gives the consumer thread up to two seconds to take the entry before the
					// process ends.
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Process.killProcess(Process.myPid());
				// Runs only if killProcess returns.
				System.exit(10);				
			}
		});
	}
	
	public void release() {
		if (writeHandler != null) {
			writeHandler.release();
		}
	}
	
	public void writeLog(int logLevel, String tag, String msg, Throwable tr) {
		// entries taken from the queue are discarded
	}
	
	public void writeLogOnThread(int logLevel, String tag, String msg, Throwable tr) {
		if (writeHandler != null) {
			writeHandler.appendLog(new FileLogVO(logLevel, tag, msg, tr));
		}
	}
	
	private class FileLogVO {
		private int level;
		private String tag;
		private String text;
		private Throwable throwable;
		
		public FileLogVO(int level, String tag, String text, Throwable throwable) {
			this.level = level;
			this.tag = tag;
			this.text = text;
			this.throwable = throwable;
		}
		
		public int getLevel() {
			return level;
		}
		
		public String getTag() {
			return tag;
		}
		
		public String getText() {
			return text;
		}
		
		public Throwable getThrowable() {
			return throwable;
		}
	}
	
	private class WriteHandler {
		private FileLogHelper logHelper;
		/**
		 * Created without a capacity, so put effectively never blocks.
		 */
		private BlockingQueue<FileLogVO> queue = new LinkedBlockingQueue<FileLogVO>();	
		private Thread thread;
		
		public WriteHandler(FileLogHelper logHelper) {
			this.logHelper = logHelper;
			
			thread = new Thread(new Runnable() {				
				@Override
				public void run() {
					try {
						// take blocks while the queue is empty; an interrupt makes it throw, which
						// leaves the loop.
						while(true) {
							FileLogVO vo = queue.take();					
							if (logHelper != null) {
								logHelper.writeLog(vo.getLevel(), vo.getTag(), vo.getText(), vo.getThrowable());
							}						
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
		
		public void appendLog(FileLogVO vo) {
			try {
				queue.put(vo);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		public void release() {
			if (thread != null) {
				thread.interrupt();
				// Clearing the reference makes a second release call do nothing.
				thread = null;
			}
		}
	}
}
