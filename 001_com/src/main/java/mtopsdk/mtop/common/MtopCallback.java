package mtopsdk.mtop.common;

/**
 * mtop 请求回调
 */
public interface MtopCallback {

    /**
     * Called once per request with its final response.
     */
    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
