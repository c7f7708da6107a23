// Stand-in for the COUI widget set's com.garberex.appcompat.statement.COUIIndividualStatementDialog
// (outside code that cannot be had): a statement dialog whose confirm button works only while its
// "I have read" check box is ticked.
package com.garberex.appcompat.statement;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.garberex.appcompat.checkbox.COUICheckBox;

public class COUIIndividualStatementDialog extends AppCompatDialog {
    private final TextView statementView;
    private final COUICheckBoxItemView checkBoxItem;
    private final Button confirmButton;

    public COUIIndividualStatementDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        statementView = new TextView(context);
        checkBoxItem = new COUICheckBoxItemView(context);
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setEnabled(false);
        root.addView(statementView);
        root.addView(checkBoxItem);
        root.addView(confirmButton);
        setContentView(root);
        checkBoxItem.getCheckBox().setOnStateChangeListener((box, state) -> f(this, box, state));
    }

    /** Check box state change: the confirm button works only while the box is fully ticked. */
    public static void f(COUIIndividualStatementDialog dialog, COUICheckBox checkBox, int state) {
        dialog.confirmButton.setEnabled(state == COUICheckBox.SELECT_ALL);
        dialog.confirmButton.setVisibility(View.VISIBLE);
    }
}
