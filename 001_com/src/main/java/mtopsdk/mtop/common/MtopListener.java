package mtopsdk.mtop.common;

/**
 * mtop 请求监听器的标记接口; {@link MtopCallback} holds the callbacks.
 */
public interface MtopListener {
}
