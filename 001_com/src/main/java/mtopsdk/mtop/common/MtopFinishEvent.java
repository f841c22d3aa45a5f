package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The end of an asynchronous request: its response.
 */
public class MtopFinishEvent {

    private final MtopResponse mtopResponse;

    public MtopFinishEvent(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }
}
