package dormerix.raldeno;

import java.util.Vector;

public final class RaceScreen implements GameState {
    private ResultsMenu resultsTable;
    private Vector kartNames;
    private Vector kartTimes;

    public RaceScreen() {
        resultsTable = null;
        kartNames = new Vector();
        kartTimes = new Vector();
    }

    public final void onShow() {
        Application.soundManager.stopMusic();

        // Modes 2 and 3 race on at 20 times speed. onHide sets the scale back to 1.
        if (MainMenuScreen.gameMode == 3
                || MainMenuScreen.gameMode == 2) {
            Game.timeScale = 20.0f;
        }

        CameraHolder.setMode(5);

        // Only mode 3 (championship) makes the standings.
        if (MainMenuScreen.gameMode == 3) {
            Game.getInstance().createStandings(MainMenuScreen.gameMode, NameInputScreen.playerName,
                    Game.karts);
        }

        resultsTable = new ResultsMenu();
        resultsTable.onEnter();
    }

    public final void onHide() {
        Game.timeScale = 1.0f;
    }

    public final void update(float deltaTime) {
        if (Game.getInstance().isPaused() || resultsTable == null)
            return;

        // Both lists are rebuilt every frame in step, so time i belongs to kart i. Karts whose
        // spawnTime is below minVisibleTime are left out.
        kartNames.removeAllElements();
        kartTimes.removeAllElements();

        for (int i = 0; i < Game.karts.size(); i++) {
            GameObject kart;
            if ((kart = (GameObject) Game.karts.elementAt(i)).spawnTime >= Game.minVisibleTime) {
                kartNames.addElement(kart.getName());
                kartTimes.addElement(GameScreen.formatRaceTime(kart.kartId));
            }
        }

        resultsTable.fillResults(kartNames, kartTimes);
    }

    public final void paint(Graphics2 g) {
        if (Game.getInstance().isPaused())
            return;

        ParticleEmitter.drawButtons(g, Resources.leftButton,
                Resources.rightButton);

        if (resultsTable != null) {
            resultsTable.paint(g);
        }
    }

    public final void onKey(int code) {
        if (Game.getInstance().isPaused())
            return;

        if (code == Application.keyCancel || code == Application.keyCancelAlt) {
            // Outside mode 3, cancel restarts the race. In mode 3 the first cancel shows the points,
            // and the next one pushes the post-race screen.
            if (MainMenuScreen.gameMode != 3) {
                Game.getInstance().start();
                return;
            }
            if (resultsTable.isShowingCredits()) {
                Game.getInstance().setHandler(new PostRaceScreen());
            } else {
                resultsTable.switchToCredits();
            }
        } else if (code == Application.keyConfirm || code == Application.keyConfirmAlt) {
            Game.quitToMainMenu();
        }
    }

    public final boolean onPointerPressed(int x, int y) {
        int buttonIndex;

        // Both hit boxes use the same frame. The left box (1) maps to confirm, the right one (0) to
        // cancel, and anything else is reported as unhandled.
        if ((buttonIndex = ParticleEmitter.hitTestButtons(x, y,
                Resources.touchButton, Resources.touchButton)) == 1) {
            onKey(Application.keyConfirm);
        } else {
            if (buttonIndex != 0)
                return false;

            onKey(Application.keyCancel);
        }
        return true;
    }
}
