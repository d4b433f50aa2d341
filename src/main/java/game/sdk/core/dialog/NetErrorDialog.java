/*
 * Builds an AlertDialog with only a positive button and makes the fragment non-cancelable, so back
 * presses and outside taps do not dismiss it. The button passes its which value, BUTTON_POSITIVE
 * (-1), to actionListener; if no listener is set, the click does nothing beyond the dialog's own
 * handling.
 */
package game.sdk.core.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.evlaza.sdk.R;

import java.util.function.Consumer;

/**
 * Tells the player the network is lost; its settings button hands the button id to actionListener.
 */
public class NetErrorDialog extends DialogFragment {

    public Consumer<Integer> actionListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.net_error_message)
                .setPositiveButton(R.string.net_error_settings, (dialog, which) -> {
                    if (actionListener != null) {
                        actionListener.accept(which);
                    }
                })
                .create();
    }
}
