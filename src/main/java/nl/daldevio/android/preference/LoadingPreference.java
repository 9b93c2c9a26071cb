/*
 * Preference with its own loading layout. Each time it is bound, it attaches text watchers to the
 * title and summary views, then sets their text from the preference. Because the text is set after
 * the watchers are attached, the watchers see that first change. The one-argument and two-argument
 * constructors delegate to the three-argument one with the preferenceStyle attribute.
 */
package nl.daldevio.android.preference;

import android.content.Context;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

import nl.daldevio.android.R;

/**
 * A Preference whose title and summary views are watched for text changes.
 *
 */
public class LoadingPreference extends Preference {

    public LoadingPreference(Context context) {
        this(context, null, R.attr.preferenceStyle);
        // The delegated constructor has already set this layout, so repeating the call changes
        // nothing.
        setLayoutResource(R.layout.loading_preference);
    }

    public LoadingPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.preferenceStyle);
        setLayoutResource(R.layout.loading_preference);
    }

    public LoadingPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.loading_preference);
    }

    public LoadingPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.loading_preference);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The bound layout must contain R.id.title and R.id.summary as TextViews; the casts and
        // the calls that follow assume both.
        final TextView title = ((TextView)holder.findViewById(R.id.title));
        title.addTextChangedListener(new LoadingVisibilityWatcher(this, title));
        title.setText(getTitle());
        final TextView summary = ((TextView)holder.findViewById(R.id.summary));
        summary.addTextChangedListener(new LoadingVisibilityWatcherAlt(this, summary));
        summary.setText(getSummary());
    }

} // end class LoadingPreference
