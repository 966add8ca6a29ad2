/*
 * Shows and hides one blocking spinner while files are scanned. The dialog is kept in a static
 * field shared by both methods, so a later show replaces the reference that dismissDialog will
 * dismiss.
 */
package com.valrira.mp3player.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.valrira.mp3player.R;

public class DialogScanFile extends Activity {
    private static ProgressDialog dialog;

    public static void show(Activity act) {
        dialog = new ProgressDialog(act);
        dialog.setMessage(act.getResources().getString(R.string.setting_scanning));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();
        // Once shown, only dismissDialog removes it, because the back key cannot cancel it.
        dialog.setCancelable(false);
    }

    public static void dismissDialog(final Activity act) {
        // Once the activity is destroyed only the reference is dropped.
        if (!act.isDestroyed())
            if (dialog != null) {
                dialog.dismiss();
            }
        dialog = null;
    }
}
