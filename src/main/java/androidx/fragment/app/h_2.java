package androidx.fragment.app;

/**
 * Unchecked wrapper the agents and stores throw when a database call fails, so their methods need
 * no throws clause.
 */
public class h_2 extends RuntimeException {
	public h_2(Throwable cause) {
		super(cause);
	}
}
