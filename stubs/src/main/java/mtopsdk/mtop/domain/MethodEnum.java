package mtopsdk.mtop.domain;

/**
 * Stand-in for the mtop SDK's HTTP method choice.
 */
public enum MethodEnum {
    GET, POST
}
