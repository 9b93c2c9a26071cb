/*
 * Contract for objects that report a GraphInterval period.
 */
package nl.daldevio.android.graph;

public interface GraphSource
{
    GraphInterval getPeriod();
}
