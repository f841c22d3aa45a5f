package mtopsdk.mtop.domain;

/**
 * Stand-in for the mtop SDK's request methods.
 */
public enum MethodEnum {
    GET, POST
}
