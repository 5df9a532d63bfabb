package Raldeno;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point and owner of the game-loop thread. Almost all state is static, so screens
 * reach it through the class, and it is shared by every instance.
 */
public class Application_kart extends MIDlet implements Runnable {
  public boolean loading;
  private boolean initPending;
  private static boolean paused;
  public static Vector gmgLines = new Vector();
  public static Vector gmgUrls = new Vector();
  private static int keyStates;
  public static boolean soundEnabled;
  public static ImageLoader engine;
  private static Player midiPlayer;
  public static Application_kart instance;
  private boolean running;
  public static int screenWidth, screenHeight;
  public static BitmapFont fontSmall = null;
  public static BitmapFont fontMedium = null;
  public static BitmapFont fontLarge = null;
  public static TextBundle texts = null;
  public static GameFlow currentMode;
  public static PhysicsWorld gameWorld;
  public static EventQueue gameCanvas = new EventQueue();
  public static ScreenManager screenManager = new ScreenManager();
  public static Loader resources;
  public static boolean initialized;
  public static int softKey1Code = 0, softKey2Code = 0, softKey1aCode = 0, softKey2aCode = 0;
  private long lastFrameTime;
  
  public Application_kart() {
    loading = false;
    // startApp runs again on every resume, so the one-time setup in startApp is guarded by this
    // flag.
    initPending = true;
    instance = this;
  }
  
  public static Application_kart getInstance() { return instance; }
  
  public static GameFlow getCurrentMode() { return currentMode; }
  
  public static ScreenManager getScreenManager() { return screenManager; }
  
  public final void startLoading() {
    gameCanvas.showLoading(null, 0, texts.get("ID_GAME_LOADING"));
    loading = false;
    screenManager.setScreen((BaseScreen) null);
    (currentMode = new GameFlow(ResourceList.gameResources)).start();
    // Any state other than 3 sends run() down the menu/loading branch, where currentMode.step
    // drives loading until it reports loaded.
    gameCanvas.state = 4;
  }
  
  public static void startRace() {
    engine.loadTrack("/trck1.tk", 0);
    engine.trackStart = 183;
    engine.setMode(1);
    QuitConfirmScreen.raceMode = 2;
    screenManager.setCanvas(gameCanvas);
    Screen screen = new QuitConfirmScreen();
    screenManager.setScreen(screen);
    screen.onShow();
    // State 3 makes run() update gameWorld and render every frame, even while paused or hidden.
    gameCanvas.state = 3;
    playMusic("/skiJump.mid");
    return;
  }
  
  public final void showSplash() {
    String soundYes = texts.get(GameConfig.languageNames[GameConfig.language]);
    String text = texts.get("SPLASH_ENABLESOUND");
    new SplashScreen(texts.get("GAME_TITLE"), text, soundYes, 0, "/sndTube", 1, 100L, this);
    return;
  }
  
