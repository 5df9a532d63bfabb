/*
 * Reads a scene from a binary stream and keeps its per-resource node tables in static vectors.
 * load replaces those three vectors before reading, so getNode, getFallbackNode and getNodeName
 * index into the most recently loaded scene. The stream order is a name, position, rotation,
 * scale, a name map, a resource list and finally the track group. The three vectors grow together,
 * so one index refers to the same resource in each.
 */
package dormerix.raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Node;

public final class Scene {
    private Hashtable nameMap = new Hashtable();
    private float[] position = new float[3];
    private float[] rotation = new float[3];
    private float[] scale = new float[3];
    public Track rootGroup;

    private static Vector nodes = null;
    private static Vector fallbackNodes = null;
    private static Vector nodeNames = null;

    public static Scene load(DataInputStream stream) throws IOException {
        nodes = new Vector();
        fallbackNodes = new Vector();
        nodeNames = new Vector();
        
        Scene scene;
        (scene = new Scene()).readScene(stream);
        return scene;
    }

    private static String readString(DataInputStream stream) throws IOException {
        // A string is an int byte length followed by that many bytes, decoded with the platform
        // default charset; a negative length throws.
        byte[] stringBytes = new byte[stream.readInt()];
        stream.readFully(stringBytes);
        return new String(stringBytes);
    }

    private void readScene(DataInputStream stream) throws IOException {
        // Scene name, not used
        readString(stream);

        // Position, rotation and scale are three floats each, read in that order.
        for (int i = 0; i < 3; i++) {
            position[i] = stream.readFloat();
        }
        for (int i = 0; i < 3; i++) {
            rotation[i] = stream.readFloat();
        }
        for (int i = 0; i < 3; i++) {
            scale[i] = stream.readFloat();
        }

        int nameCount = stream.readInt();
        for (int i = 0; i < nameCount; i++) {
            String originalName = readString(stream);
            String alternateName = readString(stream);
            nameMap.put(originalName, alternateName);
        }

        int resourceCount = stream.readInt();
        for (int i = 0; i < resourceCount; i++) {
            String resourceName = readString(stream);

            // Resource names are cut at the first dot, so "rock.m3g" becomes "rock". A name with
            // no dot makes substring throw.
            Node resourceNode = Resources.findNode(resourceName.substring(0, resourceName.indexOf('.')));
            nodes.addElement(resourceNode);

            Node fallbackNode = Resources.findFallbackNode(resourceName.substring(0, resourceName.indexOf('.')));
            nodeNames.addElement(resourceName.substring(0, resourceName.indexOf('.')));
            
            // When no fallback exists, the main node is stored in its place, so both tables hold
            // the same entry for that index.
            if (fallbackNode == null) {
                fallbackNode = resourceNode;
            }
            fallbackNodes.addElement(fallbackNode);
        }
        
        rootGroup = Track.load(stream);
    }

    public static Node findNode(String nodeName) {
        return Resources.findNode(nodeName);
    }
    
    /**
     * Returns one of the resources preloaded in Scene.load
     */
    public static Node getNode(byte nodeID) {
        // The index must be below the resource count of the last load; being a byte, it also
        // cannot exceed 127.
        return (Node) nodes.elementAt(nodeID);
    }
    
    /**
     * Returns the fallback node for the given index
     */
    public static Node getFallbackNode(byte nodeID) {
        return (Node) fallbackNodes.elementAt(nodeID);
    }
    
    /**
     * Returns the name of the node at the given index
     */
    public static String getNodeName(byte nodeID) {
        return (String) nodeNames.elementAt(nodeID);
    }

    public final void render(Graphics3D graphics3D) {
        rootGroup.render(graphics3D);
    }

    public static void setSpawnPoint(float[] position, int playerKartID) {
        // Kart ids 0 to 3 have fixed starting positions; any other id leaves the array unchanged.
        switch (playerKartID) {
        case 0:
            position[0] = -10.5f;
            position[1] = 0.2f;
            position[2] = -2f;
            break;
        case 1:
            position[0] = -9.5f;
            position[1] = 0.8f;
            position[2] = 2f;
            break;
        case 2:
            position[0] = -2.5f;
            position[1] = 0.2f;
            position[2] = -2f;
            break;
        case 3:
            position[0] = -1.5f;
            position[1] = 0.8f;
            position[2] = 2f;
            break;
        }
    }
}
