/*
 * AsyncTask base that reports its outcome to an optional OnStatusListener held weakly. Subclasses
 * supply the background work and may set exception. On completion, onPostExecute passes the result
 * to onReceived, or the exception to onFailed, and both cancel callbacks choose between
 * onCancelled and onFailed the same way. If no listener was given or it has been collected, no
 * callback is made.
 */
package com.eltevia.sdk.manager.core;

import android.os.AsyncTask;
import android.util.Log;

import com.eltevia.sdk.utils.log.Logger;

import java.lang.ref.WeakReference;

public abstract class BaseTask<T> extends AsyncTask<String, String, T> {
	
	protected Exception exception = null;
	protected WeakReference<OnStatusListener<T>> listenerRef = null;

	public BaseTask(OnStatusListener<T> listener) {
		
		if (null != listener) {
			listenerRef = new WeakReference<OnStatusListener<T>>(listener);
		}
		exception = null;
	}

	@Override
	protected void onCancelled() {
		
		Logger.d(" >>");
		if (null == listenerRef) {
			return;
		}
		
		OnStatusListener<T>listener = listenerRef.get();
		if (null != listener) {
			
			// A set exception turns a cancellation into a failure report.
			if (null == exception) { 
				listener.onCancelled();
			} else {
				listener.onFailed(exception);
			}
		} 

		Logger.d(" <<");
	}

	@Override
	protected void onCancelled(T result) {

		Logger.d(" >>");
		if (null == listenerRef) {
			return;
		}
		
		OnStatusListener<T>listener = listenerRef.get();
		if (null != listener) {
			
			if (null == exception) { 
				listener.onCancelled();
			} else {
				listener.onFailed(exception);
			}
		} 

		Logger.d(" <<");
	}

	@Override
	protected void onPreExecute() {
		
		// nop.
	}

	@Override
	protected void onPostExecute(T result) {
		
		Logger.d(" >>");
		if (null == listenerRef) {
			return;
		}
		
		OnStatusListener<T>listener = listenerRef.get();
		if (Logger.isLoggable(Log.DEBUG)) {
			Logger.d(" ++ listener=" + listener);
		}
		if (null != listener) {
			
			if (null == exception) { 
				
				if (Logger.isLoggable(Log.DEBUG)) {
					Logger.d(" ++ result= " + result);
				}
				listener.onReceived(result);
				
			} else {
				listener.onFailed(exception);
			}
		} 

		Logger.d(" <<");
	}

	public boolean cancelTask(boolean mayInterruptIfRunning) {
		
		Logger.d(" ++ mayInterruptIfRunning=" + mayInterruptIfRunning);
		return cancel(mayInterruptIfRunning);
	}

	public boolean equalsTask(OnStatusListener<?> o) {
		
		return (listenerRef != null && listenerRef != o) && listenerRef.get() == o;
	}

	public boolean isDone() {

		// A cancelled task counts as done even before it reaches FINISHED, so release and
		// isRunning treat it as gone.
		return ( (getStatus() == AsyncTask.Status.FINISHED) || isCancelled() );
	}
}
