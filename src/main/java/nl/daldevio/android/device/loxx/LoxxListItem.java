/*
 * Shows a Loxx lock as a list row: the title is the lock's name, the subtitle is the title of the
 * mode that matches its stance, and the on state follows its lock status. It also hands the device
 * back through DeviceHolder.
 */
package nl.daldevio.android.device.loxx;

import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.rows2.LoxxRow;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.loxx.LoxxStatus;

/**
 * List row of a Loxx lock: its name, its mode and whether it is locked.
 */
public final class LoxxListItem extends LoxxRow implements DeviceHolder {

    private final Loxx loxx;

    public LoxxListItem(Loxx loxx, View.OnClickListener clickListener) {
        setClickListener(clickListener);
        this.loxx = loxx;
    }

    @Override
    public String getTitle() {
        return loxx.getName();
    }

    @Override
    public CharSequence getSubtitle() {
        LoxxLockMode mode = LoxxLockMode.fromStance(loxx.getMode());
        // fromStance returns null when no mode has this stance, and the subtitle is then empty
        // rather than null.
        return mode != null ? mode.getTitle() : "";
    }

    @Override
    public Boolean isOn() {
        // A null result means the lock state is unknown, which is kept apart from open.
        if (loxx.getLockStatus() == null) {
            return null;
        }
        // Only Closed counts as on; every other status is off.
        return loxx.getLockStatus() == LoxxStatus.Closed;
    }

    @Override
    public DaldeVioDevice getDevice() {
        return loxx;
    }

    /**
     * Returns the drawable of the row's icon, not an index.
     */
    @Override
    public int getPosition() {
        return R.drawable.ic_list_loxx;
    }
}
