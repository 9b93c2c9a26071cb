/*
 * Feeds hand-written box answers straight into GraphResponse and checks the graph data it keeps.
 * Points whose time cannot be read are dropped, and an answer with no readable point gives null.
 * An answer with status "error" is refused by the constructor.
 */
package nl.daldevio.android.meters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.response.GraphResponse;

/** The box's graph answer as every graph reads it: points without a readable time are left out; no points, no graph. */
@RunWith(RobolectricTestRunner.class)
public class GraphResponseTest {
    /**
     * Wraps a response member in the box's envelope: status, version and a day-graph request
     * route. The given fragment must be one or more complete JSON members, because it is spliced
     * in after a comma.
     */
    private static String answer(String status, String response) {
        return "{\"status\": \"" + status + "\", \"version\": \"3.40\", \"request\": {\"route\": \"/te/graph/0/day\"}, " + response + "}";
    }

    @Test
    public void keepsOnlyPointsWithAReadableTime() throws Exception {
        // The middle point's time "yesterday" is not readable, so only the 10:00 and 11:00 points
        // remain, re-serialized without spaces.
        GraphResponse graph = new GraphResponse(answer("ok", "\"response\": [{\"t\": \"2026-12-10 10:00\", \"te\": 20.1}, {\"t\": \"yesterday\", \"te\": 3}, {\"t\": \"2026-12-10 11:00\", \"te\": 20.5}]"));
        assertEquals("[{\"t\":\"2026-12-10 10:00\",\"te\":20.1},{\"t\":\"2026-12-10 11:00\",\"te\":20.5}]", graph.getGraphData());
    }

    @Test
    public void noPointsGiveNoGraphData() throws Exception {
        // An empty array and an array whose only point has an unreadable time both give null.
        assertNull(new GraphResponse(answer("ok", "\"response\": []")).getGraphData());
        assertNull(new GraphResponse(answer("ok", "\"response\": [{\"t\": \"not a time\", \"te\": 3}]")).getGraphData());
    }

    @Test(expected = ErrorInResponseException.class)
    public void anErrorAnswerIsRefused() throws Exception {
        // The status "error" alone makes the constructor throw; the "error" member only fills out
        // the answer.
        new GraphResponse(answer("error", "\"error\": 2"));
    }
}
