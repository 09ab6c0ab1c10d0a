/*
 * Callback that receives the Toast whose window could not be added because of a bad token.
 */
package app.ui.toast.window;

import android.widget.Toast;

import androidx.annotation.NonNull;

public interface ToastWindowListener {

    void onBadToken(@NonNull Toast toast);
}
