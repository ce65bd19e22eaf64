package com.cysanix.smarttouch.sem.tools.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): runs the workers one at a time off the main thread (the USIM takes one
 * script at a time); isWorking tells whether one is running.
 */
public class WorkerPoolExecutor {

	private static WorkerPoolExecutor instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final AtomicInteger running = new AtomicInteger();

	public static synchronized WorkerPoolExecutor getInstance() {
		if (instance == null) instance = new WorkerPoolExecutor();
		return instance;
	}

	public void execute(final Runnable worker) {
		running.incrementAndGet();
		executor.execute(new Runnable() {
			public void run() {
				try {
					worker.run();
				} finally {
					running.decrementAndGet();
				}
			}
		});
	}

	public boolean isWorking() {
		return running.get() > 0;
	}
}
