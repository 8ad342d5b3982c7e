/* Part of the backend's replacement (stubs/server), written for this project: it is not the real backend. */
package stubserver;

/** A refused request: the reply gets flag 1 and this message in errorInfo and attachData1. */
public class Refused extends Exception {
	/** The reply's mainData; "" unless the screens that make this call read the reason there too. */
	final String mainData;

	public Refused(String message) {
		this(message, "");
	}

	public Refused(String message, String mainData) {
		super(message);
		this.mainData = mainData;
	}
}
