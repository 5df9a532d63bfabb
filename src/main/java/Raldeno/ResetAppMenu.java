/*
 * Yes/no dialog that wipes saved application data. Confirming deletes four record stores, resets
 * navigation, restores the default player name, saves the configuration, clears loaded resources
 * and returns to the configuration screen. Cancelling returns there without changes.
 */
package Raldeno;

import javax.microedition.rms.RecordStore;

public final class ResetAppMenu
  extends Dialog
{

	public ResetAppMenu()
	{
		super(false);
		init();
		setInfo(new InfoBar(Application_kart.texts.getText("OPTIONS_RESETAPP_DATA")));
		setTitle(Application_kart.texts.getText("RESET_APPLICATION_TB"), "+");
		setSoftKeys(Assets.softKeyLeft, Assets.softKeyRight);
		setOptions(Application_kart.texts.getText("ID_YES"), Application_kart.texts.getText("ID_NO"));
	}

	protected final void onCancel()
	{
		Application_kart.getScreenManager().show(new GameConfig());
	}

	protected final void onConfirm()
	{
		ResetAppMenu.deleteStore("BestResults");
		ResetAppMenu.deleteStore("Configuration");
		ResetAppMenu.deleteStore("Replays");
		ResetAppMenu.deleteStore("GameState");

		ScreenNavigator.reset();

		// Reseta nome do jogador
		PlayerNameForm.playerName = Application_kart.texts.getText("EDIT_PLAYERS_DEFAULT_PLAYER");

		GameConfig.save();

		Application_kart.resources.clear();
		Application_kart.getScreenManager().show(new GameConfig());
	}

	private static void deleteStore(String store)
	{
		// deleteRecordStore throws when a store does not exist. The exception is swallowed so each
		// remaining store is still deleted.
		try
		{
			RecordStore.deleteRecordStore(store);
		}
		catch (Exception e) { }
	}
}
