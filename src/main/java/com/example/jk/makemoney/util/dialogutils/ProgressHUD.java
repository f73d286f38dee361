/*
 * Builds a loading dialog from code. newInstance strips the title and stacks a spinner and a
 * message TextView in a vertical LinearLayout. The layout sits on a rounded, mostly opaque black
 * background, and the window is made transparent so only that box shows. The private constructor
 * leaves newInstance as the only way in, so messageView is set before setMessage can run.
 * setMessage can later change or hide the text.
 */
package com.example.jk.makemoney.util.dialogutils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：圆形进度条加一行文字，布局用代码生成
 */
public class ProgressHUD extends Dialog {

    private TextView messageView;

    private ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD newInstance(Context context, String message, boolean cancelable,
                                          DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        // Must come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp scaled by density: at density 2, the 20 dp padding is 40 px.
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(200, 0, 0, 0));
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);

        dialog.messageView = new TextView(context);
        dialog.messageView.setTextColor(Color.WHITE);
        dialog.messageView.setTextSize(14);
        dialog.messageView.setPadding(0, (int) (10 * density), 0, 0);
        layout.addView(dialog.messageView);
        // Goes through setMessage, so an empty or null message hides the text from the start.
        dialog.setMessage(message);

        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        // Outside touches never dismiss it; cancelable only decides whether Back cancels it and
        // calls cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * 更新提示文字，为空时只显示进度条
     */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
