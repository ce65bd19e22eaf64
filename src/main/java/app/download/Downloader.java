/*
 * Queues a download with the system DownloadManager. A Request names the source URI and an
 * optional destination, and enqueue sends it using AppConfig's context.
 */
package app.download;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import app.controller.AppConfig;

/**
 * Downloads a file through the system DownloadManager.
 */
public class Downloader {

    private final String packageName;

    public Downloader(ContentResolver resolver, String packageName) {
        this.packageName = packageName;
    }

    public long enqueue(Request request) {
        DownloadManager dm = (DownloadManager) AppConfig.getInstance().getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request req = new DownloadManager.Request(request.uri);
        if (request.destination != null) {
            // The destination is parsed as a URI string, such as a file: URI. Without one,
            // DownloadManager picks its default location.
            req.setDestinationUri(Uri.parse(request.destination));
        }
        // The notification shows while downloading and stays after completion.
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Returns the download id that DownloadManager assigns, used to query or cancel the
        // download.
        return dm.enqueue(req);
    }

    public static class Request {
        final Uri uri;
        /**
         * Optional; null keeps DownloadManager's default destination.
         */
        String destination;

        public Request(Uri uri) {
            this.uri = uri;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }
    }
}
