package dormerix.raldeno;

import javax.microedition.lcdui.Canvas;

public final class InputDispatcher {
    private Canvas canvas;
    private BaseScreen screen = null;

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * The screen receives the canvas before onEnter runs, so onEnter can already use it. Passing
     * null leaves no screen, and render and update then do nothing.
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

        screen.onEnter();
        screen.update(deltaTime);

        Marker pendingKey;
        // The screen is checked again on every pass. If it becomes null, the remaining key events
        // stay queued.
        while ((pendingKey = GameView.pollKeyEvent()) != null && screen != null) {
            // Flagged events only reach onKeyDown and skip the cancel and confirm mapping.
            if (pendingKey.flagged) {
                screen.onKeyDown(pendingKey.index);
                continue;
            }

            // Cancel and confirm keys are consumed here and never reach onKeyUp or onSelect.
            if (pendingKey.index == Application.keyCancel || pendingKey.index == Application.keyCancelAlt) {
                screen.onCancel();
                Application.soundManager.handleEvent(12, null);
                continue;
            }

            if (pendingKey.index == Application.keyConfirm || pendingKey.index == Application.keyConfirmAlt) {
                screen.onConfirm();
                Application.soundManager.handleEvent(12, null);
                continue;
            }

            Application.soundManager.handleEvent(11, null);
            screen.onKeyUp(pendingKey.index);

            Canvas localCanvas = canvas;
            if (localCanvas != null && screen != null) {
                System.out.println("Pressed: " + pendingKey.index);
                screen.onSelect(Application.canvas.getGameAction(pendingKey.index));
            }
        }

        // Pointer events are drained after key events on each update.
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
