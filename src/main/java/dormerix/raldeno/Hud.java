/*
 * Keeps race HUD state in static fields that the game pushes in through the setters, and draws all
 * of it in paint from that state. loadImages and loadGradient must run before paint, because paint
 * reads the size of every image they load and loadGradient measures the width reserved for the
 * clock. setLap and setLapTime convert numbers to glyph strings only when the value changes, so
 * calling them every frame costs little. updateBlink advances the timers that make a full nitro
 * gauge flash and limit how long the ready message shows, and addPositionSample smooths the
 * position digit.
 */
package dormerix.raldeno;

/**
 * Heads-up display renderer during race gameplay.
 * Shows speed bar, nitro gauge, lap counter, time and position indicator.
 */
public final class Hud {
    
    // HUD image assets
    private static SpriteFrame gradientImage;
    private static SpriteFrame downImage;
    private static SpriteFrame bottomBarImage;
    private static SpriteFrame diodImage;
    private static SpriteFrame timeImage;
    private static SpriteFrame positionImage;
    private static SpriteFrame lapsImage;
    private static SpriteFrame positionDigitsImage;
    
    private static float speedBarValue;     // Value shown by the speed bar
    /**
     * paint multiplies the bottom bar image width by this and uses the result as the clip width,
     * so 0 shows nothing and 1 shows the whole image.
     */
    private static float bottomBarFill;      // Fill ratio of the bottom bar (0-1)
    /**
     * -1 means no position; paint draws a digit only for values 0 to 3.
     */
    private static int lastPosition;        // Averaged race position
    private static int lap;                 // Current lap number
    private static int lapCount;            // Total required laps
    private static float nitroLevel;        // Nitro availability ratio (0-1)
    private static long timeMillis;         // Race time in milliseconds
    private static String positionText = "";     // Formatted "lap/total" string
    private static String lapTimeText = "";      // Formatted lap time string
    /**
     * Set by loadGradient; paint right-aligns the time label and draws the time text at
     * screenWidth minus this width.
     */
    private static int timeWidth;           // Cached width of time display
    /**
     * Only its whole part matters: paint hides a full nitro gauge whenever that whole part is
     * even.
     */
    private static float blinkTimer;        // Animation timer for blinking effects
    /**
     * Reset to 0 whenever nitro is below full, so the ready message shows again each time the
     * gauge refills.
     */
    private static float nitroTimer;        // Accumulated nitro-ready display time
    private static int positionSum;            // Accumulated position samples for smoothing
    private static int positionCount;          // Number of position samples collected
    /**
     * setLapTime compares against this to skip reformatting a time that has not changed.
     */
    private static long lastLapTime;           // Last time value passed to setLapTime
    private static int speedKmh;            // Last speed passed to setSpeed
    
    public static void reset() {
        speedBarValue = 0.0F;
        bottomBarFill = 0.0F;
        // -1 hides the position digit until the first sample arrives.
        lastPosition = -1;
        nitroLevel = 0.0F;
        timeMillis = 0L;
        setLapTime(0L);
        // Cleared after setLapTime(0), which leaves lastLapTime at 0, so the text stays blank until the
        // time changes.
        lapTimeText = "";
        blinkTimer = 0.0F;
        positionSum = 0;
        positionCount = 0;
    }
    
    public static void setSpeedBars(float bottomFill, float barValue) {
        speedBarValue = barValue;
        bottomBarFill = bottomFill;
    }
    
    public static void addPositionSample(int trackPos) {
        // A -1 sample is stored as is and leaves the running sums untouched.
        lastPosition = trackPos;
        if (trackPos != -1) {
            positionCount++;
            positionSum += trackPos;
            // Integer mean of the samples since the last clear; samples 1, 2 and 2 give 5 / 3 = 1.
            lastPosition = positionSum / positionCount;
            
            // After the fifth sample the sums clear, so the next average starts again from a
            // single sample, while the value just computed stays shown.
            if (positionCount > 4) {
                positionCount = 0;
                positionSum = 0;
            }
        }
    }
    
    /** Speed in km/h; the bar drawn from setSpeedBars shows it. */
    public static void setSpeed(int kmh) {
        speedKmh = kmh;
    }
    
    public static void setNitro(float nitro) {
        nitroLevel = nitro;
    }
    
    public static void updateBlink(float delta) {
        blinkTimer += delta;
        
        // Exact comparison: the timer runs only while setNitro has passed exactly 1.0.
        if (nitroLevel == 1.0F) {
            nitroTimer += delta;
        } else {
            nitroTimer = 0.0F;
        }
    }
    
