package dormerix.raldeno;

/**
 * Record of a race entry.
 */
public final class RaceRecord {
	
	/** Recorded time. */
	public long time;
	/** Name. */
	public String name;
	/** Whether instance has finished. */
	public boolean finished = false;
	
	
	/**
	 * The argument is not kept; fields start as time 0, name null and unfinished.
	 */
	public RaceRecord(BestTimeStore bestTimeStore) { }
}
