package dormerix.raldeno;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.sensor.SensorManager;

/**
 * MIDlet entry point and owner of the game-loop thread. Almost all state is static, so screens
 * reach it through the class, and it is shared by every instance.
 */
public class Application extends MIDlet implements Runnable {
  private boolean initPending;
  private static boolean paused;
  public static Vector linkNames = new Vector();
  public static Vector linkUrls = new Vector();
  /**
   * Game-action bits (1 << action) of the keys held down, and the one-shot action of a menu touch.
   */
  private static int keyStates;
  private static int pendingAction;
  public static Application midlet;
  private boolean running;
  public static int screenWidth, screenHeight;
  public static BitmapFont font = null;
  public static BitmapFont alternateFont = null;
  public static BitmapFont titleFont = null;
  public static TextLoader texts = null;
  public static GameView canvas;
  public static SceneRenderer menuScreen;
  private static InputDispatcher screenManager = new InputDispatcher();
  public static SoundManager soundManager;
  public static BestTimeStore bestTimes;
  public static SpriteFrame speedBar;
  private static Accelerometer accelerometer;
  public static boolean sensorSupported;
  public static boolean stretchImages = false;
  public static boolean languageSelectable = true;
  public static boolean stateChanged;
  public static String buildInfo = "";
  public static int keyConfirm = 0, keyCancel = 0, keyConfirmAlt = 0, keyCancelAlt = 0;
  private long lastFrameTime;
  
  public Application() {
    // startApp runs again on every resume, so the one-time setup in startApp is guarded by this
    // flag.
    initPending = true;
    midlet = this;
  }
  
  public static Application getInstance() { return midlet; }
  
  public static InputDispatcher getMenuManager() { return screenManager; }
  
