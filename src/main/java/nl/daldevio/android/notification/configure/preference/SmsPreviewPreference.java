/*
 * A preference with its own layout that previews an SMS: a sender line built from the stored
 * sender name, and the summary as the message text. Setting the name calls notifyChanged so a
 * bound view is bound again.
 */
package nl.daldevio.android.notification.configure.preference;

import android.content.Context;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

import nl.daldevio.android.R;

/**
 * Shows how an SMS notification looks: the sender name above the text of the message (the summary).
 */
public class SmsPreviewPreference extends Preference {
    /**
     * Empty by default, so the sender line reads "<sender>: " rather than showing null before a
     * name is set.
     */
    private String senderName = "";

    public SmsPreviewPreference(final Context context) {
        // Passes null attributes so the layout is set in one constructor only.
        this(context, null);
    }

    public SmsPreviewPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.smspreview);
    }

    public final void setSenderName(final String senderName) {
        this.senderName = senderName;
        // Makes the framework rebind the view, which rereads senderName in onBindViewHolder.
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The ids come from the smspreview layout; if one is missing, setText throws a
        // NullPointerException.
        final TextView sender = (TextView) holder.findViewById(R.id.sender_name);
        sender.setText(getContext().getString(R.string.sender) + ": " + senderName);
        final TextView text = (TextView) holder.findViewById(R.id.text);
        text.setText(getSummary());
    }
}
