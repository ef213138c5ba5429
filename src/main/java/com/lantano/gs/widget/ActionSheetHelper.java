/*
 * Builds an ActionSheetDialog with the menu animation, a given content view filling the sheet, and
 * dismissal on outside touches.
 */
package com.lantano.gs.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lantano.gs.R;

public class ActionSheetHelper {
    /**
     * The dialog is returned unshown; callers call show() themselves.
     */
    public static ActionSheetDialog createActionDialog(Context context, View view) {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(context);
        sheetDialog.getWindow().setWindowAnimations(R.style.MenuDialogAnimation);
        sheetDialog.setActionContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        sheetDialog.setCanceledOnTouchOutside(true);
        return sheetDialog;
    }
}
