package nl.daldevio.android.notification.core.display.content;

import android.content.Context;

import nl.daldevio.android.R;

/**
 * The default presentation, used for notification types without a specific one.
 */
public class DefaultNotificationInfo<T extends NotificationModel> implements NotificationInfo<T> {
    protected String name;

    public DefaultNotificationInfo() {
        this.name = this.getClass().getSimpleName();
    }

    @Override
    public final int getColor2(Context context) {

        if(context != null && getColorResId() != -1 && getColorResId() != 0)
            return context.getResources().getColor(getColorResId());
        else
            return 0;
    }

    @Override
    public final String getTitle(Context context) {
        if(context != null) {
            try {
                return (String) context.getText(this.getTitleResId());
            } catch (Exception e){
                //TODO: log an exception here
            }
        }

        return (String)context.getText(R.string.app_name);
    }

    @Override
    public final String getText(Context context) {
        if(context != null) return (String) context.getText(this.getTextResId());
        return null;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_action_info;
    }

    public int getColorResId(){
        return 0;
    }

    public int getTitleResId(){
        return R.string.notification_unknown;
    }

    public int getTextResId(){
        return R.string.notification_unknown;
    }

}
