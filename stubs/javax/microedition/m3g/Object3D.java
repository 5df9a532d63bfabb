/* Stand-in for JSR-184 (javax.microedition.m3g) Object3D: draws nothing, only lets the game compile and run. */
package javax.microedition.m3g;

public abstract class Object3D {
    protected Object3D() {
    }
}
