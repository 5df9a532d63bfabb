/*
 * Asks for the player's name, prefilled from the shared static playerName. A non-empty
 * confirmation stores the name, saves, and opens the result screen.
 */
package Raldeno;

public final class PlayerNameForm
  extends NameEntry
{

	public static String playerName;

	public PlayerNameForm()
	{
		super(playerName);
		setOptions(Application_kart.texts.getText("ID_YES"), Application_kart.texts.getText("ID_NO"));
		setSoftKeys(Assets.softKeyLeft, Assets.softKeyRight);
		setInfo(new InfoBar(Application_kart.texts.getText("ID_ENTER_PLAYER_NAME")));
	}

	protected final void onCancel()
	{
		onAction(-8);
	}

	protected final void onConfirm()
	{
		// An empty entry is ignored, so nothing is stored or saved.
		if ("".equals(text))
		{
			return;
		}

		PlayerNameForm.playerName = text;
		GameFlow.save();
		Application_kart.getScreenManager().show(new ResultScreen());
	}

	protected final void onSelect(int opt)
	{

	}
}