    public static void setLapTime(long time) {
        // Skips the font conversion when the time is unchanged, so this can be called every frame.
        if (lastLapTime != time) {
            lastLapTime = time;
            lapTimeText = Application.font.toGlyphString(formatTime(time));
        }
    }
    
    public static void setLap(int current, int total) {
        if (current != lap || total != lapCount) {
            // Shows the lap being driven, capped at the total: current 1 of 3 gives 2/3, and
            // current 3 after the last lap still gives 3/3.
            String position = new StringBuffer()
                    .append(Math.min(current + 1, total))
                    .append("/")
                    .append(total)
                    .toString();
            
            positionText = Application.font.toGlyphString(position);
            lap = current;
            lapCount = total;
        }
    }
    
    public static void setTimeMillis(long time) {
        timeMillis = time;
    }
    
    public static void loadImages() {
        // An exception stops the remaining loads silently and leaves those fields as they were.
        try {
            bottomBarImage    = Geometry.loadImage("/hud_down_r.png");
            diodImage        = Geometry.loadImage("/hud_diod.png");
            timeImage        = Geometry.loadImage("/hud_time.png");
            positionImage    = Geometry.loadImage("/hud_position.png");
            lapsImage        = Geometry.loadImage("/hud_laps.png");
            positionDigitsImage = Geometry.loadImage("/hud_posDigits.png");
        } catch (Exception e) {
        }
    }
    
    public static void loadGradient() {
        try {
            gradientImage = Geometry.loadImage("/hud_gradient.png");
            downImage     = Geometry.loadImage("/hud_down.png");
        } catch (Exception e) {
        }
        
        // Width of a padded clock string in the HUD font; paint uses it as a fixed right-hand
        // column for the time label and text, so the column does not move as the digits change.
        timeWidth = BaseScreen.getTextWidth(Application.font.toGlyphString(" 00:00:00 "), 0);
    }
    
