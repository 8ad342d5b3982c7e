/* Part of the backend's replacement (stubs/server), written for this project: it is not the real backend. */
package stubserver;

/** One server action. A String result is sent as mainData as is, null as "", any other object as its JSON text. */
public interface Action {
	Object run(Req req) throws Refused;
}
