/*
 * Wraps the dialogs the older screens show: plain error and confirm dialogs go straight to
 * BeeDialog, while the checkbox and text-entry dialogs are built here. Answers travel back to the
 * caller as a Message with what 0 on its Handler: a boolean[] for the checkbox dialog and the
 * entered String for the two text dialogs. TextToHandler connects AlertDialogWithEditText's
 * listener to that Handler and acts only in its positive callback, so Cancel, neutral and dismiss
 * send nothing and the caller gets no message at all.
 */
package com.galdenix.bee.mobilepos.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.dialog.AlertDialogWithEditText;
import com.galdenix.bee.mobilepos.dialog.listener.OnDialogBackListener;

/**
 * Dialogs of the older screens. Answers that the caller needs come back as a Message to its
 * Handler.
 */
public class DialogsHandler {

    public static void showErrorDialog(String msg, Context context) {
        BeeDialog.showErrorDialog(msg, context);
    }

    /**
     * OK runs the listener; Cancel only closes the dialog.
     */
    public static void showCustomDialog(String title, String msg, Context context,
                                        DialogInterface.OnClickListener onOk) {
        BeeDialog.showDialogMsg(title, msg, context, "OK", onOk, "Cancel", null);
    }

    /**
     * Shows layoutRes with its checkboxes. OK sends handler a boolean[] whose index 0 is true and
     * index i+1 tells whether checkBoxIds[i] is checked; Cancel sends nothing.
     */
    public static void showDialogCheckbox(String title, String msg, Activity activity, int layoutRes,
                                          final int[] checkBoxIds, final Handler handler) {
        // Inflated with a null parent, so root layout params from layoutRes are not resolved
        // against a parent; view is final so the OK listener can look the checkboxes up in it when
        // clicked.
        final View view = activity.getLayoutInflater().inflate(layoutRes, null);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setView(view)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // One slot more than there are ids: with three ids the array has length 4,
                        // slot 0 is always true and slots 1 to 3 follow the ids in order.
                        boolean[] result = new boolean[checkBoxIds.length + 1];
                        result[0] = true;
                        for (int i = 0; i < checkBoxIds.length; i++) {
                            // An id that is not in the inflated layout gives null and counts as
                            // unchecked.
                            CheckBox cb = (CheckBox) view.findViewById(checkBoxIds[i]);
                            result[i + 1] = cb != null && cb.isChecked();
                        }
                        // Queued with what 0 and the array as obj; the handler receives it on its
                        // own looper after this click returns, not during it.
                        handler.sendMessage(handler.obtainMessage(0, result));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * OK sends handler the entered text as msg.obj.
     */
    public static void showDialogWithEditText(String title, Activity activity, Handler handler, String text) {
        // A new TextToHandler per dialog, so each dialog reports only to the handler passed here.
        new AlertDialogWithEditText(activity, title, null, text, new TextToHandler(handler), "Cancel").show();
    }

    /**
     * Like showDialogWithEditText, for a discount expression; "%" and "+" buttons append to it.
     * A blank text means no discount.
     */
    public static void showDialogDiskonWithEditText(String title, Activity activity, Handler handler, String discExp) {
        // A null expression becomes an empty field instead of being passed on.
        AlertDialogWithEditText dialog = new AlertDialogWithEditText(activity, title, null,
                discExp == null ? "" : discExp, new TextToHandler(handler), "Cancel");
        // The button row is added to the field's own parent, so that parent must be a LinearLayout
        // or the cast further down fails.
        final EditText etInput = dialog.getEtInput();
        LinearLayout llButtons = new LinearLayout(activity);
        llButtons.setOrientation(LinearLayout.HORIZONTAL);
        // mark is final for each pass, so each button's listener keeps its own symbol; pressing %
        // then + after "10" gives "10%+".
        for (final String mark : new String[]{"%", "+"}) {
            Button btn = new Button(activity);
            btn.setText(mark);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // append adds the mark at the end of the text, not at the cursor.
                    etInput.append(mark);
                }
            });
            llButtons.addView(btn);
        }
        ((LinearLayout) etInput.getParent()).addView(llButtons);
        // Shown last, once the button row sits under the field.
        dialog.show();
    }

    private static class TextToHandler implements OnDialogBackListener {
        private final Handler handler;

        TextToHandler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onDialogPositiveClick(Activity activity, AlertDialog.Builder adb) {
            // Casts the builder back to AlertDialogWithEditText, which both callers here pass. The
            // text is read at click time, so it includes any % or + appended by the buttons.
            String text = ((AlertDialogWithEditText) adb).getEtInput().getText().toString();
            // An empty field still sends a message, with "" as obj.
            handler.sendMessage(handler.obtainMessage(0, text));
        }

        /**
         * Negative, neutral and cancel send nothing, so the caller must treat no message as no
         * answer.
         */
        @Override
        public void onDialogNegativeClick(Activity activity, AlertDialog.Builder adb) {
        }

        @Override
        public void onDialogNeutralClick(Activity activity, AlertDialog.Builder adb) {
        }

        @Override
        public void onDialogCancel(Activity activity, AlertDialog.Builder adb) {
        }
    }
}
