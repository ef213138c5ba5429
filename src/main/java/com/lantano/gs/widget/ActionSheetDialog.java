/*
 * A titleless dialog whose window, once content is set through setActionContentView, sits at the
 * bottom of the screen, spans its width and takes its content's height.
 */
package com.lantano.gs.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从屏幕底部弹出、占满宽度的对话框
 */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context) {
        super(context);
        // A window feature must be requested before any content is added, which is why this runs
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setActionContentView(View view, ViewGroup.LayoutParams params) {
        setContentView(view, params);
        // Gravity and size are applied after setContentView; content set through plain
        // setContentView leaves the dialog at its default position and size.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
