package dormerix.raldeno;

public final class ScoreComparator implements PairMatcher {

	public boolean isSame(Object first, Object second) {
		final GameObject one = (GameObject) first;
		final GameObject two = (GameObject) second;
		// True only when the first has strictly more credits.
		return one.credits > two.credits ? true : false;
	}

	public boolean isDifferent(Object first, Object second) {
		final GameObject one = (GameObject) first;
		final GameObject two = (GameObject) second;
		// Unlike isSame, also true on equal credits.
		return one.credits >= two.credits ? true : false;
	}
}
