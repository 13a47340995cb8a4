/*
 * Stand-in for the support library's AlertDialog: its Builder is the framework's, under the short
 * names that the code calls.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /** The message. */
        public void a(int messageId) {
            setMessage(messageId);
        }

        public void a(boolean cancelable) {
            setCancelable(cancelable);
        }

        /** The positive button. */
        public void a(int textId, DialogInterface.OnClickListener listener) {
            setPositiveButton(textId, listener);
        }

        /** The negative button. */
        public void a(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
        }

        public android.app.AlertDialog b() {
            return create();
        }
    }
}
