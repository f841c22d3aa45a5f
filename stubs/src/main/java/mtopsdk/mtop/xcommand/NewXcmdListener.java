package mtopsdk.mtop.xcommand;

/**
 * Stand-in for the mtop SDK's x-command listener.
 */
public interface NewXcmdListener {
    void onEvent(NewXcmdEvent event);
}
