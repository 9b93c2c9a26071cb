/*
 * Holds a shared boxed zero Long constant for graph code.
 */
package nl.daldevio.android.graph;

public final class GraphDefaults
{

    public static final Long ZERO = Long.valueOf( 0L );
}
