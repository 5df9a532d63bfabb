/*
 * Holds static debug switches that a three-digit keypad code flips, and paints an overlay from
 * some of them. handleCheatKey builds the code from digit keys, clears it on star and applies it
 * on pound. Some codes change progress, lap count or unlocks in other classes instead of a flag
 * here. drawDebugOverlay reads showDebugText, showMemoryBar and showAccelValues on every call, so
 * a toggle shows on the next frame it is drawn.
 */
package dormerix.raldeno;

import javax.microedition.lcdui.Canvas;

/**
 * Debug flag pool
 */
public final class DebugFlags {

    // Cheat code
    private static int cheatCode;

    // Cheat digit counter
    private static int cheatDigits = 0;

    // Toggle for showing debug text
    private static boolean showDebugText = false;

    // Toggle for showing memory consumption
    private static boolean showMemoryBar = false;

    public static boolean toggleA = true;

    public static boolean toggleB = true;

    public static boolean toggleC = true;

    public static boolean toggleD = false;

    private static boolean toggleK = true;

    private static boolean toggleL = false;

    private static boolean toggleM = false;

    // Toggle for showing accelerometer values
    private static boolean showAccelValues = false;

    public static boolean toggleE = false;

    public static boolean toggleF = true;

    // Draws every track section with its lower-detail node
    public static boolean simplifyAll = false;

    /**
     * Checks the status of a cheat code and sets flags accordingly
     * 
     * @param key
     *            the key that has been pressed so far
     */
    public static void handleCheatKey(int key) {
        // Keys other than star, pound and the ten digits match no case and change nothing.
        switch (key) {
        case Canvas.KEY_STAR:
            cheatCode = 0;
            cheatDigits = 0;
            break;
        case Canvas.KEY_POUND:
            // Pound applies the code but does not clear it, so a second pound repeats the action
            // and toggles a flag back. A short entry such as 1, 2, # gives 120, which matches no
            // case.
            switch (cheatCode) {
            case 100:
                toggleA = !toggleA;
                break;
            case 101:
                toggleB = !toggleB;
                break;
            case 102:
                toggleC = !toggleC;
                break;
            case 103:
                toggleD = !toggleD;
                break;
            case 104:
                toggleK = !toggleK;
                break;
            case 111:
                toggleF = !toggleF;
                break;
            case 123:
                TrackSelectScreen.lapCount = 1;
                break;
            case 222:
                toggleE = !toggleE;
                break;
            case 300:
                GameProgress.setBonusScore(5000);
                break;
            case 301:
                GameProgress.addRaceResult(0);
                break;
            case 302:
                GameProgress.addRaceResult(1);
                break;
            case 303:
                GameProgress.addRaceResult(2);
                break;
            case 304:
                GameProgress.setCupResult(0);
                break;
            case 305:
                GameProgress.setCupResult(1);
                break;
            case 306:
                GameProgress.setCupResult(2);
                break;
            case 307:
                GameProgress.nextCup();
                break;
            case 444:
                showAccelValues = !showAccelValues;
                break;
            case 555:
                toggleM = !toggleM;
                break;
            case 666:
                toggleL = !toggleL;
                break;
            case 777:
                showMemoryBar = !showMemoryBar;
                break;
            case 888:
                BestTimeStore.unlockAll();
                break;
            case 999:
                showDebugText = !showDebugText;
                break;
            }
            break;
        case Canvas.KEY_NUM0:
        case Canvas.KEY_NUM1:
        case Canvas.KEY_NUM2:
        case Canvas.KEY_NUM3:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM5:
        case Canvas.KEY_NUM6:
        case Canvas.KEY_NUM7:
        case Canvas.KEY_NUM8:
        case Canvas.KEY_NUM9:
            // MIDP key codes for 0 to 9 are the consecutive character codes of '0' to '9', so
            // subtracting KEY_NUM0 gives the digit value.
            int digit = key - Canvas.KEY_NUM0;

            // A fourth digit starts a new code: 9, 9, 9, 1 leaves code 100 with one digit counted.
            if (cheatDigits == 3) {
                cheatCode = 0;
                cheatDigits = 0;
            }

            // Example: 7, 7, 7 builds 700, then 770, then 777, which pound maps to the memory bar
            // toggle.
            if (cheatDigits == 0) {
                cheatCode += digit * 100;
            }
            if (cheatDigits == 1) {
                cheatCode += digit * 10;
            }
            if (cheatDigits == 2) {
                cheatCode += digit;
            }

            cheatDigits++;
        }
    }

    /**
     * Draws a debugging overlay like memory or text information
     * 
     * @param g
     *            the graphcis instance
     */
    public static void drawDebugOverlay(Graphics2 g) {
        if (showDebugText) {
            // The text rows at y 80 to 125 fall in the same vertical band as the accelerometer
            // rows at y 30 to 150, so both overlays overlap when they are on together.
            g.setColor(0xFF7070);
            g.drawString("Curr: " + GameView.fps, 0, 80, 0);
            g.drawString("Avg: " + GameView.fpsSum / GameView.frameCount, 0,
                    95, 0);
            g.drawString("W: " + Application.screenWidth, 0, 110, 0);
            g.drawString("H: " + Application.screenHeight, 0, 125, 0);
        }

        if (showMemoryBar) {
            // Fraction of the heap in use, from whole-kilobyte counts: 512 KB free of 2048 KB
            // total gives 0.75.
            float memRatio = 1f
                    - (float) (Runtime.getRuntime().freeMemory() / 1024)
                    / (Runtime.getRuntime().totalMemory() / 1024);

            // With that 0.75 on a 240-pixel-wide screen, the red used part is 180 pixels long over
            // the full-width green bar.
            int barLength = (int) (memRatio * Application.screenWidth);

            g.setColor(0x40F040);
            g.fillRect(0, 0, Application.screenWidth, 8);
            g.setColor(0xFF4040);
            g.fillRect(0, 0, barLength, 8);
        }

        if (showAccelValues) {
            g.setColor(0x80FF70);

            g.drawString("XAcc: " + Game.accelX, 0, 30, 0);
            g.drawString("YAcc: " + Game.accelY, 0, 45, 0);
            g.drawString("XCal: " + Game.accelBaseX, 0, 60, 0);
            g.drawString("YCal: " + Game.accelBaseY, 0, 75, 0);
            g.drawString("XMin: " + Game.accelMinX, 0, 90, 0);
            g.drawString("YMin: " + Game.accelMinY, 0, 105, 0);
            g.drawString("XMax: " + Game.accelMaxX, 0, 120, 0);
            g.drawString("YMax: " + Game.accelMaxY, 0, 135, 0);
            g.drawString("Scal: " + Game.sensorScale, 0, 150, 0);
        }
    }

}
