/*
 * Builds a title-less dialog from the input_remark_dialog layout, with one text field and one
 * positive button, through the nested Builder. The caller sets the button text and listener, then
 * calls create. After the tap it reads the trimmed input back through the same Builder, because
 * the Builder keeps the field it looked up in the dialog.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.taltanix.daijia.driver.jzhuayudaijia.R;

/**
 * 输入拒单原因的对话框
 */
public class InputRemarkDialog extends Dialog {

    private InputRemarkDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private EditText editText;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must be called before create, which copies the text onto the button and wires the click
         * to this listener.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 输入的原因，create之后可取
         */
        public String getEditStr() {
            // Reads the field that create stored, so it works only after create. Surrounding
            // whitespace is trimmed, so input of spaces only gives an empty string.
            return editText.getText().toString().trim();
        }

        public InputRemarkDialog create() {
            final InputRemarkDialog dialog = new InputRemarkDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.input_remark_dialog);
            editText = (EditText) dialog.findViewById(R.id.remark_edit);
            Button positive = (Button) dialog.findViewById(R.id.remark_positive);
            positive.setText(positiveText);
            // The tap only forwards to the listener with the dialog and BUTTON_POSITIVE; nothing
            // here dismisses the dialog, so the listener has to close it.
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return dialog;
        }
    }
}
