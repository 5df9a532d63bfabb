/*
 * Wraps a single public Vector that callers fill and read directly.
 */
package dormerix.raldeno;

import java.util.Vector;

public final class ObjectList {
   public Vector items;
   
   public ObjectList() {
       items = new Vector();
   }
}
