package anetwork.channel.ssl;

/**
 * Marks a request callback that the SSL layer of a session belongs to.
 */
public interface ICertificationValidate {
}
