/*
 * The three changes a bulb sync can call for.
 */
package nl.daldevio.library.hue;

public enum SynchronizeAction { Add, Edit, Remove }
