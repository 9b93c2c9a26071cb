package nl.daldevio.android.device.camera;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.rows2.BasicRow;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Camera list item.
 */
public final class CameraListItem
        extends BasicRow
        implements DeviceHolder
{
    /**
     * Backing camera.
     */
    private Camera camera;

    /**
     * Constructor.
     * @param camera Camera
     */
    public CameraListItem(final Camera camera)
    {
        super();
        // The camera is kept as given, and the title reads its current name on each call.
        this.camera = camera;
    }

    /**
     * Get item title.
     * @return Item title
     */
    @Override
    public String getTitle()
    {
        return camera.getName();
    }

    /**
     * Get camera device.
     * @return Camera device
     */
    @Override
    public DaldeVioDevice getDevice()
    {
        return camera;
    }

    /**
     * Get the icon resource.
     * @return Camera icon resource id
     */
    @Override
    public int getPosition()
    {
        return R.drawable.ic_menu_camera;
    }

    /**
     * Get sub-title.
     * @return Empty
     */
    @Override
    public CharSequence getSubtitle()
    {
        // Always the empty string, so no subtitle text is built for cameras.
        return "";
    }
}
