/*
 * Shows a dialog with one text field and confirm and cancel buttons, and hands the entered text to
 * a registered OnDialogClickListener. The layout is inflated in the constructor, so getCustomView
 * works before the dialog is shown. setUiBeforShow then looks up the field and wires both buttons.
 */
package com.fensara.fangdinghui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.fensara.fangdinghui.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class InputTextDialog extends BaseDialog<InputTextDialog> {

    private View customView;
    private EditText etName;

    public InputTextDialog(Context context) {
        super(context);

        customView = LayoutInflater.from(context).inflate(R.layout.dialog_input_text, null);
    }

    @Override
    public View onCreateView() {
        // The dialog width is set to 85% of the screen width before the view is handed back.
        widthScale(0.85f);
        return customView;
    }

    @Override
    public void setUiBeforShow() {


        etName = customView.findViewById(R.id.etName);
        customView.findViewById(R.id.tvQueRen).setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                // With a listener set, an empty field shows a toast and returns early, so the
                // dialog stays open. Text made only of spaces has nonzero length and passes this
                // check. Without a listener, confirm just dismisses.
                if (TextUtils.isEmpty(etName.getText().toString())){
                    ToastUtils.showShort("请输入新的昵称！");
                    return;
                }
                onDialogClickListener.onClick(etName.getText().toString());
            }
            dismiss();
        });
        customView.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
    }

    public View getCustomView() {
        return customView;
    }

    private OnDialogClickListener onDialogClickListener;
    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener1){
        this.onDialogClickListener = onDialogClickListener1;
    }


    public interface OnDialogClickListener{
        void onClick(String mname);
    }
}
