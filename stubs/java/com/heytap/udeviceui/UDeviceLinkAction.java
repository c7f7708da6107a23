// Stand-in for the device-UI library (com.heytap.udeviceui): the connection row of a device page.
// It shows a status line and either the linked values (battery), a "linking" text, or a
// "link again" text that calls the reconnect listener when tapped.
package com.heytap.udeviceui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.heytap.udeviceui.model.LinkTextItem;
import java.util.List;

public class UDeviceLinkAction extends LinearLayout {
    private final TextView statusText;
    private final TextView valueText;
    private final TextView linkAgainText;
    private View.OnClickListener reconnectListener;

    public UDeviceLinkAction(Context context) {
        this(context, null);
    }

    public UDeviceLinkAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        statusText = new TextView(context);
        valueText = new TextView(context);
        linkAgainText = new TextView(context);
        linkAgainText.setId(R.id.mTextLinkAgain);
        linkAgainText.setOnClickListener(v -> {
            if (reconnectListener != null) {
                reconnectListener.onClick(v);
            }
        });
        addView(statusText);
        addView(valueText);
        addView(linkAgainText);
    }

    public void setReconnectListener(View.OnClickListener listener) {
        reconnectListener = listener;
    }

    public void showLinked(String status, List<LinkTextItem> items, boolean animate) {
        statusText.setText(status);
        StringBuilder text = new StringBuilder();
        for (LinkTextItem item : items) {
            if (text.length() > 0) {
                text.append("  ");
            }
            if (item.getLabel() != null) {
                text.append(item.getLabel()).append(' ');
            }
            text.append(item.getValueShow());
            if (item.isCharging()) {
                text.append(" +");
            }
        }
        valueText.setText(text);
        valueText.setVisibility(VISIBLE);
        linkAgainText.setVisibility(GONE);
    }

    public void showLinking(String status, String linkingText) {
        statusText.setText(status);
        valueText.setText(linkingText);
        valueText.setVisibility(VISIBLE);
        linkAgainText.setVisibility(GONE);
    }

    public void showLinkAgain(String status, String linkAgain) {
        statusText.setText(status);
        valueText.setVisibility(GONE);
        linkAgainText.setText(linkAgain);
        linkAgainText.setVisibility(VISIBLE);
    }

    public CharSequence getStatusText() {
        return statusText.getText();
    }

    public CharSequence getValueText() {
        return valueText.getText();
    }
}
