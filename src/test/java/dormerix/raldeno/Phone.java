package dormerix.raldeno;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Test helper: starts the real game in MicroEmulator (headless, in this JVM, memory record
 * stores) and works it the way a player does, with keys and touches on the phone's display.
 */
final class Phone {

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the game; extra MicroEmulator arguments (e.g. --propertiesjad file) come first. */
    static void start(String... arguments) throws Exception {
        String[] phone = {"--rms", "memory", "--resizableDevice", "240", "320", "--appclassloader", "system",
            Application.class.getName()};
        String[] all = new String[arguments.length + phone.length];
        System.arraycopy(arguments, 0, all, 0, arguments.length);
        System.arraycopy(phone, 0, all, arguments.length, phone.length);
        org.microemu.app.Headless.main(all);
        waitFor("the intro", () -> Application.canvas != null && field(Application.canvas, "menu") != null);
    }

    /** Vibrations the game asked the phone for, in milliseconds. */
    static final java.util.List<Integer> vibrations = new java.util.Vector<Integer>();

    /** Puts a recorder between the game and the phone's vibrator. */
    static void watchVibration() {
        final org.microemu.device.Device device = org.microemu.device.DeviceFactory.getDevice();
        org.microemu.device.DeviceFactory.setDevice((org.microemu.device.Device) java.lang.reflect.Proxy.newProxyInstance(
                Phone.class.getClassLoader(), new Class[] {org.microemu.device.Device.class}, (proxy, method, args) -> {
                    if (method.getName().equals("vibrate")) {
                        vibrations.add((Integer) args[0]);
                    }
                    return method.invoke(device, args);
                }));
    }

    /** Starts the game and answers the intro's sound question with yes. */
    static void startToMainMenu(String... arguments) throws Exception {
        start(arguments);
        press(Application.keyConfirm);
        waitFor("the main menu", () -> screen() instanceof MainMenuScreen);
    }

    /** Starts the game and a new championship under the default name, up to its hub. */
    static void startChampionship() throws Exception {
        startToMainMenu();
        action(Canvas.FIRE);
        waitFor("name entry", () -> screen() instanceof NameInputScreen);
        press(Application.keyConfirm);
        waitFor("the hub", () -> screen() instanceof CareerScreen);
    }

    /** From the hub: back to the main menu, then CONTINUE the saved championship up to the hub. */
    static void continueChampionship() throws Exception {
        press(Application.keyCancel);
        waitFor("the main menu", () -> screen() instanceof MainMenuScreen);
        action(Canvas.FIRE);
        waitFor("the championship menu", () -> screen() instanceof ChampionshipMenuScreen);
        action(Canvas.DOWN);
        press(Application.keyConfirm);
        waitFor("the hub", () -> screen() instanceof CareerScreen);
    }

    /** From the main menu: chooses a mode row and starts the race on the first track. */
    static void startRace(int row) throws Exception {
        waitFor("the main menu", () -> screen() instanceof MainMenuScreen);
        for (int i = 0; i < row; i++) {
            action(Canvas.DOWN);
        }
        action(Canvas.FIRE);
        waitFor("track select", () -> screen() instanceof TrackSelectScreen);
        action(Canvas.FIRE);
        waitFor("the race", () -> Game.running);
    }

    /** Keeps the player's nitro full (the race thread charges it too) until the condition holds. */
    static void withFullNitro(String what, Condition condition) throws Exception {
        Field charge = Kart.class.getDeclaredField("boostCharge");
        charge.setAccessible(true);
        waitFor(what, () -> {
            charge.setFloat(player(), 1.0F);
            return condition.holds();
        });
    }

    static Kart player() {
        return (Kart) Game.getPlayer();
    }

    static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, then gives the game a few frames to act on it. */
    static void press(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        Thread.sleep(60);
        display().keyReleased(keyCode);
        frames();
    }

    /** Waits until the game has drawn a few more frames (at most two seconds: it may have closed). */
    static void frames() throws Exception {
        Thread.sleep(50);
        long frame = GameView.frameCount;
        for (int i = 0; i < 100 && GameView.frameCount < frame + 3; i++) {
            Thread.sleep(20);
        }
    }

    /** Presses the key of a Canvas game action (Canvas.UP, Canvas.FIRE...). */
    static void action(int gameAction) throws Exception {
        press(Application.canvas.getKeyCode(gameAction));
    }

    static void hold(int gameAction, boolean down) {
        if (down) {
            display().keyPressed(Application.canvas.getKeyCode(gameAction));
        } else {
            display().keyReleased(Application.canvas.getKeyCode(gameAction));
        }
    }

    static void touch(int x, int y, boolean down) {
        if (down) {
            display().pointerPressed(x, y);
        } else {
            display().pointerReleased(x, y);
        }
    }

    static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        frames();
    }

    /** Types *NNN# on the keypad. */
    static void cheat(String digits) throws Exception {
        press(Canvas.KEY_STAR);
        for (int i = 0; i < digits.length(); i++) {
            press(digits.charAt(i));
        }
        press(Canvas.KEY_POUND);
    }

    /** Selects a row of a list screen (options, the championship hub) with the arrow keys and FIRE. */
    static void chooseOption(int row) throws Exception {
        SelectorMenu options = (SelectorMenu) screen();
        while (options.selectedIndex != row) {
            action(Canvas.DOWN);
        }
        action(Canvas.FIRE);
    }

    /** The screen the menu dispatcher shows. */
    static BaseScreen screen() throws Exception {
        return (BaseScreen) field(Application.getMenuManager(), "screen");
    }

    /** The current race state. */
    static GameState state() throws Exception {
        return (GameState) field(Game.getInstance(), "handler");
    }

    /** A text of the loaded language, as the screens hold it. */
    static String text(String key) {
        return Application.texts.get(OptionsScreen.languageIndex, key);
    }

    static String glyphs(String plain) {
        return Application.font.toGlyphString(plain);
    }

    /** The text of a row in a column of a list screen. */
    static String row(SelectorMenu menu, int column, int row) throws Exception {
        ItemColumn items = (ItemColumn) menu.columns.elementAt(column);
        return (String) field(items.visibleItems.elementAt(row), "text");
    }

    static int rows(SelectorMenu menu) {
        return ((ItemColumn) menu.columns.elementAt(0)).visibleItems.size();
    }

    static Object field(Object target, String name) throws Exception {
        Class type = target.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }
}
