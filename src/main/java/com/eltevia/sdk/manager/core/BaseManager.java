/*
 * Starts BaseTask instances on the thread pool executor and tracks them through weak references,
 * so it can later cancel them or query their state by listener. runTask records the task before
 * executing it. release(listener) cancels matching unfinished tasks and keeps only those still
 * running, release(boolean) cancels all and clears the list, and isRunning reports whether any
 * unfinished task matches a listener. Access to the list is guarded by the instance lock.
 */
package com.eltevia.sdk.manager.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.eltevia.sdk.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseManager {
	
	protected Context context = null;
	protected List<WeakReference<BaseTask<?>>> tasks = null;

	public BaseManager(Context context) {
		this.context = context;
		tasks = new ArrayList<>();
	}

	@SuppressLint("NewApi")
	protected void runTask(BaseTask<?> task, String... params) {
		
		synchronized (this) {
			// A weak reference lets a finished task be garbage collected without the manager
			// keeping it alive.
			WeakReference<BaseTask<?>> taskRef = new WeakReference<BaseTask<?>>(task);
			tasks.add(taskRef);
		}
		
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}


	/**
	 * 전달 받은 리스너에 해당하는 작업을 중지하고 내부 참조 리스트에서 제거 한다.
	 */
	public synchronized void release(OnStatusListener<?> listener) {
		
		if (null == listener)
			return;
		
		// Building a new list drops collected and finished entries, so the list is pruned on each
		// call.
		List<WeakReference<BaseTask<?>>> refList = new ArrayList<>();
		for (WeakReference<BaseTask<?>> taskRef : tasks) {
			
			BaseTask<?> task = taskRef.get();
			if (null != task) {
				
				if (task.equalsTask(listener) && !task.isDone())
					task.cancelTask(true);
				
				if (!task.isDone())
					refList.add(new WeakReference<BaseTask<?>>(task));
			}
		}
		
		tasks = refList;
	}

	/**
	 * 현재 내부 참조 리스트내의 태스크들을 종료하고 리스트를 비운다.
	 */
	public synchronized void release(boolean mayInterruptIfRunning) {
		
		for (WeakReference<BaseTask<?>> taskRef : tasks) {
			
			BaseTask<?> task = taskRef.get();
			if (null != task) {
				
				Logger.e(" ++ running task cancel. task=" + task);
				task.cancelTask(mayInterruptIfRunning);
			}
		}
		tasks = new ArrayList<>();
	}

	/**
	 * 전달 받은 리스너에 해당하는 태스크가 구동중인지 상태를 알려준다.
	 */
	public synchronized boolean isRunning(OnStatusListener<?> listener) {
		
		if (null == listener) { 
			return false;
		}
		
		for (WeakReference<BaseTask<?>> taskRef : tasks) {
			
			BaseTask<?> task = taskRef.get();
			if (null != task) {
				
				if (task.equalsTask(listener) && !task.isDone()) {
					return true;
				}
			}
		}
		return false;
	}
}
