/*
 * Builds and shows a loading dialog from the dialog_progress layout with an optional message. The
 * dialog is kept in one static field so dismissDialog can close it from anywhere, and each create
 * call replaces that reference.
 */
package cn.garreren.materialdesign.View;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.garreren.materialdesign.R;

/**
 * 加载对话框创建
 */
public class LoadingDialog {

    private static Dialog loadingDialog;

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_progress,
                null);// 得到加载view
        TextView message = (TextView) v.findViewById(R.id.message);

        // A null or empty message hides the text view instead of showing a blank line.
        if (TextUtils.isEmpty(msg)) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(msg);
        }

        loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setContentView(v);// 设置布局
        loadingDialog.show();

        return loadingDialog;
    }

    /**
     * Closes only the most recently created dialog and needs at least one earlier
     * createLoadingDialog call, since the field starts unset.
     */
    public static void dismissDialog() {
        loadingDialog.dismiss();
    }
}
