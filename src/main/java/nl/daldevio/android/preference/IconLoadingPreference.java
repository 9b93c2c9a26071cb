package nl.daldevio.android.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nl.daldevio.android.R;

/**
 * A {@link LoadingPreference} where an {@link android.widget.ImageView} shows the icon.
 *
 * Note that this Class provides another layout. Therefore the method to write contents to the View
 * is overriden.
 */
public class IconLoadingPreference extends LoadingPreference {

    private boolean loading;

    /**
     * Last bound holder; until the first bind, setTitle and setLoading only store state.
     */
    private PreferenceViewHolder viewHolder = null;

    /**
     * Default constructor.
     *
     * @param context application context
     * @param attrs attributes
     * @param defStyleAttr default style attributes
     */
    public IconLoadingPreference(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.icon_loading_preference);
    }

    /**
     * Default constructor.
     *
     * @param context application context
     * @param attrs attributes
     * @param defStyleAttr default style attributes
     * @param defStyleRes default style resource
     */
    public IconLoadingPreference(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.icon_loading_preference);
    }

    /**
     * Default constructor.
     *
     * @param context application context
     */
    public IconLoadingPreference(final Context context) {
        // The three-argument constructor already sets this layout; setting it again has the same
        // result.
        this(context, null, R.attr.preferenceStyle);
        setLayoutResource(R.layout.icon_loading_preference);
    }

    /**
     * Default constructor.
     *
     * @param context application context
     * @param attrs attributes
     */
    public IconLoadingPreference(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.preferenceStyle);
        setLayoutResource(R.layout.icon_loading_preference);
    }

    @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);

        if ( viewHolder != null ) {
            ((TextView)viewHolder.findViewById(R.id.title)).setText(getTitle());
        }
    }

    /**
     * Reapplies the stored loading state, because the holder may be new or recycled.
     */
    @Override
    public void onBindViewHolder(final PreferenceViewHolder view) {
        super.onBindViewHolder(view);
        viewHolder = view;

        ImageView icon = (ImageView)view.findViewById(R.id.icon);
        Drawable iconDrawable = getIcon();
        icon.setImageDrawable(iconDrawable);
        setLoading(loading);
    }


    /**
     * Updates the visibility of the progress bar, title and summary for the given loading state.
     *
     * @param isLoading true if loading, otherwise false
     */
    public final void setLoading(final boolean isLoading) {
        // The state is kept even without a bound view, so onBindViewHolder can apply it later.
        this.loading = isLoading;

        if ( viewHolder != null ) {
            View loading = viewHolder.findViewById(R.id.progressBar1);
            if ( loading != null && !isLoading) loading.setVisibility(View.VISIBLE);

            TextView title = (TextView)viewHolder.findViewById(R.id.title);
            // Title and summary are hidden while loading and shown otherwise.
            if ( title != null ) title.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            TextView summary = (TextView)viewHolder.findViewById(R.id.summary);
            if ( summary != null ) summary.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
    }

}