  /**
   * The first start loads fonts, settings, texts and records, shows the canvas with the loading
   * picture, loads the art and starts the frame loop. The canvas shows the intro on its first show.
   */
  public void startApp() {
    if (initPending) {
      font = BitmapFont.load("/font_small.fnt");
      alternateFont = BitmapFont.load("/font_medium.fnt");
      titleFont = BitmapFont.load("/font_large.fnt");
      keyConfirm = get("SoftButton1_Code", -6);
      keyCancel = get("SoftButton2_Code", -7);
      keyConfirmAlt = get("SoftButton1a_Code", -6);
      keyCancelAlt = get("SoftButton2a_Code", -7);
      linkUrls.removeAllElements();
      linkNames.removeAllElements();
      String gmg_url_lang_1 = get("gmg_url_lang_1", "");
      if (gmg_url_lang_1 != "") linkUrls.addElement(gmg_url_lang_1);
      String gmg_url_lang_2 = get("gmg_url_lang_2", "");
      if (gmg_url_lang_2 != "") linkUrls.addElement(gmg_url_lang_2);
      String gmg_url_lang_3 = get("gmg_url_lang_3", "");
      if (gmg_url_lang_3 != "") linkUrls.addElement(gmg_url_lang_3);
      String gmg_url_lang_4 = get("gmg_url_lang_4", "");
      if (gmg_url_lang_4 != "") linkUrls.addElement(gmg_url_lang_4);
      String gmg_url_lang_5 = get("gmg_url_lang_5", "");
      if (gmg_url_lang_5 != "") linkUrls.addElement(gmg_url_lang_5);
      String gmg_url_lang_6 = get("gmg_url_lang_6", "");
      if (gmg_url_lang_6 != "") linkUrls.addElement(gmg_url_lang_6);
      // gmg.txt is read only if at least one gmg_url_lang_N property is set.
      if (!linkUrls.isEmpty())
        try {
          InputStream gmg = midlet.getClass().getResourceAsStream("/gmg.txt");
          StringBuffer linkName = new StringBuffer(20);
          int ch;
          for (ch = gmg.read(); ch != -1; ch = gmg.read()) {
            if (ch == 10 || ch == 13) {
              linkNames.addElement(linkName.toString());
              linkName = new StringBuffer(20);
              // skip the second character of the line break
              ch = gmg.read();
            } else {
              linkName.append((char)ch);
            }
          }
          // The text after the last break is always added, so a file ending in a break yields a
          // trailing empty entry.
          linkNames.addElement(linkName.toString());
        } catch (Throwable throwable) {}
      buildInfo = " " + get("MIDlet-Version", "1.0") + "+";
      soundManager = new SoundManager();
      soundManager.checkMixingSupport();
      OptionsScreen.readSettingsRecord();
      texts = TextLoader.load("/gameTexts.EEE", OptionsScreen.languageIndex);
      // The default name is set only when none was loaded.
      if (NameInputScreen.playerName == null)
        NameInputScreen.playerName = texts.get(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER"); 
      (bestTimes = new BestTimeStore()).clearAll();
      bestTimes.load();
      GameProgress.resetKarts();
      GameProgress.initUpgrades();
      sensorSupported = SensorManager.findSensors("acceleration", "user").length > 0;
      if (SensorControl.enabled && sensorSupported) startSensor();
      else SensorControl.enabled = false;
      // Size is read after setFullScreenMode so it reflects the full-screen canvas.
      canvas = new GameView();
      canvas.setState(0);
      Display.getDisplay(this).setCurrent(canvas);
      canvas.showLoading("/splash.png", 0, texts.get(OptionsScreen.languageIndex, "ID_GAME_LOADING"));
      screenHeight = canvas.getHeight();
      screenWidth = canvas.getWidth();
      Resources.load();
      speedBar = Geometry.loadImage("/speedBar.png");
      Hud.loadImages();
      Hud.loadGradient();
      LensFlare.loadFlareImages();
      screenManager.setCanvas(canvas);
      menuScreen = new SceneRenderer();
      initPending = false;
      // This is set just before the thread starts so the first frame's elapsed time is small.
      lastFrameTime = System.currentTimeMillis();
      running = true;
      new Thread(this).start();
    } 
    paused = false;
    return;
  }
  
  /**
   * Keys are kept as game-action bits; GameView reports every press and release here.
   */
  public static void setKeyState(int keyCode, boolean pressed) {
    int bit = 1 << canvas.getGameAction(keyCode);
    if (pressed) keyStates |= bit; else keyStates &= ~bit;
  }
  
  /** A menu touch stands for one UP or DOWN press, used by the next isUpPressed or isDownPressed. */
  public static void pressUp() { pendingAction = Canvas.UP; }
  public static void pressDown() { pendingAction = Canvas.DOWN; }
  
  private static boolean isPressed(int action) {
    boolean pressed = (keyStates & (1 << action)) != 0 || pendingAction == action;
    if (pendingAction == action) pendingAction = 0;
    return pressed;
  }
  
  /**
   * A held touch zone (GameView sets Game.touchX) counts as a press too.
   */
  public static boolean isLeftPressed() { return isPressed(Canvas.LEFT) || Game.touchLeft; }
  public static boolean isRightPressed() { return isPressed(Canvas.RIGHT) || Game.touchRight; }
  public static boolean isUpPressed() { return isPressed(Canvas.UP); }
  public static boolean isDownPressed() { return isPressed(Canvas.DOWN); }
  /** The brake: forward speed is negative, so this key pushes the speed up towards zero. */
  public static boolean isBrakePressed() { return isPressed(Canvas.DOWN) || Game.touchDown; }
  public static boolean isBoostPressed() { return isPressed(Canvas.UP) || isPressed(Canvas.FIRE) || Game.touchUp; }
  
  public final boolean get(String key, boolean def) {
    boolean result = false;
    String k = readProperty(key);
    if (k != null)
      if (k.compareTo("true") == 0) {
        result = true;
      } else {
        result = false;
      }  
    return result;
  }
  
  /**
   * No NumberFormatException is caught here.
   */
  public final int get(String key, int def) {
    int result = def;
    String k = readProperty(key);
    if (k == null) {
      result = def;
    } else {
      result = Integer.parseInt(k);
    } 
    return result;
  }
  
  public final String get(String key, String def) {
    String result = def;
    String k = readProperty(key);
    if (k == null) {
      result = def;
    } else {
      result = k;
    } 
    return result;
  }
  
  /**
   * Any exception from getAppProperty becomes null, so callers fall back to their default.
   */
  private String readProperty(String key) {
    String property = null;
    try {
      property = getAppProperty(key);
    } catch (Exception e) {
      property = null;
    } 
    return property;
  }
  
  public void pauseApp() { paused = true; }
  
  public void destroyApp(boolean unconditional) {
    running = false;
    OptionsScreen.saveSettingsRecord();
    bestTimes.save();
    soundManager.closeAll();
  }
  
  /** Vibrates for the given milliseconds when vibration is on in the options. */
  public static void vibrate(int duration) {
    if (OptionsScreen.vibrationEnabled) Display.getDisplay(midlet).vibrate(duration);
  }
  
  /** Starts reading the acceleration sensor; its first reading is the rest position. */
  public static void startSensor() {
    (accelerometer = new Accelerometer()).initSensor();
  }
  
  public static void stopSensor() {
    if (accelerometer != null) accelerometer.stopSensor();
    accelerometer = null;
  }
  
  /** The race clock starts when the race does. */
  public static void onGameStart() {
    for (int i = 0; i < Game.karts.size(); i++) ((GameObject) Game.karts.elementAt(i)).time = 0;
  }
  
  /**
   * Frame loop. While paused or hidden, lastFrameTime keeps being reset so elapsed does not pile
   * up. Menus (canvas state 3) run the menu screen, a race (state 4) runs the game. Once running is
   * false the loop ends.
   */
  public void run() {
    try {
      while (running) {
        long now = System.currentTimeMillis();
        long elapsed = now - lastFrameTime;
        lastFrameTime = now;
        if (!paused && canvas.isShown()) {
          if (canvas.state == 3) {
            menuScreen.update(elapsed / 1000.0F);
          } else if (canvas.state == 4) {
            Game.getInstance().update(elapsed / 1000.0F);
          } 
          canvas.renderFrame();
          canvas.flushGraphics();
        } 
        // About 40 frames a second leaves time to the platform's own threads.
        Thread.sleep(25);
      } 
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
