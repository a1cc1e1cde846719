package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for dmax's SpotsDialog (spots-dialog, not served): a progress dialog showing a message
 * and a spinner until the caller dismisses it.
 */
public class SpotsDialog extends AlertDialog {

    public SpotsDialog(Context context, String message, int theme) {
        super(context, theme);
        setMessage(message);
        setView(new ProgressBar(context));
    }
}
