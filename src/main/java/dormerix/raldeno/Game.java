package dormerix.raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;
import javax.microedition.rms.RecordStore;

/**
 * The race. Its statics hold what the race classes share: settings, the racers, the loaded
 * course, the sensor readings and the touch zones. Its one instance runs the race states
 * (GameState) while the canvas is in state 4, and draws the race; while paused it runs the menu
 * screens (pause menu, help, options) over the stopped race.
 */
public final class Game
{
    public static int lapCount = 2;
    public static float timeScale = 1.0F;
    /** True from the start of the race until it is left. */
    public static boolean running = false;
    /** All racers, sorted into race order every frame. */
    public static SortableVector karts = new SortableVector(new LengthComparator());
    /** Championship standings, best first; null when no championship is under way. */
    public static SortableVector results = null;
    public static Scene course;
    public static RadarRenderer radar;
    public static int currentTrack;
    /** Racers spawned at or after this time are listed in the results. */
    public static long minVisibleTime = 0;
    public static float accelX, accelY, accelBaseX, accelBaseY, sensorScale = 1.0F;
    public static double accelMinX, accelMaxX, accelMinY, accelMaxY;
    public static boolean touchUp, touchDown, touchLeft, touchRight;

    private static Game instance = new Game();
    private static Kart player;
    private GameState handler;
    private GameState nextHandler;
    private boolean paused;
    private ParticleEmitter particles;
    private Transform particleOrigin = new Transform();

    public static Game getInstance()
    {
        return instance;
    }

    public static GameObject getPlayer()
    {
        return player;
    }

    /** Race position, 0 for the leader. */
    public static int getPosition(GameObject racer)
    {
        return karts.indexOf(racer);
    }

    /** Place in the championship standings, 0 for the leader; the race position without them. */
    public static int getStanding(GameObject racer)
    {
        for (int i = 0; results != null && i < results.size(); i++)
        {
            if (((GameObject) results.elementAt(i)).kartId == racer.kartId)
            {
                return i;
            }
        }
        return getPosition(racer);
    }

    /**
     * Stops the race under the pause menu.
     */
    public static void pause()
    {
        if (Application.canvas.state == 4 && !instance.paused)
        {
            instance.paused = true;
            Application.getMenuManager().setScreen(new PauseMenu());
        }
    }

    public static void resume()
    {
        if (instance.paused)
        {
            instance.paused = false;
            Application.getMenuManager().setScreen(null);
        }
    }

    /**
     * Leaves the race for the main menu.
     */
    public static void quitToMainMenu()
    {
        instance.end();
        Application.getMenuManager().setScreen(new MainMenuScreen());
    }

    /** A new or replayed cup starts with no points. */
    public static void resetPoints()
    {
        for (int i = 0; results != null && i < results.size(); i++)
        {
            ((GameObject) results.elementAt(i)).credits = 0;
        }
    }

    /** A profile is a championship kept in the GameState record store. */
    public static boolean hasProfile()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore("GameState", false);
            boolean saved = store.getNumRecords() > 0;
            store.closeRecordStore();
            return saved;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Keeps the new player name with the settings and starts the saved championship under it,
     * with no standings yet.
     */
    public static void savePlayerName()
    {
        results = null;
        OptionsScreen.saveSettingsRecord();
        saveGame();
    }

