/*
 * Opens the sender-name dialog when the SMS preview row is tapped. The dialog stacks an inflated
 * preview layout above an edit field in a vertical LinearLayout. The field starts with the
 * fragment's current senderName and limits input to 11 allowed characters, and every edit updates
 * the preview and senderName through SenderNameWatcher. OK hands over to
 * SenderNameConfirmListener, and Cancel only closes the dialog.
 */
package nl.daldevio.android.notification.configure;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.daldevio.android.R;

final class SmsPreviewClickListener implements Preference.OnPreferenceClickListener {
    final NotificationProfileFragment fragment;

    SmsPreviewClickListener(NotificationProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder senderNamePopup = new AlertDialog.Builder(fragment.getActivity());
        senderNamePopup.setTitle(R.string.notif_sms_name_sender);
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        LinearLayout linearLayout = new LinearLayout(fragment.getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Inflated with attachToRoot false, so the parent supplies layout parameters and the view
        // is added explicitly below.
        View layout = inflater.inflate(R.layout.smspreview, linearLayout, false);
        TextView sendernamepreview = (TextView) layout.findViewById(R.id.sender_name);
        EditText senderNameValue = new EditText(fragment.getActivity());
        // The preview is filled and the initial text set before the watcher is attached, so
        // setting that text does not trigger it.
        fragment.showSenderName(sendernamepreview, fragment.senderName);
        senderNameValue.setText(fragment.senderName);
        senderNameValue.setInputType(524288);
        // The filters run in array order: the length filter caps the text at 11 characters, and
        // SenderNameFilter then checks what remains.
        senderNameValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), new SenderNameFilter(fragment)});
        senderNameValue.addTextChangedListener(new SenderNameWatcher(fragment, sendernamepreview, senderNameValue));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        senderNameValue.setLayoutParams(layoutParams2);
        linearLayout.addView(layout);
        linearLayout.addView(senderNameValue);
        senderNamePopup.setView(linearLayout);
        senderNamePopup.setNegativeButton(R.string.dialog_cancel, null);
        senderNamePopup.setPositiveButton(R.string.dialog_ok, new SenderNameConfirmListener(fragment));
        senderNamePopup.show();
        return false;
    }
}
