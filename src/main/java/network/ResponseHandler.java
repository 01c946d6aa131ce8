package network;

/**
 * Gets the outcome of a NetworkMgr request, on the main thread.
 */
public interface ResponseHandler {
    void handleSuccess(String body);

    void handleError(String message);
}
