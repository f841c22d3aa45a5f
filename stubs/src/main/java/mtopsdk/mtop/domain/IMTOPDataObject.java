package mtopsdk.mtop.domain;

import java.io.Serializable;

/**
 * Stand-in for the mtop SDK's business data object marker: a request object names its API in the
 * fields API_NAME, VERSION, NEED_ECODE and NEED_SESSION, and its other fields are the data.
 */
public interface IMTOPDataObject extends Serializable {
}
