/*
 * Two display modes for a device, editable or read-only.
 */
package nl.daldevio.android.device;

public enum DeviceEditMode {
    Edit,
    View;
}
