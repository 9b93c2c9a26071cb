/*
 * Presents a scene as a plain row with its name as title, an empty subtitle and the scene list
 * icon drawable id from getPosition. getDevice exposes the scene itself as the held device.
 */
package nl.daldevio.android.device.scene;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.rows2.BasicRow;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class SceneListItemCompact extends BasicRow implements DeviceHolder {

    private Scene scene;

    public SceneListItemCompact(Scene scene) {
        this.scene = scene;
    }

    @Override
    public String getTitle() {
        return scene.getName();
    }

    @Override
    public DaldeVioDevice getDevice() {
        return scene;
    }

    @Override
    public CharSequence getSubtitle() {
        return "";
    }

    @Override
    public int getPosition() {
        return R.drawable.ic_list_scene;
    }
}
