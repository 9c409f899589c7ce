/*
 * Sends WebView downloads to MainActivity.downloadFile; below API 30 the storage write permission
 * is asked for first.
 */
package app.web;

import android.os.Build;
import android.webkit.DownloadListener;

import app.camera.ActivityAction;

import eu.renravo.beevisit.MainActivity;

/** Gestionnaire de téléchargement.
 *
 * param p_hostActivity est l'activity
 */
public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(MainActivity p_hostActivity) {
        this.activity = p_hostActivity;
    }

    @Override
    public final void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype, long contentLength) {
        MainActivity activity = this.activity;
        // From API 30 the download starts at once. Below it, the download starts only through the
        // granted callback, which runs at once if the permission is already held. A refusal runs
        // the ActivityAction naming MainActivity's onPermsNotGranted.
        if (Build.VERSION.SDK_INT >= 30) {
            activity.downloadFile(url);
        } else {
            activity.requestPermissionsCompat(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new DownloadAction(2, activity, url), new ActivityAction(0, activity, MainActivity.class, "onPermsNotGranted", "onPermsNotGranted()V", 0, 5));
        }
    }
}