    public static void paint(Graphics2 g) {
        // The caller's clip is saved here so it can be restored near the end of paint.
        int clipX = g.graphics.getClipX();
        int clipY = g.graphics.getClipY();
        int clipW = g.graphics.getClipWidth();
        int clipH = g.graphics.getClipHeight();
        
        // Game modes 5 and 1 hide the position label and digit.
        boolean showPosition = true;
        if (MainMenuScreen.gameMode == 5 || MainMenuScreen.gameMode == 1) {
            showPosition = false;
        }
        
        g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        
        // Draw tiled gradient bar at top
        int gradW = gradientImage.image.getWidth();
        // Integer division means only whole tiles are drawn, so a screen width that is not a
        // multiple of the tile width leaves a gap at the right.
        int tiles = Application.screenWidth / gradW;
        
        for (int i = 0; i < tiles; i++) {
            g.drawImage(gradientImage, gradW * i, 6, 0x14);
        }
        
        int xStart = Application.screenWidth / 4;
        
        if (showPosition) {
            g.drawImage(positionImage, 0, 1, 0x14);
        }
        
        g.drawImage(lapsImage, xStart, 1, 0x14);
        g.drawImage(timeImage, Application.screenWidth - timeWidth, 1, 0x18);
        
        BaseScreen.drawText(g, positionText, xStart + lapsImage.image.getWidth(), lapsImage.image.getHeight() / 2, 0, 0);
        BaseScreen.drawTime(g, timeMillis, Application.screenWidth - timeWidth, timeImage.image.getHeight() / 2, 20, 0);
        
        // The last lap time appears under the clock only after the first lap.
        if (lap > 0) {
            BaseScreen.drawText(g, lapTimeText, Application.screenWidth - timeWidth, timeImage.image.getHeight() / 2 + Application.font.getLineHeight(), 20, 0);
        }
        
        g.drawImage(downImage, Application.screenWidth >> 1, Application.screenHeight, 0x21);
        
        // Nitro bar — keyboard mode
        if (!Application.canvas.hasPointerEvents()) {
            // The clip grows up from the screen bottom in proportion to nitro, so the gauge fills
            // upward: nitro 0.5 on a 40-pixel image shows its bottom 20 pixels.
            int clipHeight = (int)(nitroLevel * diodImage.image.getHeight());
            int clipWidth = diodImage.image.getWidth();
            
            // Subtraction binds before the shift, so this is (screenWidth - width) / 2, the left
            // edge of the centred down image.
            int barX = Application.screenWidth - downImage.image.getWidth() >> 1;
            g.setClip(barX, Application.screenHeight - clipHeight, clipWidth, clipHeight);
            
            boolean blink = true;
            
            // A full gauge flashes: it is hidden while the whole part of blinkTimer is even and
            // drawn while it is odd.
            if (nitroLevel == 1.0F && (int)blinkTimer % 2 == 0) {
                blink = false;
            }
            
            if (blink) {
                g.drawImage(diodImage, barX, Application.screenHeight, 0x24);
                
                // "Nitro ready" message
                if (nitroLevel == 1.0F && nitroTimer < 8.0F && !Game.getPlayer().isNitroUsed()) {
                    // The clip is widened back to the whole screen so the centred text is not cut
                    // to the gauge.
                    g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
                    BaseScreen.drawText(g, Application.texts.get(OptionsScreen.languageIndex, "ID_NITRO_READY"), Application.screenWidth >> 1, Application.screenHeight / 6, 17, 0);
                }
            }
        } else {
            // Nitro bar — touch mode
            int clipHeight = (int)(nitroLevel * Resources.nitroBarSprite.image.getHeight());
            int clipWidth = Resources.nitroBarSprite.image.getWidth();
            // In touch mode the gauge starts at 1.25 times the nitro cap width from the left edge.
            int barX = 5 * Resources.nitroCap.image.getWidth() / 4;
            
            g.setClip(barX, Application.screenHeight - clipHeight, clipWidth, clipHeight);
            
            boolean blink = true;
            if (nitroLevel == 1.0F && (int)blinkTimer % 2 == 0) {
                blink = false;
            }
            
            if (blink) {
                g.drawImage(Resources.nitroBarSprite, barX, Application.screenHeight, 0x24);
                // The icon is drawn with the full-screen clip so it is not cut to the filled part
                // of the gauge.
                g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
                g.drawImage(Resources.nitroIcon, barX, Application.screenHeight, 0x24);
            }
        }
        
        // Position indicator
        if (showPosition) {
            // The clip is one digit cell wide, a quarter of the digit strip, and sits just right
            // of the position label.
            g.setClip(positionImage.image.getWidth(), 1 + positionImage.image.getHeight() / 2,
                       positionDigitsImage.image.getWidth() / 4, positionDigitsImage.image.getWidth());
            
            if (lastPosition >= 0 && lastPosition <= 3) {
                // The strip shifts left by one cell per position so that cell lands in the window:
                // with a 40-pixel strip, position 2 starts the strip 20 pixels left of the window
                // and shows its third cell.
                g.drawImage(positionDigitsImage,
                            positionImage.image.getWidth() - lastPosition * (positionDigitsImage.image.getWidth() / 4),
                            1 + positionImage.image.getHeight() / 2, 0x14);
            }
        }
        
        // Bottom bar fill
        int fillWidth = (int)(bottomBarImage.image.getWidth() * bottomBarFill);
        int fillX = 1 + (Application.screenWidth - bottomBarImage.image.getWidth()) / 2;
        
        // The clip width is bottomBarFill times the image width, so the bar shows from its left
        // edge: a 100-pixel image at 0.3 shows 30 pixels.
        g.setClip(fillX, Application.screenHeight - bottomBarImage.image.getHeight(), fillWidth, bottomBarImage.image.getHeight());
        g.drawImage(bottomBarImage, fillX, Application.screenHeight, 0x24);
        g.setClip(clipX, clipY, clipW, clipH);
        // The speed bar below is drawn with the whole screen as clip.
        g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        
        // The speed bar starts 2 pixels right of the bottom bar's right edge.
        int speedX = (Application.screenWidth + bottomBarImage.image.getWidth()) / 2 + 2;
        int speedY = Application.screenHeight - 1;
        // speedBarValue 0.4 gives 60 pixels.
        int speedBarWidth = (int)(speedBarValue * 150.0F);
        Application.speedBar.draw(g, speedBarWidth, speedX, speedY - Application.speedBar.getHeight(), 0x24);
    }
    
    /**
     * Format a millisecond time value as MM:SS:CC string.
     * Zero-pads single digits.
     */
    public static String formatTime(long millis) {
        StringBuffer sb = new StringBuffer();
        
        // Example: 83456 ms gives 83 seconds, which is 1 minute and 23 seconds, and 456 / 10 = 45
        // hundredths, so the result is 01:23:45.
        long totalSec = millis / 1000L;
        // Minutes are not capped, so 100 minutes or more gives three or more digits.
        long min = totalSec / 60L;
        long sec = totalSec % 60L;
        long hun = millis % 1000L / 10L;
        
        // Minutes
        if (min < 10L) {
            sb.append(0);
        }
        sb.append(min);
        sb.append(":");
        
        // Seconds
        if (sec < 10L) {
            sb.append(0);
        }
        sb.append(sec);
        sb.append(":");
        
        // Centiseconds
        if (hun < 10L) {
            sb.append(0);
        }
        sb.append(hun);
        
        return sb.toString();
    }
    
}
