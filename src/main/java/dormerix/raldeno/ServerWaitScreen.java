package dormerix.raldeno;

/**
 * Shown while waiting for the remote server to finish loading.
 * Displays a message and a button while resources are not loaded yet.
 */
public final class ServerWaitScreen implements GameState {
    
    private int counter;
    
    public void update(float dt) {
        // Speed is forced to zero every frame while waiting.
        CameraHolder.setSpeed(0.0F);
    }
    
    public void paint(Graphics2 g) {
        // Once resources are loaded, nothing is drawn.
        if (!Game.getInstance().isLoaded()) {
            // Show message to player
            BaseScreen.drawText(g, Application.texts.get(OptionsScreen.languageIndex, "ID_WAIT_FOR_SERVER_TO_LOAD"),
                           Application.screenWidth >> 1, 30, 3, 0);
            ParticleEmitter.drawButton(g, Resources.buttonSprite, false);
        }
    }
    
    /**
     * Handle keyboard input during loading.
     * The confirm key notifies the controller.
     */
    public void onKey(int keyCode) {
        if (keyCode == Application.keyConfirm) {
            Game.onServerReady();
        }
    }
    
    public boolean onPointerPressed(int x, int y) {
        // Any press off button 0 sends keyCancel, which onKey ignores; every press is reported as
        // handled.
        int button = ParticleEmitter.hitTestButtons(x, y, Resources.buttonSprite, Resources.buttonSprite);
        if (button == 0) {
            onKey(Application.keyConfirm);
        } else {
            onKey(Application.keyCancel);
        }
        return true;
    }
    

    public void onShow() {
        // Camera is reset each time the screen is shown.
        CameraHolder.reset(0);
    }
    
    public void onHide() {
    }
}
