package mtopsdk.mtop.domain;

import java.io.Serializable;

/**
 * Stand-in for the mtop SDK's request data object marker (the mtop SDK is not served). Its fields
 * are the api name, version and the request parameters (see MtopBuilder).
 */
public interface IMTOPDataObject extends Serializable {
}