  public final void initGame() {
    gameCanvas.showLoading("/splash.png", 0, texts.get("ID_GAME_LOADING"));
    playMusic("/skiJump.mid");
    Assets.load();
    initialized = true;
    // The defaults apply only when the property is absent; a non-numeric value makes
    // Integer.parseInt throw out of initGame.
    softKey1Code = getIntProperty("SoftButton1_Code", -6);
    softKey2Code = getIntProperty("SoftButton2_Code", -7);
    softKey1aCode = getIntProperty("SoftButton1a_Code", -6);
    softKey2aCode = getIntProperty("SoftButton2a_Code", -7);
    gmgUrls.removeAllElements();
    gmgLines.removeAllElements();
    String gmg_url_lang_1 = getStringProperty("gmg_url_lang_1", "");
    if (gmg_url_lang_1 != "") gmgUrls.addElement(gmg_url_lang_1);
    String gmg_url_lang_2 = getStringProperty("gmg_url_lang_2", "");
    if (gmg_url_lang_2 != "") gmgUrls.addElement(gmg_url_lang_2);
    String gmg_url_lang_3 = getStringProperty("gmg_url_lang_3", "");
    if (gmg_url_lang_3 != "") gmgUrls.addElement(gmg_url_lang_3);
    String gmg_url_lang_4 = getStringProperty("gmg_url_lang_4", "");
    if (gmg_url_lang_4 != "") gmgUrls.addElement(gmg_url_lang_4);
    String gmg_url_lang_5 = getStringProperty("gmg_url_lang_5", "");
    if (gmg_url_lang_5 != "") gmgUrls.addElement(gmg_url_lang_5);
    String gmg_url_lang_6 = getStringProperty("gmg_url_lang_6", "");
    if (gmg_url_lang_6 != "") gmgUrls.addElement(gmg_url_lang_6);
    // gmg.txt is read only if at least one gmg_url_lang_N property is set.
    if (!gmgUrls.isEmpty())
      try {
        InputStream gmg = instance.getClass().getResourceAsStream("/gmg.txt");
        StringBuffer logiczna = new StringBuffer(20);
        int ch;
        for (ch = gmg.read(); ch != -1; ch = gmg.read()) {
          if (ch == 10 || ch == 13) {
            gmgLines.addElement(logiczna.toString());
            logiczna = new StringBuffer(20);
            // skip the second character of the line break
            ch = gmg.read();
          } else {
            logiczna.append((char)ch);
          }
        }
        // The text after the last break is always added, so a file ending in a break yields a
        // trailing empty entry.
        gmgLines.addElement(logiczna.toString());
      } catch (Throwable throwable) {}
    getBooleanProperty("NetScores", false);
    screenManager.setCanvas(gameCanvas);
    screenManager.setScreen(new QuitConfirmScreen());
    (resources = new Loader()).open();
    resources.load();
    screenWidth = gameCanvas.getWidth();
    screenHeight = gameCanvas.getHeight();
    Precalc.build(6, 12);
    engine = new ImageLoader();
    // Layout is scaled from a 240x320 reference. At 176x208: scaleX 0.733, scaleY 0.65, horizonTop
    // 52, horizonBottom 53, depthScale 28800/176 = 163 (120 at width 240).
    float scaleX = screenWidth / 240.0F;
    float scaleY = screenHeight / 320.0F;
    int horizonTop = (int)(80.0F * scaleY);
    int horizonBottom = (int)(82.0F * scaleY);
    // Very short screens can round both rows to the same value (height 3 gives 0 and 0), so bottom
    // is forced one row below top.
    if (horizonBottom <= horizonTop) {
      horizonBottom = horizonTop + 1;
    }
    int depthScale = (int)(28800.0F / screenWidth);
    engine.configure(screenWidth, screenHeight, horizonTop, horizonBottom, depthScale, scaleX, 21);
    engine.reset();
    engine.loadTrack("/trck1.tk", 0);
    engine.trackStart = 183;
    engine.setMode(1);
    gameWorld = new PhysicsWorld();
    // This is set just before the thread starts so the first frame's elapsed time is small.
    lastFrameTime = System.currentTimeMillis();
    running = true;
    new Thread(this).start();
  }
  
  public static void advanceCourse() {
    engine.loadTrack("/trck1.tk", 0);
    engine.trackStart = 183;
    engine.setMode(1);
    screenManager.setCanvas(gameCanvas);
    gameCanvas.state = 3;
    playMusic("/skiJump.mid");
    // raceIndex is incremented before cupOf, so course refers to the race just reached. Indices 0,
    // 5, 11 and 18 are treated as cup boundaries.
    int course = GameFlow.cupOf(++GameFlow.raceIndex);
    int trackIndex = (GameFlow.raceIndex == 0 || GameFlow.raceIndex == 5 || GameFlow.raceIndex == 11 || GameFlow.raceIndex == 18) ? 1 : 0;
    if (trackIndex == 1) {
        // the cup is over: check whether the player's place qualifies
        int remaining = GameFlow.getPlace(0);
        boolean eligible = false;
        switch (course) {
            case 1: eligible = (remaining < 3); break;
            case 2: eligible = (remaining < 2); break;
            case 3: eligible = (remaining == 0); break;
        }
        if (!eligible) {
            if (course != 2) {
                resetCourse(course);
                ScreenNavigator.show(new ResultScreen(), ScreenNavigator.cupFailed);
            } else {
                resetCourse(course);
                ScreenNavigator.show(new ResultScreen(), ScreenNavigator.cupTwoFailed);
            }
        } else {
            if (course == 1) {
                GameFlow.resetCup();
                ScreenNavigator.show(new ResultScreen(), ScreenNavigator.cupOneWon);
            } else if (course == 2) {
                GameFlow.resetCup();
                ScreenNavigator.show(new ResultScreen(), ScreenNavigator.cupTwoWon);
            } else if (course == 3) {
                // The final cup shows its screen first and then calls completeGame; cups 1 and 2
                // reset the cup instead.
                ScreenNavigator.show(new QuitConfirmScreen(), ScreenNavigator.cupThreeWon);
                GameFlow.completeGame();
            }
        }
    } else {
        screenManager.setScreen(new ResultScreen());
    }
    return;
  }
  
