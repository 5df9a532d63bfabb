/*
 * Passes frame updates, drawing and queued input to the current screen. setScreen hands the screen
 * the stored canvas and calls onEnter, so setCanvas must run first for the screen to receive a
 * canvas. update drains the key queue and then the pointer queue from GameView each frame. Both
 * loops stop early once screen is null.
 */
package dormerix.raldeno;

import javax.microedition.lcdui.Canvas;

public final class InputDispatcher {
    private Canvas canvas;
    private BaseScreen screen = null;

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Passing null detaches the current screen, and render and update then do nothing.
     */
    public final void setScreen(BaseScreen screen) {
        this.screen = screen;

        if (this.screen != null) {
            this.screen.setCanvas(canvas);
            this.screen.onEnter();
        }
    }

    public final void render(Graphics2 g) {
        if (screen != null) {
            screen.paint(g);
            screen.paintText(g);
        }
    }

    public final void update(float deltaTime) {
        if (screen == null) return;

        // onEnter runs again at the start of every update, not only when the screen is set.
        screen.onEnter();
        screen.update(deltaTime);

        KeyEvent pendingKey;
        while ((pendingKey = GameView.pollKeyEvent()) != null && screen != null) {
            // Press events only reach onKeyDown and skip the cancel and confirm mapping.
            if (pendingKey.pressed) {
                screen.onKeyDown(pendingKey.code);
                continue;
            }

            // A release of either cancel or confirm code goes to onCancel or onConfirm with sound
            // event 12. It does not reach onKeyUp or onSelect.
            if (pendingKey.code == Application.keyCancel || pendingKey.code == Application.keyCancelAlt) {
                screen.onCancel();
                Application.soundManager.handleEvent(12, null);
                continue;
            }

            if (pendingKey.code == Application.keyConfirm || pendingKey.code == Application.keyConfirmAlt) {
                screen.onConfirm();
                Application.soundManager.handleEvent(12, null);
                continue;
            }

            // Any other release plays sound event 11 and goes to onKeyUp. When a canvas was set,
            // it then goes to onSelect as a game action.
            Application.soundManager.handleEvent(11, null);
            screen.onKeyUp(pendingKey.code);

            if (canvas != null && screen != null) {
                System.out.println("Pressed: " + pendingKey.code);
                screen.onSelect(Application.canvas.getGameAction(pendingKey.code));
            }
        }

        flushEvents();
    }

    private void flushEvents() {
        PointerEvent pointerEvent;
        while ((pointerEvent = GameView.pollPointerEvent()) != null && screen != null) {
            // A tap is a press and a release; screens act on the press only.
            if (!pointerEvent.released) screen.onTouch(pointerEvent);
        }
    }
}
