/*
 * Plays real positions with the Debian engine through the Example host. Each test must call start,
 * because @After destroys the activity it builds.
 */
package plugin.stockfish;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockfishTest {
    private final Example host = new Example();

    @After
    public void exit() {
        host.activity.pause().stop().destroy();
    }

    @Test
    public void belowSkill20TheMoveArrivesAsARuntimeEventAndAtTheInitListener() throws Exception {
        host.start(true);
        host.call("init", host.listener);
        host.call("setFen", 3, 2, "7k/8/6K1/8/8/8/8/R7 b - - 0 1");
        assertEquals("h8g8", host.move(2));
        // The move arrives twice, once as a Runtime event and once at the init listener, and both
        // of these feed host.moves.
        assertEquals("h8g8", host.move(2));
    }

    @Test
    public void belowSkill20APositionWithoutMovesEndsAtTheTime() throws Exception {
        host.start(true);
        host.call("setFen", 5, 1, "7k/6Q1/6K1/8/8/8/8/8 b - - 0 1");
        assertEquals("(none)", host.move(1));
    }

    @Test
    public void atSkill20AMoveWithoutPonderArrivesExactly() throws Exception {
        host.start(true);
        host.call("setFen", 20, 1, "6k1/5ppp/8/8/8/8/5PPP/R5K1 w - - 0 1");
        assertEquals("a1a8", host.move(1));
    }
}
