package anetwork.channel;

/**
 * A request or response header.
 */
public interface Header {

    String getName();

    String getValue();
}
