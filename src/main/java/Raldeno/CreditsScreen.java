/*
 * Shows the credits text, split into lines on "+", as a dialog with a MainMenuPanel, and labels
 * the soft keys with the yes and no texts. In input mode 3 no soft-key images are set. The soft
 * keys do nothing; key code 5 opens MenuScreen and key code 2 opens AboutScreen through the menu
 * mode.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

public final class CreditsScreen extends Dialog
{
	public CreditsScreen()
	{
		super( false );
		onShow();
		setPanel( new MainMenuPanel( MainMenuPanel.MARGIN_BOTTOM, this ) );
		setText( Application_kart.texts.get( "ID_CREDITS_TEXT" ), "+");
		setTitles( Application_kart.texts.get( "ID_YES" ), Application_kart.texts.get( "ID_NO" ) );
		// No soft key images in input mode 3
		if( Application_kart.gameCanvas.inputMode != 3 )
		{
			setImages( Assets.softKeyLeft, Assets.softKeyRight );	
		}
		else
		{
			setImages( (Image) null, (Image) null );
		}
	}

	protected final void onFinish()
	{
	}

	protected final void onCancel()
	{
	}

	public final void onKey(int keyCode)
	{
		if( keyCode == 5 )
		{
			Application_kart.getMenuMode().setScreen( new MenuScreen() );
		}
		else if( keyCode == 2 )
		{
			Application_kart.getMenuMode().setScreen( new AboutScreen() );
		}
	}

}
