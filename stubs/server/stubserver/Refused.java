package stubserver;

/** A refused request: the reply gets flag 1 and this message in errorInfo and attachData1. */
public class Refused extends Exception {
	public Refused(String message) {
		super(message);
	}
}
