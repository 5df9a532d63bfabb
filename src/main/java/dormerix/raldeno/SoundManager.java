/*
 * Plays looping MIDI music and short sound effects through Mobile Media API players, driven by
 * integer event ids passed to handleEvent. Music plays only while soundOn and musicOn are set.
 * Effects also need sfxOn and mixingSupported, and mixingSupported stays false until
 * checkMixingSupport finds the property set to "true". Effect players are created on first use, or
 * prefetched when a track starts, and are kept for reuse until closeAll releases them together
 * with the music player.
 */
package dormerix.raldeno;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager
{
    /**
     * Volume levels on the 0-100 scale of VolumeControl.
     */
    private static int musicVolume = 50;
    private static int sfxVolume = 40;

    private boolean mixingSupported = false;
    private boolean soundOn = true;
    private boolean sfxOn = true;
    private boolean musicOn = true;

    private Player music;
    /**
     * Indexed by effect id; only ids 0-3 have a path in sfxPaths.
     */
    private Player[] sfxPlayers = new Player[17];
    /**
     * One flag per sfxPaths entry, choosing which effects preloadSounds prepares.
     */
    private boolean[] sfxPreload = new boolean[] { true, true, true, true };

    public void enable()
    {
        soundOn = true;
    }

    public void disable()
    {
        soundOn = false;
    }

    public boolean isEnabled()
    {
        return soundOn;
    }

    private static String mainMenuTrack = "/mainMenu.mid";
    /**
     * Indexed by the track number from event 2 or Game.currentTrack; the 18 entries cycle through
     * three tunes.
     */
    private static String[] trackPaths = { "/antigravity.mid", "/breakneck.mid", "/skiJump.mid",
                                          "/antigravity.mid", "/breakneck.mid", "/skiJump.mid",
                                          "/antigravity.mid", "/breakneck.mid", "/skiJump.mid",
                                          "/antigravity.mid", "/breakneck.mid", "/skiJump.mid",
                                          "/antigravity.mid", "/breakneck.mid", "/skiJump.mid",
                                          "/antigravity.mid", "/breakneck.mid", "/skiJump.mid",
    };
    private static String[] sfxPaths = { "/bump.wav", "/nitro.wav", "/break.wav", "/beep.wav" };

    /**
     * Creates a new player on every call and loops it without end (loop count -1); the volume is
     * set after the player starts. A failure is printed and logged, and there is no retry.
     */
    private void startMusic(String name, int volume)
    {
        if (!soundOn || !musicOn) {
            return;
        }

        try {
            music = Manager.createPlayer(getClass().getResourceAsStream(name), "audio/midi");
            music.setLoopCount(-1);
            music.start();
            VolumeControl control = (VolumeControl)music.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(2, "Playing mid failed");
        }
    }

    /**
     * Pauses the player without releasing it, so resumeMusic can continue the same player.
     */
    public void stopMusic() {
        try {
            if (music != null) {
                music.stop();
            }
        }
        catch (Exception ex) {
        }
    }

    public void resumeMusic() {
        try {
            if (music != null) {
                music.start();
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Releases the player and clears the field, so the next startMusic creates a fresh one.
     */
    private void closeMusic() {
        try { 
            if (music != null) {
                music.stop();
                music.close();
                music = null;
            } 
        }
        catch (Exception ex) {
        }
    }

    public void stopSound(int i)
    {
        try {
            if (sfxPlayers[i] != null) {
                sfxPlayers[i].stop();
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Each effect is closed inside its own try, so one failure does not leave the rest open;
     * closed slots are cleared so they can be created again on demand.
     */
    public void closeAll()
    {
        closeMusic();

        for (int i = 0; i < sfxPlayers.length; i++) {
            try {
                if (sfxPlayers[i] != null) {
                    sfxPlayers[i].stop();
                    sfxPlayers[i].close();
                    sfxPlayers[i] = null;
                }
            }
            catch (Exception ex) {
            }
        }
    }

    private void preloadSounds()
    {
        for (int i = 0; i < sfxPaths.length; i++) {
            if (sfxPreload[i]) {
                preloadSound(i);
            }
        }
    }

    /**
     * realize and prefetch get the player ready, so a later start has less delay. If any step
     * throws, a player is created as audio/mpeg only when none exists yet; a player that already
     * exists just retries realize and prefetch. A second failure is ignored.
     */
    private void preloadSound(int i)
    {
        if (!soundOn || !sfxOn || !mixingSupported) {
            return;
        }

        try {
            if (sfxPlayers[i] == null) {
                sfxPlayers[i] = Manager.createPlayer(getClass().getResourceAsStream(sfxPaths[i]), "audio/x-wav");
            }
            sfxPlayers[i].realize();
            sfxPlayers[i].prefetch();
        }
        catch (Exception ex) {
            try {
                if (sfxPlayers[i] == null) {
                    sfxPlayers[i] = Manager.createPlayer(getClass().getResourceAsStream(sfxPaths[i]), "audio/mpeg");
                }
                sfxPlayers[i].realize();
                sfxPlayers[i].prefetch();
            }
            catch (Exception ex2) {
            }
        }
    }

    /**
     * Returns true whenever the property could be read, even if it is not "true". When the
     * property is missing, comparing null throws, the method returns false and mixingSupported
     * keeps its previous value.
     */
    public boolean checkMixingSupport()
    {
        try {
            mixingSupported = System.getProperty("supports.mixing").compareTo("true") == 0;
            return true;
        }
        catch (Exception ex) {
        }
        return false;
    }
    /**
     * Creates the player on first use, sets the effect volume on every call and starts the player
     * unless it is already playing; the audio/mpeg retry works as in preloadSound.
     */
    private void playSound(int id)
    {
        if (!soundOn || !sfxOn || !mixingSupported) {
            return;
        }

        try {
            if (sfxPlayers[id] == null) {
                sfxPlayers[id] = Manager.createPlayer(getClass().getResourceAsStream(sfxPaths[id]), "audio/x-wav");
            }
            
            VolumeControl control;
            if (sfxPlayers[id] != null) {
                control = (VolumeControl)sfxPlayers[id].getControl("VolumeControl");
                if (control != null) {
                    control.setLevel(sfxVolume);
                }
            }
            // An effect that is already playing is not restarted.
            if (sfxPlayers[id].getState() != Player.STARTED) {
                sfxPlayers[id].start();
            }
        }
        catch (Exception ex) {
            try {
                if (sfxPlayers[id] == null) {
                    sfxPlayers[id] = Manager.createPlayer(getClass().getResourceAsStream(sfxPaths[id]), "audio/mpeg");
                }
                VolumeControl control;
                if (sfxPlayers[id] != null) {
                    control = (VolumeControl)sfxPlayers[id].getControl("VolumeControl");
                    if (control != null) {
                        control.setLevel(sfxVolume);
                    }
                }
                if (sfxPlayers[id].getState() != Player.STARTED) {
                    sfxPlayers[id].start();
                }
            }
            catch (Exception ex2) {
            }
        }
    }

    /**
     * Events 2 and 15 need an Integer in arg; other ids ignore it, and ids not listed do nothing.
     */
    public void handleEvent(int eventId, Object arg)
    {
        switch (eventId) {
            case 0:
                startMusic(mainMenuTrack, musicVolume);
                break;
            case 1:
                break;
            case 2:
                // The previous tune is closed first, so two music players are not left open.
                closeMusic();

                int track = ((Integer)arg).intValue();
                startMusic(trackPaths[track], musicVolume);

                preloadSounds();
                break;
            // Events 3 and 4, 7 and 8, 10, and 13 and 14 play sfxPaths entries 3, 0, 2 and 1.
            case 3:
                playSound(3);
                break;
            case 4:
                playSound(3);
                break;
            case 7:
                playSound(0);
                break;
            case 8:
                playSound(0);
                break;
            case 10:
                playSound(2);
                break;
            case 13:
                playSound(1);
                break;
            case 14:
                playSound(1);
                break;
            // Turns sound back on and restarts the music: canvas state 3 gets the main menu tune,
            // and any other state gets the current track's tune with the effects preloaded.
            case 15:
                soundOn = true;
                int canvasState = ((Integer)arg).intValue();
                if (canvasState == 3) {
                    startMusic(mainMenuTrack, musicVolume);
                }
                else {
                    preloadSounds();
                    startMusic(trackPaths[Game.currentTrack], musicVolume);
                }
                break;
            // Closes every player through the shared Application.soundManager, then turns sound
            // off, so later events play nothing until event 15.
            case 16:
                Application.soundManager.closeAll();
                soundOn = false;
                break;
            default:
        }
    }
}
