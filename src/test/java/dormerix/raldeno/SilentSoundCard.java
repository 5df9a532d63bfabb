/*
 * Java Sound asks this MixerProvider for mixers, and it hands out one shared Mixer proxy. Every
 * line that mixer gives is another dynamic proxy with its own State. State answers calls by method
 * name and keeps only open and running flags, a start count, a format and a buffer size. A call it
 * does not name gets false, zero or null, chosen by the method's return type. Tests read a clip's
 * count through starts(), which fetches the proxy's handler.
 */
package dormerix.raldeno;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Test helper: a silent sound card for Java Sound, so that MicroEmulator's media players can be
 * made, started and stopped on a machine without audio. It is there only while the system
 * property "silent.soundcard" is set. Its lines discard what they play, in real time, and each
 * clip counts how often it was started.
 */
public final class SilentSoundCard extends MixerProvider {

    /**
     * Empty anonymous subclass because the Mixer.Info constructor is protected.
     */
    private static final Mixer.Info INFO = new Mixer.Info("Silent", "tests", "silent sound card", "1") {};
    /**
     * One mixer proxy, returned by every getMixer call.
     */
    private static final Mixer MIXER = (Mixer) line(Mixer.class);

    public Mixer.Info[] getMixerInfo() {
        // The property is read on each call, and without it this provider offers no mixer.
        return System.getProperty("silent.soundcard") != null ? new Mixer.Info[] {INFO} : new Mixer.Info[0];
    }

    public Mixer getMixer(Mixer.Info info) {
        // Identity check: only this INFO instance is accepted, not an equal copy.
        if (info != INFO) {
            throw new IllegalArgumentException();
        }
        return MIXER;
    }

    /** How often the clip was started. */
    static int starts(Object clip) {
        // Works only on a proxy made by line(). For any other object, getInvocationHandler or the
        // cast throws.
        return ((State) Proxy.getInvocationHandler(clip)).starts;
    }

    private static Object line(Class type) {
        // Each call builds a new proxy with fresh State, so lines share no flags or counts.
        return Proxy.newProxyInstance(SilentSoundCard.class.getClassLoader(), new Class[] {type}, new State(type));
    }

    private static final class State implements InvocationHandler {
        private final Class type;
        private boolean open;
        private boolean running;
        private int starts;
        /**
         * Default is 44100 Hz, 16-bit, stereo, signed, little-endian, which gives 4-byte frames
         * until open passes another format.
         */
        private AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
        /**
         * Reported by getBufferSize and available unless open(AudioFormat, int) gives a size.
         */
        private int bufferSize = 4096;

        State(Class type) {
            this.type = type;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
            String name = method.getName();
            if (name.equals("getMixerInfo")) {
                return INFO;
            } else if (name.equals("getSourceLineInfo") || name.equals("getTargetLineInfo")) {
                // Only the no-argument getSourceLineInfo lists SourceDataLine and Clip. The
                // overload taking a Line.Info, and both target queries, return an empty array.
                return name.equals("getSourceLineInfo") && args == null
                    ? new Line.Info[] {new DataLine.Info(SourceDataLine.class, null), new DataLine.Info(Clip.class, null)}
                    : new Line.Info[0];
            } else if (name.equals("isLineSupported")) {
                Class wanted = ((Line.Info) args[0]).getLineClass();
                return wanted == SourceDataLine.class || wanted == Clip.class;
            } else if (name.equals("getLine")) {
                // A fresh line of whatever class the requested Line.Info names.
                return line(((Line.Info) args[0]).getLineClass());
            } else if (name.equals("getLineInfo")) {
                return new Line.Info(type);
            } else if (name.equals("open")) {
                open = true;
                // open() keeps the format. SourceDataLine's open(AudioFormat, int) also sets the
                // buffer size. Clip's open(AudioFormat, byte[], int, int) has four arguments, so
                // it sets only the format. open(AudioInputStream) takes the stream's format.
                if (args != null && args[0] instanceof AudioFormat) {
                    format = (AudioFormat) args[0];
                    if (args.length == 2) {
                        bufferSize = (Integer) args[1];
                    }
                } else if (args != null && args[0] instanceof AudioInputStream) {
                    format = ((AudioInputStream) args[0]).getFormat();
                }
            } else if (name.equals("close")) {
                open = false;
                running = false;
            } else if (name.equals("start") || name.equals("loop")) {
                // loop counts as a start too, so starts() counts both.
                starts++;
                running = true;
            } else if (name.equals("stop")) {
                running = false;
            } else if (name.equals("write")) {
                // In write(byte[], int, int) the third argument is the byte count.
                int length = (Integer) args[2];
                // Sleeps for as long as the bytes would take to play. With the default format that
                // is 4 × 44100 = 176400 bytes a second, so 17640 bytes sleep 100 ms. Math.max
                // keeps the divisor at least 1.
                Thread.sleep((long) (length * 1000L / Math.max(1, format.getFrameSize() * format.getFrameRate())));
                return length;
            } else if (name.equals("isOpen")) {
                return open;
            } else if (name.equals("isRunning") || name.equals("isActive")) {
                return running;
            } else if (name.equals("getFormat")) {
                return format;
            } else if (name.equals("getBufferSize") || name.equals("available")) {
                return bufferSize;
            } else if (name.equals("getControls")) {
                return new Control[0];
            } else if (name.equals("getControl")) {
                // Line.getControl throws IllegalArgumentException for an unsupported control type,
                // and this line supports none.
                throw new IllegalArgumentException("no controls");
            } else if (name.equals("getSourceLines") || name.equals("getTargetLines")) {
                return new Line[0];
            } else if (name.equals("getMaxLines") || name.equals("getLevel")) {
                // getMaxLines returns int and getLevel returns float. The boxed -1 must match the
                // primitive type, or unboxing the proxy's result fails.
                return method.getReturnType() == int.class ? (Object) (-1) : (Object) (-1.0F);
            } else if (name.equals("hashCode")) {
                // Object methods also reach the handler. Identity-based hashCode and equals keep
                // each proxy distinct in collections.
                return System.identityHashCode(proxy);
            } else if (name.equals("equals")) {
                return proxy == args[0];
            } else if (name.equals("toString")) {
                return "silent " + type.getSimpleName();
            }
            // Falls back by return type. A proxy that returns null for a primitive return type
            // throws NullPointerException, so booleans and numbers need boxed values.
            Class result = method.getReturnType();
            if (result == boolean.class) {
                return false;
            } else if (result == int.class) {
                return 0;
            } else if (result == long.class) {
                return 0L;
            } else if (result == float.class) {
                return 0.0F;
            }
            return null;
        }
    }
}
