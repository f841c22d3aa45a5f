package mtopsdk.mtop.domain;

/**
 * Stand-in for the mtop SDK's base of business output objects: the gateway answer's api, v and
 * ret; a subclass adds its data field.
 */
public abstract class BaseOutDo implements IMTOPDataObject {

    private String api;
    private String v;
    private String[] ret;

    public abstract Object getData();

    public String getApi() {
        return api;
    }
}
