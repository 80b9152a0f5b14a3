package callback;

/**
 * Progress of an engine update as UpdateListener.onProgress reports it: status 0 means the update
 * goes on, current of total steps are done.
 */
public final class UpdateProgress {
	public int status;
	public int current;
	public int total;
}