  /**
   * Rewinds raceIndex to the first index of the failed cup so it is replayed. Any other course
   * value leaves raceIndex as it was after resetCup.
   */
  private static void resetCourse(int course) {
    GameFlow.resetCup();
    switch (course) {
      case 1: GameFlow.raceIndex = 0; break;
      case 2: GameFlow.raceIndex = 5; break;
      case 3: GameFlow.raceIndex = 11; break;
    }
    return;
  }
  
  /**
   * Sprite sheets reload on every start or resume. Failures on landshafts and clouds are ignored;
   * the others propagate.
   */
  public void startApp() {
    SpriteLoader.loadSprites("/logo.txt", "/logo.png");
    SpriteLoader.loadSprites("/font.txt", "/font.png");
    SpriteLoader.loadSprites("/menu.txt", "/menu.png");
    SpriteLoader.loadSprites("/trasa.txt", "/trasa.png");
    try {
      SpriteLoader.loadSprites("/landshafts.txt", "/landshafts.png");
    } catch (Exception e) {}
    try {
      SpriteLoader.loadSprites("/clouds.txt", "/clouds.png");
    } catch (Exception e) {}
    if (initPending) {
      fontSmall = BitmapFont.create(FontData.small);
      fontMedium = BitmapFont.create(FontData.medium);
      fontLarge = BitmapFont.create(FontData.large);
      softKey1Code = getIntProperty("SoftButton1_Code", -6);
      softKey2Code = getIntProperty("SoftButton2_Code", -7);
      softKey1aCode = getIntProperty("SoftButton1a_Code", -6);
      softKey2aCode = getIntProperty("SoftButton2a_Code", -7);
      gmgUrls.removeAllElements();
      gmgLines.removeAllElements();
      String gmg_url_lang_1 = getStringProperty("gmg_url_lang_1", "");
      if (gmg_url_lang_1 != "") gmgUrls.addElement(gmg_url_lang_1);
      System.out.println(new StringBuffer("AZA ").append(gmg_url_lang_1).toString());
      String gmg_url_lang_2 = getStringProperty("gmg_url_lang_2", "");
      if (gmg_url_lang_2 != "") gmgUrls.addElement(gmg_url_lang_2);
      String gmg_url_lang_3 = getStringProperty("gmg_url_lang_3", "");
      if (gmg_url_lang_3 != "") gmgUrls.addElement(gmg_url_lang_3);
      String gmg_url_lang_4 = getStringProperty("gmg_url_lang_4", "");
      if (gmg_url_lang_4 != "") gmgUrls.addElement(gmg_url_lang_4);
      String gmg_url_lang_5 = getStringProperty("gmg_url_lang_5", "");
      if (gmg_url_lang_5 != "") gmgUrls.addElement(gmg_url_lang_5);
      String gmg_url_lang_6 = getStringProperty("gmg_url_lang_6", "");
      if (gmg_url_lang_6 != "") gmgUrls.addElement(gmg_url_lang_6);
      if (!gmgUrls.isEmpty())
        try {
          InputStream gmg = instance.getClass().getResourceAsStream("/gmg.txt");
          StringBuffer logiczna = new StringBuffer(20);
          int ch;
          for (ch = gmg.read(); ch != -1; ch = gmg.read()) {
            if (ch == 10 || ch == 13) {
              gmgLines.addElement(logiczna.toString());
              System.out.println(new StringBuffer("AZA 1 ").append(logiczna.toString()).toString());
              logiczna = new StringBuffer(20);
              ch = gmg.read();
            } else {
              logiczna.append((char)ch);
            }
          }
          System.out.println(new StringBuffer("AZA 2 ").append(logiczna.toString()).toString());
          gmgLines.addElement(logiczna.toString());
        } catch (Throwable throwable) {}
      GameConfig.loadOptions();
      GameConfig.loadRecords();
      // -1 means no language was stored, so language 1 is used.
      if (GameConfig.language == -1) GameConfig.language = 1;
      texts = TextBundle.load("/gameTexts.EEE", GameConfig.language);
      // Size is read after setFullScreenMode so it reflects the full-screen canvas.
      Display.getDisplay(this).setCurrent(gameCanvas);
      gameCanvas.setFullScreenMode(true);
      screenHeight = gameCanvas.getHeight();
      screenWidth = gameCanvas.getWidth();
      new StartupScreen();
      // The default name is set only when none was loaded.
      if (PlayerNameForm.playerName == null)
        PlayerNameForm.playerName = texts.get("EDIT_PLAYERS_DEFAULT_PLAYER"); 
      initPending = false;
    } 
    paused = false;
    return;
  }
  