    /**
     * Saves the championship: progress, then each racer of the standings (Kart tag 0, bot tag 1).
     */
    public static void saveGame()
    {
        RecordStore store = null;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);
            GameProgress.save(output);
            int count = results == null ? 0 : results.size();
            output.writeInt(count);
            for (int i = 0; i < count; i++)
            {
                GameObject racer = (GameObject) results.elementAt(i);
                if (racer instanceof BotController)
                {
                    ((BotController) racer).save(output);
                }
                else
                {
                    racer.writeState(output);
                }
            }
            byte[] record = bytes.toByteArray();
            store = RecordStore.openRecordStore("GameState", true);
            if (store.getNumRecords() != 0)
            {
                store.setRecord(1, record, 0, record.length);
            }
            else
            {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            Logger.log(Logger.LOG_ERROR, "Championship not saved");
            try
            {
                if (store != null) store.closeRecordStore();
            }
            catch (Exception closeException) {}
        }
    }

    public static void loadGame() throws Exception
    {
        RecordStore store = RecordStore.openRecordStore("GameState", false);
        DataInputStream input = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        GameProgress.load(input);
        int count = input.readInt();
        results = count == 0 ? null : new SortableVector(new ScoreComparator());
        for (int i = 0; i < count; i++)
        {
            if (input.readInt() == 0)
            {
                Kart kart = new Kart();
                kart.readState(input);
                results.addElement(kart);
            }
            else
            {
                BotController bot = new BotController();
                bot.load(input);
                results.addElement(bot);
            }
        }
    }

    /** The host confirmed: the race begins with the countdown. */
    public static void onServerReady()
    {
        instance.setHandler(new TimedScreen(currentTrack));
    }

    public final void setHandler(GameState next)
    {
        nextHandler = next;
    }

    /** True between a change of race state and the frame that makes it. */
    public final boolean isInTransition()
    {
        return nextHandler != null;
    }

    public final boolean isPaused()
    {
        return paused;
    }

    public final boolean isLoaded()
    {
        return course != null;
    }

    /**
     * Starts a race on the track chosen in TrackSelectScreen: loads it, puts the racers on the
     * grid and begins with the countdown, or in hot seat with the current player's get-ready screen.
     */
    public final void start()
    {
        currentTrack = TrackSelectScreen.lastSelectedTrack;
        loadCourse();
        karts.removeAllElements();
        player = new Kart();
        karts.addElement(player);
        if (MainMenuScreen.gameMode == 1)
        {
            karts.addElement(new Checkpoint());
        }
        else if (MainMenuScreen.gameMode != 5)
        {
            for (int i = 1; i < 4; i++)
            {
                BotController bot = new BotController();
                bot.botIndex = i;
                bot.strength = 1.0F + GameProgress.getOpponentFactor(i, currentTrack);
                bot.paceAccel = 0.8F;
                bot.waypoint = 1;
                karts.addElement(bot);
            }
        }
        for (int i = 0; i < karts.size(); i++)
        {
            GameObject racer = (GameObject) karts.elementAt(i);
            racer.kartId = i;
            racer.heading = 180.0F;
            Scene.setSpawnPoint(racer.position, i);
        }
        running = false;
        paused = false;
        timeScale = 1.0F;
        Application.getMenuManager().setScreen(null);
        Application.canvas.setState(4);
        setHandler(MainMenuScreen.gameMode == 5 ? (GameState) new GetReadyScreen(currentTrack, currentTrack) : new TimedScreen(currentTrack));
    }

    /**
     * Championship results: the racers of this race make the standings when none exist yet.
     */
    public final void createStandings(int raceMode, String playerName, java.util.Vector roster)
    {
        if (raceMode == 3 && results == null)
        {
            results = new SortableVector(new ScoreComparator());
            for (int i = 0; i < roster.size(); i++)
            {
                results.addElement(roster.elementAt(i));
            }
        }
    }

    /** Loads the track, unless it is the one loaded already. */
    public final void selectTrack(int track)
    {
        if (course == null || track != currentTrack)
        {
            currentTrack = track;
            loadCourse();
        }
    }

    /**
     * Every track is raced on the shipped course, /track.bin.
     */
    private void loadCourse()
    {
        try
        {
            DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/track.bin"));
            course = Scene.load(stream);
            stream.close();
        }
        catch (IOException e)
        {
            Logger.log(Logger.LOG_ERROR, "Track not loaded");
        }
        radar = new RadarRenderer(4, Track.trackPoints);
        particles = new ParticleEmitter(10);
    }

    /**
     * Leaves the race for the menus.
     */
    public final void end()
    {
        if (Application.canvas.state == 4)
        {
            running = false;
            paused = false;
            handler = null;
            nextHandler = null;
            Application.canvas.setState(3);
            Application.soundManager.stopMusic();
            Application.soundManager.handleEvent(0, null);
        }
    }

    /**
     * One frame: a waiting state change, then input and the state, then the racers at the race's
     * time scale. While paused only the menu screen runs.
     */
    public final void update(float dt)
    {
        if (nextHandler != null)
        {
            if (handler != null)
            {
                handler.onHide();
            }
            handler = nextHandler;
            nextHandler = null;
            handler.onShow();
        }
        if (paused)
        {
            Application.getMenuManager().update(dt);
            return;
        }
        // Keys act on release, as in the menus, so a key that opens a menu is not seen there too.
        KeyEvent key;
        while ((key = GameView.pollKeyEvent()) != null)
        {
            if (!key.pressed && handler != null)
            {
                handler.onKey(key.code);
            }
        }
        PointerEvent touch;
        while ((touch = GameView.pollPointerEvent()) != null)
        {
            if (!touch.released && handler != null)
            {
                handler.onPointerPressed(touch.x, touch.y);
            }
        }
        if (handler != null && !paused)
        {
            handler.update(dt);
        }
        if (running && !paused)
        {
            float step = dt * timeScale;
            for (int i = 0; i < karts.size(); i++)
            {
                GameObject racer = (GameObject) karts.elementAt(i);
                if (racer.lap < lapCount)
                {
                    racer.time += (long) (step * 1000.0F);
                }
                racer.update(step);
            }
            karts.sort();
            Hud.setTimeMillis(player.time);
            particleOrigin.setIdentity();
            particleOrigin.postTranslate(player.position[0], player.position[1], player.position[2]);
            particles.updateParticles(step, particleOrigin);
        }
        CameraHolder.update();
    }

    /**
     * Draws the course (which also follows the player round the sections and counts the laps),
     * then the state's picture, the radar, and over a paused race the menu screen.
     */
    public final void render(Graphics2 g)
    {
        Graphics3D g3d = Graphics3D.getInstance();
        g3d.bindTarget(g.graphics, true, 0);
        try
        {
            g3d.setViewport(0, 0, Application.screenWidth, Application.screenHeight);
            g3d.setCamera(CameraHolder.getCamera(), CameraHolder.getTransform());
            if (course != null && player != null)
            {
                course.render(g3d);
                particles.render(g3d);
            }
        }
        finally
        {
            g3d.releaseTarget();
        }
        LensFlare.drawLensFlare(g);
        if (handler != null)
        {
            handler.paint(g);
        }
        if (running)
        {
            radar.paint(g);
        }
        if (paused)
        {
            Application.getMenuManager().render(g);
        }
    }

    public final void copyPlayerPosition(float[] position)
    {
        position[0] = player.position[0];
        position[1] = player.position[1];
        position[2] = player.position[2];
    }

    public final float[] getPlayerPosition()
    {
        return player.position;
    }

    public final void onLapCompleted()
    {
        long lapTime = player.time - player.lapStart;
        player.onLapComplete();
        if (player.lap > 0)
        {
            Hud.setLapTime(lapTime);
        }
    }

    public final void onLapUndone()
    {
        player.lap--;
    }

    public final void setCurrentSection(int section)
    {
        player.sectionId = section;
    }
}
