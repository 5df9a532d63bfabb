package dormerix.raldeno;

/**
 * Two-way comparison of an object pair; implementors define both tests.
 */
interface PairMatcher {

	public boolean isSame(Object intent, Object dex);

	public boolean isDifferent(Object intent, Object dex);
	
}
