package mtopsdk.xstate;

/**
 * Stand-in for the mtop SDK's mobile network classes.
 */
public enum NetworkClassEnum {
    NET_NO, NET_2G, NET_3G, NET_4G
}
