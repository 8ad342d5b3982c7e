/*
 * Stand-in for the SMS verification SDK's callback class (cn.smssdk.EventHandler), written for this
 * project: it is not the SDK. Subclasses override afterEvent; SMSSDK calls it on the main thread.
 */
package cn.smssdk;

public class EventHandler {

	/**
	 * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
	 * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
	 * @param data   on a completed submit a HashMap with "country" and "phone"; on an error the
	 *               Throwable
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}
