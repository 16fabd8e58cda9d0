package cn.smssdk;

/**
 * Stand-in for Mob SMSSDK's EventHandler (cn.smssdk, not served): the callback that SMSSDK calls, on a
 * worker thread, when a request to the SMS service ends.
 */
public class EventHandler {

    /**
     * @param event  what was asked (SMSSDK's event numbers)
     * @param result SMSSDK's result number
     * @param data   the outcome, or a Throwable when the request failed
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
