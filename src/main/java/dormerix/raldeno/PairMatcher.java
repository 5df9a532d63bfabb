/*
 * Declares a pairwise ordering test between two objects, in strict and non-strict forms.
 */
package dormerix.raldeno;

interface PairMatcher {

	public boolean isBefore(Object first, Object second);

	public boolean isBeforeOrEqual(Object first, Object second);
	
}
