package app.web;

import android.net.Uri;

import app.core.Manifest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The ports the push library's servers use (the "server" and "log-server" URLs of the manifest's push
 * section), which the local web server must leave free.
 */
public class PushManager {

    public static List<Integer> getReservedPorts() {
        List<Integer> ports = new ArrayList<Integer>();
        JSONObject manifest = Manifest.getInstance().json == null ? null : Manifest.getInstance().json.optJSONObject("manifest");
        JSONObject push = manifest == null ? null : manifest.optJSONObject("push");
        if (push == null) return ports;
        for (Iterator<String> it = push.keys(); it.hasNext(); ) {
            JSONObject section = push.optJSONObject(it.next());
            if (section == null) continue;
            for (String key : new String[] { "server", "log-server" }) {
                int port = Uri.parse(section.optString(key)).getPort();
                if (port > 0) ports.add(port);
            }
        }
        return ports;
    }
}
