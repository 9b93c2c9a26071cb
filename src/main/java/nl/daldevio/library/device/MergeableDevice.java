/*
 * Lets a device copy status fields from another instance into itself.
 */
package nl.daldevio.library.device;

public interface MergeableDevice<T>
{	
	void mergeStatus(T o);
}