  /**
   * Samples the key state once. Each isXPressed that succeeds clears it, so only the first
   * matching check in a frame fires.
   */
  public static void readKeyStates() { keyStates = gameCanvas.getKeyStates(); return; }
  
  /**
   * A held flag from GameFlow counts as a press too, and also clears the sampled keys.
   */
  public static boolean isLeftPressed() { boolean r = false; if ((keyStates & 0x4) != 0 || GameFlow.leftHeld) { r = true; keyStates = 0; }  return r; }
  public static boolean isFirePressed() { boolean r = false; if ((keyStates & 0x20) != 0 || GameFlow.fireHeld) { r = true; keyStates = 0; }  return r; }
  public static boolean isUpPressed() { boolean r = false; if ((keyStates & 0x2) != 0 || GameFlow.upHeld) { r = true; keyStates = 0; }  return r; }
  public static boolean isRightPressed() { boolean r = false; if ((keyStates & 0x40) != 0 || GameFlow.rightHeld) { r = true; keyStates = 0; }  return r; }
  
  public final boolean getBooleanProperty(String key, boolean def) {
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
  public final int getIntProperty(String key, int def) {
    int result = def;
    String k = readProperty(key);
    if (k == null) {
      result = def;
    } else {
      result = Integer.parseInt(k);
    } 
    return result;
  }
  
  public final String getStringProperty(String key, String def) {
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
    GameConfig.saveAll();
    resources.close();
  }
  
  public static void stopRunning() { instance.running = false; }
  
  /**
   * The old player is stopped before soundEnabled is checked, so a call with sound off still
   * silences music. Loop count -1 repeats forever, and creation failures are silent.
   */
  public static void playMusic(String fileName) {
    stopMusic();
    if (!soundEnabled) return;
    try {
      midiPlayer = Manager.createPlayer(instance.getClass().getResourceAsStream(fileName), "audio/midi");
      midiPlayer.setLoopCount(-1);
      midiPlayer.start();
    } catch (Exception e) {}
    return;
  }
  
  public static void stopMusic() {
    try {
      if (midiPlayer != null) {
        midiPlayer.stop();
        midiPlayer.close();
        midiPlayer = null;
      } 
    } catch (Exception e) {}
    return;
  }
  
  /**
   * Frame loop with no sleep. While paused or hidden outside a race, lastFrameTime keeps being
   * reset so elapsed does not pile up. Once running is false, the app saves, closes and tells the
   * platform it is destroyed.
   */
  public void run() {
    try {
      while (running) {
        long now = System.currentTimeMillis();
        long elapsed = now - lastFrameTime;
        lastFrameTime = now;
        if (gameCanvas.state == 3) {
          gameWorld.update((float)elapsed / 1000.0F);
          gameCanvas.render();
          gameCanvas.flushGraphics();
          continue;
        }
        if (!paused && gameCanvas.isShown()) {
          if (!currentMode.isLoaded()) {
            boolean redraw = currentMode.step((float)elapsed / 1000.0F);
            if (redraw) {
              gameCanvas.render();
              gameCanvas.flushGraphics();
            } 
            continue;
          } 
          // Time spent in this frame's work is excluded from the next elapsed value.
          lastFrameTime = System.currentTimeMillis();
          screenManager.update((float)elapsed / 1000.0F);
          gameCanvas.render();
          gameCanvas.flushGraphics();
          continue;
        } 
        lastFrameTime = System.currentTimeMillis();
      } 
      instance.destroyApp(true);
      instance.notifyDestroyed();
      instance = null;
    } catch (Exception e) {}
  }
}
