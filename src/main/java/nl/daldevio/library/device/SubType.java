/*
 * Marker interface for the subtype enums that devices return from getSubType, such as SensorType.
 */
package nl.daldevio.library.device;

public interface SubType
{}
