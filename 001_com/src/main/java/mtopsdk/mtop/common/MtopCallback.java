package mtopsdk.mtop.common;

/**
 * The callbacks of an asynchronous mtop request.
 */
public interface MtopCallback {

    /**
     * Told once the request has finished, whatever its result.
     */
    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
