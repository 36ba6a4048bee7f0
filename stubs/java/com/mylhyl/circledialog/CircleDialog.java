// Stand-in for the CircleDialog library (com.mylhyl.circledialog): a plain dialog built in code with a
// title, a text and up to two buttons (negative left, positive right).
package com.mylhyl.circledialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CircleDialog {

    private CircleDialog() {
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String text;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;
        private boolean cancelable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** false keeps back and outside touches from closing the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Dialog show() {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = activity.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * density);

            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            if (title != null) {
                TextView titleView = new TextView(activity);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            if (text != null) {
                TextView textView = new TextView(activity);
                textView.setText(text);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0, pad, 0, pad);
                root.addView(textView);
            }
            LinearLayout buttons = new LinearLayout(activity);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            addButton(dialog, buttons, negativeText, negativeListener);
            addButton(dialog, buttons, positiveText, positiveListener);
            root.addView(buttons);

            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
            return dialog;
        }

        /** A tap closes the dialog and then calls the listener with the button. */
        private void addButton(Dialog dialog, LinearLayout row, String label, View.OnClickListener listener) {
            if (label == null) {
                return;
            }
            Button button = new Button(activity);
            button.setText(label);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
