package mtopsdk.mtop.cache.domain;

/**
 * Stand-in for the mtop SDK's cache config of one API: which cache block its answers go to.
 */
public class ApiCacheDo {

    public String api;
    public String v;
    public String blockName;

    public ApiCacheDo(String api, String v, String blockName) {
        this.api = api;
        this.v = v;
        this.blockName = blockName;
    }
}
