package cn.smssdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Mob SMSSDK (cn.smssdk, not served): the SMS verification service. No text message is
 * sent here; asking for a code reports it as sent to every registered handler, on a worker thread as
 * the real service does. The backend stand-in accepts any 4-digit code.
 */
public class SMSSDK {

    /** The real SDK's number for "get verification code". */
    private static final int EVENT_GET_VERIFICATION_CODE = 2;
    /** The real SDK's number for a completed request. */
    private static final int RESULT_COMPLETE = -1;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    // the real service answers false here: the code went out as a text message
                    handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
                }
            }
        }, "SMSSDK").start();
    }
}
