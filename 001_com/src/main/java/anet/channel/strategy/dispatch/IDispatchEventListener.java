package anet.channel.strategy.dispatch;

/**
 * Listener of dispatch (AMDC) answers.
 */
public interface IDispatchEventListener {
    void onEvent(DispatchEvent event);
}
