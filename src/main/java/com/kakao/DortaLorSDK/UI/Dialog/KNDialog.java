/*
 * Builds and shows a dialog from one base layout whose list, custom-view and button sections are
 * filled or hidden depending on what was set. Builder collects items, a custom view, button
 * options and a cancel listener through chained setters that each return the builder. show() then
 * creates the dialog, sizes its window from the display metrics and wires each visible section.
 * List rows are drawn by CharSequenceAdapter, and ButtonOption carries a label with its callback.
 * The button getters return values only after show() has found the buttons.
 */
package com.kakao.DortaLorSDK.UI.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.R;

public class KNDialog {

    /**
     * Holds only configuration until show(); each show() call builds a new Dialog from the current
     * fields, so one builder can produce several dialogs.
     */
    public static class Builder {
        private Activity activity;
        private Button buttonNegative;
        private Button buttonPositive;
        private DialogInterface.OnCancelListener cancelListener;
        private View customView;
        /**
         * Left package-private because the anonymous row-click listener in show() reads it when a
         * row is tapped, not when show() runs.
         */
        DialogInterface.OnClickListener itemClickListener;
        private CharSequence[] items;
        ButtonOption negativeOption;
        ButtonOption positiveOption;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener itemClickListener) {
            this.items = items;
            this.itemClickListener = itemClickListener;
            return this;
        }

        /**
         * Sections are decided in a fixed order: list, then custom view, then buttons. Each is
         * either filled or set to GONE, so an empty builder yields a dialog with only the base
         * frame. The dialog is returned even when it is not shown.
         */
        public Dialog show() {
            final Dialog dialog = new Dialog(this.activity);
            // FEATURE_NO_TITLE has to be requested before setContentView, because
            // a window feature cannot be requested once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.kn_dialog_base);
            dialog.setOnCancelListener(this.cancelListener);
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lParam = dialog.getWindow().getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int margin30 = (int) this.activity.getResources().getDimension(R.dimen.layout_navi_margin_30);
            int margin230 = (int) this.activity.getResources().getDimension(R.dimen.layout_navi_margin_230);
            lParam.gravity = Gravity.CENTER;
            // Shorter screen side minus the margin, but never narrower than the minimum width
            lParam.width = width < height ? width - margin30 : height - margin30;
            // Example: on a 1080x1920 screen with margin30 resolving to 60 px, the shorter side
            // gives 1020; if margin230 resolved to 690 px, 1020 is kept, while a 700 px short side
            // would give 640 and be raised to 690.
            lParam.width = lParam.width < margin230 ? margin230 : lParam.width;
            dialog.getWindow().setAttributes(lParam);
            // The content layout starts out holding the scroll view from the base layout; it is
            // either switched over to a list or hidden below.
            LinearLayout content = (LinearLayout) dialog.findViewById(R.id.dialog_navi_ll_content);
            ((ScrollView) dialog.findViewById(R.id.dialog_navi_sv)).setFocusable(false);
            // A non-null but empty array still takes this branch and shows an empty list.
            if (this.items != null) {
                ListView listView = new ListView(this.activity);
                listView.setAdapter(new CharSequenceAdapter(this.activity, this.items));
                listView.setDivider(ContextCompat.getDrawable(this.activity, R.drawable.kn_dialog_base_divider));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // The dialog is dismissed before the callback, so the listener sees an already
                    // dismissed dialog; which is the row position in items.
                    public void onItemClick(AdapterView<?> adapterView, View view, int which, long l) {
                        dialog.dismiss();
                        if (itemClickListener != null) {
                            itemClickListener.onClick(dialog, which);
                        }
                    }
                });
                // The scroll view is removed so the ListView does its own scrolling rather than
                // sitting inside another scrolling container.
                content.removeView(dialog.findViewById(R.id.dialog_navi_sv));
                content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // A height of 0 with weight 1 lets the list take the vertical space left over by
                // the sibling sections instead of pushing the buttons off screen.
                content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
            } else {
                content.setVisibility(View.GONE);
            }
            FrameLayout customContainer = (FrameLayout) dialog.findViewById(R.id.dialog_navi_fl_custom);
            // Applied to the root of the dialog's view tree, so every view inflated from the base
            // layout gets the same treatment.
            KNGlobalDef.setTypeFont(customContainer.getRootView(), dialog.getContext());
            if (this.customView != null) {
                // Done before addView, while the custom view may still have no parent, in which
                // case its root is the view itself.
                KNGlobalDef.setTypeFont(this.customView.getRootView(), dialog.getContext());
                customContainer.addView(this.customView);
            } else {
                dialog.findViewById(R.id.dialog_navi_fl_custom_panel).setVisibility(View.GONE);
            }
            // The whole button bar is hidden only when both options are missing; with one option,
            // only the other button is hidden.
            if (this.negativeOption == null && this.positiveOption == null) {
                dialog.findViewById(R.id.dialog_navi_ll_btns_layout).setVisibility(View.GONE);
            } else {
                this.buttonNegative = (Button) dialog.findViewById(R.id.dialog_navi_btn_negative);
                this.buttonPositive = (Button) dialog.findViewById(R.id.dialog_navi_btn_positive);
                if (this.negativeOption == null) {
                    buttonNegative.setVisibility(View.GONE);
                } else {
                    buttonNegative.setText(this.negativeOption.text);
                    buttonNegative.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (negativeOption.listener != null) {
                                // Both buttons pass 0 as which, so a listener shared by both
                                // cannot tell them apart from that argument.
                                negativeOption.listener.onClick(dialog, 0);
                            }
                        }
                    });
                }
                if (this.positiveOption == null) {
                    buttonPositive.setVisibility(View.GONE);
                } else {
                    buttonPositive.setText(this.positiveOption.text);
                    buttonPositive.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (positiveOption.listener != null) {
                                positiveOption.listener.onClick(dialog, 0);
                            }
                        }
                    });
                }
            }
            // A finishing activity skips show(), and the caller gets back a dialog that was never
            // displayed.
            if (!(this.activity == null || this.activity.isFinishing())) {
                dialog.show();
            }
            return dialog;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveOption = new ButtonOption(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeOption = new ButtonOption(text, listener);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.cancelListener = onCancelListener;
            return this;
        }

        public Builder setView(View v) {
            this.customView = v;
            return this;
        }

        /**
         * Null until show() has run with at least one button option set.
         */
        public Button getButtonPositive() {
            return this.buttonPositive;
        }

        public Button getButtonNegative() {
            return this.buttonNegative;
        }
    }

    /**
     * Immutable label and listener pair; the listener may be null, in which case a tap only
     * dismisses the dialog.
     */
    static class ButtonOption {
        final DialogInterface.OnClickListener listener;
        final String text;

        public ButtonOption(String text, DialogInterface.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    /**
     * Resource id 0 is passed because getView inflates its own row layout and never uses the
     * ArrayAdapter default view.
     */
    static class CharSequenceAdapter extends ArrayAdapter<CharSequence> {
        public CharSequenceAdapter(Context context, CharSequence[] items) {
            super(context, 0, items);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Font setup runs only on fresh inflation; recycled rows already had it applied
                // when they were first created.
                view = LayoutInflater.from(getContext()).inflate(R.layout.kn_dialog_list_simple_text, parent, false);
                KNGlobalDef.setTypeFont(view.getRootView(), view.getContext());
            }
            ((TextView) view).setText(getItem(position));
            return view;
        }
    }
}
