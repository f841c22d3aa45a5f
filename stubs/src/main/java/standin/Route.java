package standin;

import java.io.IOException;

/**
 * One endpoint of the stand-in server: answers the requests whose method and path match.
 */
public interface Route {

    /** @return the reply, or null when this route does not take the request */
    Reply handle(Request request) throws IOException;
}
