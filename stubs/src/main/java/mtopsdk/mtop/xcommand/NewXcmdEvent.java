package mtopsdk.mtop.xcommand;

/**
 * Stand-in for the mtop SDK's x-command event: the command text a gateway answer carries.
 */
public class NewXcmdEvent {

    private final String value;

    public NewXcmdEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
