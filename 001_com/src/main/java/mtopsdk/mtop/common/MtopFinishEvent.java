package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 请求结束事件: carries the final response of a request.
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
