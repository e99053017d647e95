/*
 * Dialog fragment with save and cancel buttons. Save decodes a bundled image resource into a
 * bitmap, inserts it into the device media store, shows a success or failure toast based on the
 * returned URI, and closes the dialog.
 */
package com.welvavik.huazan.view;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvavik.huazan.R;

/**
 * 支付成功页长按二维码弹出：把二维码图片保存到相册。
 */
public class SaveDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, to take effect; a theme
        // of 0 keeps the default.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_save, container, false);
        view.findViewById(R.id.tvSaveDialogSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pay_sus_code);
                // insertImage returns the new item's URI string, or null on failure, and the null
                // check picks the toast message. "pay_sus_code" is the stored title.
                String uri = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "pay_sus_code", null);
                CustomerToast.showToast(getActivity(), uri == null ? "保存失败" : "已保存到相册");
                // The dialog closes whether or not the save worked.
                dismiss();
            }
        });
        view.findViewById(R.id.tvSaveDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
