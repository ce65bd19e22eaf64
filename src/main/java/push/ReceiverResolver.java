/*
 * Finds the class names of broadcast receivers that match actions built from this app's package
 * name. The result has no duplicates and keeps the order in which names are first seen.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ReceiverResolver  {
    /**
     * The field is static, so every instance queries with the context passed to the most recent
     * constructor.
     */
    static Context appContext;
    public ReceiverResolver(Context context) {
        appContext = context;
    }

    public List<String> queryReceivers(String[] intentActions) {
        PackageManager pm = appContext.getPackageManager();
        List<String> receiverNameList = new ArrayList<>();
        for (String intentAction : intentActions) {
            // The action is the package name plus the suffix, so "com.example" and ".PUSH" give
            // "com.example.PUSH".
            List<ResolveInfo> queryBroadcastReceivers = pm.queryBroadcastReceivers(new
                    Intent(appContext.getPackageName() + intentAction),0);
            for (ResolveInfo receiverInfo: queryBroadcastReceivers) {
                ActivityInfo activityInfo = receiverInfo.activityInfo;
                // Entries without activityInfo are skipped, and the contains check drops names
                // already found for an earlier action.
                if(activityInfo != null&& !receiverNameList.contains(activityInfo.name)){
                    receiverNameList.add(activityInfo.name);
                }
            }
        }
        return receiverNameList;
    }
}
