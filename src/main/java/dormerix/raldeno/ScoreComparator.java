/*
 * Orders GameObjects by credits, highest first. isBefore is strict, while isBeforeOrEqual also
 * accepts ties.
 */
package dormerix.raldeno;

public final class ScoreComparator implements PairMatcher {

	public boolean isBefore(Object first, Object second) {
		final GameObject one = (GameObject) first;
		final GameObject two = (GameObject) second;
		// With 5 credits against 3 the result is true; with 3 against 3 it is false.
		return one.credits > two.credits ? true : false;
	}

	public boolean isBeforeOrEqual(Object first, Object second) {
		final GameObject one = (GameObject) first;
		final GameObject two = (GameObject) second;
		// Unlike isBefore, also true on equal credits.
		return one.credits >= two.credits ? true : false;
	}
}
