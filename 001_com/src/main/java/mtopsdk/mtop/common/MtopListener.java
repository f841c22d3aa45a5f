package mtopsdk.mtop.common;

/**
 * Marker of the listeners a request builder takes (MtopBuilder.addListener).
 */
public interface MtopListener {
}
