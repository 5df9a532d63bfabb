package dormerix.raldeno;

/**
 * Both order by distance; only isBeforeOrEqual is true for equal distances.
 */
public final class LengthComparator implements PairMatcher {
    public final boolean isBefore(Object a, Object b) {
        GameObject ga = (GameObject)a;
        GameObject gb = (GameObject)b;
        return ga.distance < gb.distance;
    }

    public final boolean isBeforeOrEqual(Object a, Object b) {
        GameObject ga = (GameObject)a;
        GameObject gb = (GameObject)b;
        return ga.distance <= gb.distance;
    }
}
