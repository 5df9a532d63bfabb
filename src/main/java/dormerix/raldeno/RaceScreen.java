package dormerix.raldeno;

import java.util.Vector;

public final class RaceScreen implements GameState {
    private ResultsMenu hud;
    private Vector visibleKarts;
    private Vector kartIcons;

    public RaceScreen() {
        hud = null;
        visibleKarts = new Vector();
        kartIcons = new Vector();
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
            Game.getInstance().start(MainMenuScreen.gameMode, NameInputScreen.playerName,
                    Game.karts);
        }

        hud = new ResultsMenu();
        hud.onEnter();
    }

    public final void onHide() {
        Game.timeScale = 1.0f;
    }

    public final void update(float deltaTime) {
        if (Game.getInstance().isPaused() || hud == null)
            return;

        // Both lists are rebuilt every frame in step, so icon i belongs to kart i. Karts whose
        // spawnTime is below minVisibleTime are left out.
        visibleKarts.removeAllElements();
        kartIcons.removeAllElements();

        for (int i = 0; i < Game.karts.size(); i++) {
            GameObject kart;
            if ((kart = (GameObject) Game.karts.elementAt(i)).spawnTime >= Game.minVisibleTime) {
                visibleKarts.addElement(kart.getName());
                kartIcons.addElement(GameScreen.iconFor(kart.kartId));
            }
        }

        hud.fillResults(visibleKarts, kartIcons);
    }

    public final void paint(Graphics2 g) {
        if (Game.getInstance().isPaused())
            return;

        ParticleEmitter.drawButtons(g, Resources.leftButton,
                Resources.rightButton);

        if (hud != null) {
            hud.paint(g);
        }
    }

    public final void onKey(int code) {
        int negativeKey = Application.keyCancel;
        int negativeKeyAlt = Application.keyCancelAlt;
        int affirmativeKey = Application.keyConfirm;
        int affirmativeKeyAlt = Application.keyConfirmAlt;

        if (Game.getInstance().isPaused())
            return;

        if (code == negativeKey || code == negativeKeyAlt) {
            // Outside mode 3, cancel restarts the race. In mode 3 the first cancel shows the points,
            // and the next one pushes the post-race screen.
            if (MainMenuScreen.gameMode != 3) {
                Game.getInstance().start();
                return;
            }
            if (hud.selectNext()) {
                Game.getInstance().setHandler(new PostRaceScreen());
            } else {
                hud.selectPrevious();
            }
        } else if (code == affirmativeKey || code == affirmativeKeyAlt) {
            Game.onAction();
        }
    }

    public final boolean onPointerPressed(int x, int y) {
        int actionID;

        // Both hit boxes use the same frame. The left box (1) maps to confirm, the right one (0) to
        // cancel, and anything else is reported as unhandled.
        if ((actionID = ParticleEmitter.hitTestButtons(x, y,
                Resources.touchButton, Resources.touchButton)) == 1) {
            onKey(Application.keyConfirm);
        } else {
            if (actionID != 0)
                return false;

            onKey(Application.keyCancel);
        }
        return true;
    }
}
