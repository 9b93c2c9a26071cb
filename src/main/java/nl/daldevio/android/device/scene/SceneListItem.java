/*
 * Renders a scene as a list row with an on image and an off image, showing the scene name and a
 * highlighted background when selected. The scene's three-state power flag picks the images: null
 * greys both, true lights only the on image and false lights only the off image. The click
 * listener passed in is kept twice, once for the row through setClickListener and once for binding
 * onto both images.
 */
package nl.daldevio.android.device.scene;

import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.rows2.SwitchTextRow;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class SceneListItem extends SwitchTextRow implements DeviceHolder {

    private Scene scene;

    private View.OnClickListener clickListener2;

    public SceneListItem(Scene scene, final View.OnClickListener clickListener) {
        setClickListener(clickListener);
        this.clickListener2 = clickListener;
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
    public Boolean isOn() {
        return scene.isPoweredOn();
    }

    @Override
    public int getPosition() {
        // Returns the scene list icon drawable id.
        return R.drawable.ic_list_scene;
    }

    @Override
    public RowHolder bind(RowHolder holder) {
        holder.titleText.setText(scene.getName());
        holder.container.setBackgroundResource(isSelected() ? R.drawable.list_selected_bg : R.drawable.transparent);
        // isPoweredOn returns a Boolean, so the null case must be checked first, because unboxing
        // null in the next condition would throw.
        if (scene.isPoweredOn() == null) {
            holder.onImage.setImageResource(R.drawable.scene_on_gray);
            holder.offImage.setImageResource(R.drawable.switch_off_gray);
        } else if (scene.isPoweredOn()) {
            holder.onImage.setImageResource(R.drawable.scene_on);
            holder.offImage.setImageResource(R.drawable.switch_off_gray);
        } else {
            holder.onImage.setImageResource(R.drawable.scene_on_gray);
            holder.offImage.setImageResource(R.drawable.switch_off);
        }
        // Without a listener, the images keep whatever click listener they already had.
        if (clickListener2 != null) {
            holder.onImage.setOnClickListener(clickListener2);
            holder.offImage.setOnClickListener(clickListener2);
        }
        return holder;
    }

}
