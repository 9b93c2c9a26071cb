/*
 * Preference that uses a layout without an icon. On each bind it gives its row the platform
 * list-selector drawable as background.
 */
package nl.daldevio.android.preference;

import android.content.Context;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;

import nl.daldevio.android.R;

/**
 * The Preference contains no icon.
 *
 * Extends {@link Preference}.
 */
public class NoIconPreference extends Preference {

    public NoIconPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set after super, so the no-icon layout replaces the default one.
        setLayoutResource(R.layout.preference_no_icon);
    }

    public NoIconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_no_icon);
    }

    public NoIconPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.preference_no_icon);
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        final View view = holder.itemView;
        // Set again on every bind, so a row reused by the list gets the selector each time. The
        // system drawable supplies the pressed and focused states.
        view.setBackground(view.getContext().getResources().getDrawable(android.R.drawable.list_selector_background));
    }
}
