/*
 * Lists the graph time spans, each paired with a lowercase label; fromLabel looks a span up by its
 * label.
 */
package nl.daldevio.android.graph;

public enum GraphInterval
{
    Live("live"), Day("day"), Week("week"), Month("month"), Year("year"), DayWindDir("daywdir");

    private GraphInterval(String label)
    {
        this.label = label;
    }

    /**
     * Scans in declaration order with exact, case-sensitive matching. Returns null for an unknown
     * label such as "hour", and also for null input.
     */
    public static GraphInterval fromLabel( String value )
    {
        GraphInterval intervals[] = values();
        int count = intervals.length;
        for( int index = 0; index < count; index++ )
        {
            GraphInterval interval = intervals[index];
            if( interval.label.equals( value ) )
                return interval;
        }

        return null;
    }

    public final String getLabel()
    {
        return label;
    }

    private String label;
}
