/*
 * Keeps at most one static wake lock, which brightens the screen and wakes the device when
 * acquired and is held with no timeout until releaseWakeLock.
 */
package app.core;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class WakeLockHelper {
	private static PowerManager.WakeLock wakeLock = null;
	
	public static void acquireWakeLock(final Context context)
    {	  
	  Logger2.logError("PushWakeLock", "Acquiring cpu wake lock");
		
      // Once a lock exists, later calls do nothing, so acquires don't stack; the log line above
      // still runs each time.
      if (wakeLock != null)
                return;

      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

      wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
	  	 PowerManager.ACQUIRE_CAUSES_WAKEUP |
		 PowerManager.ON_AFTER_RELEASE,
	         "I'm your father");

      wakeLock.acquire();
    }
	
	public static synchronized void releaseWakeLock()
    {
		if(wakeLock != null)
		{
			try
			{
				if(wakeLock.isHeld())
					wakeLock.release();
				// Clearing the reference lets the next acquire create a fresh lock.
				wakeLock = null;   
			}
			catch(Exception e)
			{	
			}
		}
		else
		{
			Log.e("info","wakelock reference is null");
		}
    }
}
