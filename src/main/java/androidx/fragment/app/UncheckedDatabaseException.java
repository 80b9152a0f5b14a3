package androidx.fragment.app;

/**
 * Unchecked wrapper the agents and stores throw when a database call fails, so their methods need
 * no throws clause.
 */
public class UncheckedDatabaseException extends RuntimeException {
	public UncheckedDatabaseException(Throwable cause) {
		super(cause);
	}
}
