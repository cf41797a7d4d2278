package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.ApiServer;

/**
 * The start command (the host's part, no app logic): starts the server stand-in, then runs the app
 * as a phone does when its icon is tapped, keeps its main looper running for start.millis, prints
 * what comes to the front and each toast, and writes target/screen.png of the front window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiServer server = Boolean.getBoolean("start.noserver") ? null : ApiServer.start();
        try {
            Host host = new Host(true);
            host.launch();
            host.run(Long.getLong("start.millis", 6000));
            host.screenshot(new File("target/screen.png"));
            System.out.println("[host] front window written to target/screen.png");
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }
}
