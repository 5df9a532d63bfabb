/*
 * Runs a race as a scene. update advances GameView and, once the race is finished and its fade has
 * dropped below 1, switches to the scene chosen by QuitConfirmScreen.nextScreen. paint works only
 * while the mode is not paused. It draws the HUD strip, the pause soft key, the game view, a
 * stage-3 overlay on the first ten paints, the alert icon and the on-screen control images.
 * Touches on either soft-key area are routed through onResult, where only the softKey2 codes pause
 * the game.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class PlayScreen
	implements InteractiveScene
{

	public final void onPause()
	{
	}

	public PlayScreen()
	{
		this.count = 0;
	}

	public final void onStart()
	{
	}

	private int count;

	public final void update( float dt )
	{
		GameView.update( dt );

		// nextScreen 5 leads to HighScoreScreen, 1 to RaceScreen, and any other value to
		// ResultsScreen.
		if( Application_kart.engine.getRace().getState() == GameFlow.STATE_FINISHED && Application_kart.engine.getRace().getFade() < 1F )
		{
			if( QuitConfirmScreen.nextScreen == 5 )
			{
				Application_kart.getCurrentMode().setScene( new HighScoreScreen() );
			}
			else if( QuitConfirmScreen.nextScreen == 1 )
			{
				Application_kart.getCurrentMode().setScene( new RaceScreen() );
			}
			else
			{
				Application_kart.getCurrentMode().setScene( new ResultsScreen() );
			}
		}
	}

	public static String formatTime( long nodes )
	{
		return Application_kart.fontSmall.encode( GameView.formatTime( nodes ) );
	}

	public final void paint( Graphics g )
	{
		if( !Application_kart.getCurrentMode().isPaused() )
		{
			g.setClip( 0, 0, Application_kart.screenWidth, Application_kart.screenHeight );
			g.setColor( 0x070707 );
			g.fillRect( 0, Application_kart.screenHeight - Application_kart.engine.hudHeight, Application_kart.screenWidth, Application_kart.engine.hudHeight );

			// The pause key is enabled only once the race state is above 0.
			InfoBar.drawSoftKey( g, Assets.pauseIcon, Application_kart.engine.getRace().getState() > 0 );

			if( !Application_kart.getCurrentMode().isPaused() )
			{
				GameView.paint( g );
			}

			// count counts paints, so the overlay covers only the first ten frames; count keeps
			// growing after that.
			if( this.count < 10 )
			{
				GameView.setStage( 3 );
				GameView.paintOverlay( g );
			}

			this.count++;

			if( Application_kart.engine.getRace().isAlertVisible() )
			{
				g.drawImage( Assets.alertIcon, Application_kart.screenWidth >> 1, Application_kart.screenHeight / 5, Graphics.HCENTER | Graphics.TOP );
			}

			g.drawImage( Assets.leftControl, 20, Application_kart.screenHeight / 2, Graphics.LEFT | Graphics.VCENTER );
			g.drawImage( Assets.rightControl, Application_kart.screenWidth - 20, Application_kart.screenHeight / 2, Graphics.RIGHT | Graphics.VCENTER );
			g.drawImage( Assets.bottomControl, 60, Application_kart.screenHeight - 20, Graphics.LEFT | Graphics.BOTTOM );
			g.drawImage( Assets.topControl, Application_kart.screenWidth / 2 - Assets.topControl.getWidth() / 2, 60, Graphics.LEFT | Graphics.BOTTOM );

		}
	}

	public final boolean onTouch( int x, int y )
	{
		// The pause icon bounds both soft-key areas. A hit on area 0 sends softKey2Code, which
		// pauses; a hit on area 1 sends softKey1Code, which onResult ignores. Either hit still
		// reports the touch as consumed.
		final int touchedSoftkey = InfoBar.hitSoftKeys( x, y, Assets.pauseIcon, Assets.pauseIcon );
		if( touchedSoftkey == 0 )
		{
			onResult( Application_kart.softKey2Code );
		}
		else if( touchedSoftkey == 1 )
		{
			onResult( Application_kart.softKey1Code );
		}
		else
		{
			return false;
		}
		return true;
	}

	public final void onResult( int result )
	{
		if( result == Application_kart.softKey2Code || result == Application_kart.softKey2aCode )
		{
			GameFlow.pause();
		}
	}

}
