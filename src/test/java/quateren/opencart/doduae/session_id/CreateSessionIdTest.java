package quateren.opencart.doduae.session_id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storestub.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class CreateSessionIdTest {
    private StoreServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void apiLoginGivesANewSessionEachTime() {
        String first = new CreateSessionId(context).getSessionId(new HttpTransportSE(server.url(), 0));
        String second = new CreateSessionId(context).getSessionId(new HttpTransportSE(server.url(), 0));
        assertNotEquals("no", first);
        assertNotEquals(first, second);
    }

    @Test
    public void anUnreachableServerGivesNo() {
        String url = server.url();
        server.stop();
        assertEquals("no", new CreateSessionId(context).getSessionId(new HttpTransportSE(url, 0)));
    }
}
