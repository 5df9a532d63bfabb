package dormerix.raldeno;

/**
 * Both order by distance; only isDifferent is true for equal distances.
 */
public final class LengthComparator implements PairMatcher {
    public final boolean isSame(Object a, Object b) {
        GameObject ga = (GameObject)a;
        GameObject gb = (GameObject)b;
        return ga.distance < gb.distance;
    }

    public final boolean isDifferent(Object a, Object b) {
        GameObject ga = (GameObject)a;
        GameObject gb = (GameObject)b;
        return ga.distance <= gb.distance;
    }
}
