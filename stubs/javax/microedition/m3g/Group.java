/* Stand-in for JSR-184 (javax.microedition.m3g) Group: draws nothing, a plain node. */
package javax.microedition.m3g;

public class Group extends Node {
    public Group() {
    }
}
