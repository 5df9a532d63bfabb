/*
 * Plays a looping sprite animation cut from a grid image. addFrame builds a list of frame indices
 * with cumulative end times, update advances a millisecond clock from the engine's frame delta and
 * picks the first entry not yet ended, and draw copies that grid cell to the set position. A
 * negative clock means stopped, so update and draw do nothing until start is called.
 */
package Raldeno;

import java.util.Vector;

public final class FrameAnimation
{
	private Vector frames;
	private GameImage image;
	private int frameWidth, frameHeight;
	private int columns;
	private int elapsedMs;
	private int currentFrame;
	private int currentIndex;
	private int drawX, drawY;

	public FrameAnimation()
	{
		frames = new Vector(3, 2);
		// -1 marks the animation as stopped; update and draw both return early while it stays
		// negative.
		elapsedMs = -1;
		image = null;
	}

	public final	void			loadImage(String path, int width, int height)
	{
		image = ImageLoader.getInstance().load(path, 0, 0, null, null);
		frameWidth = 16;
		frameHeight = 16;
		// Number of cells per image row, which draw uses to turn a frame index into a column and a
		// row; loadImage must run before draw.
		columns = image.bitmap.getWidth() / frameWidth;
		image.bitmap.getHeight();
	}

	// frames end 200 ms apart
	public final	void			addFrame(int frame, int offx, int offy, int duration)
	{
		FrameEntry frameEntry;

		frameEntry = new FrameEntry();
		frameEntry.frame = frame;
		frameEntry.offsetX = 0;
		frameEntry.offsetY = 0;
		if (frames.size() > 0)
		{
			frameEntry.endTime =	((FrameEntry)frames.elementAt(frames.size() - 1)).endTime +
										200;
		}
		else
			frameEntry.endTime = 200;

		frames.addElement(frameEntry);
	}

	public final void setPosition(int x,int y)
	{
		drawX = x;
		drawY = y;
	}

	public final	void			start()
	{
		elapsedMs = 0;
	}

	public final	void			stop()
	{
		elapsedMs = -1;
	}

	public final void update()
	{
		int i, j;

		if (elapsedMs < 0)
			return;

		// The cast truncates the delta to whole milliseconds, e.g. 0.0337 becomes 33.
		elapsedMs += (int)(Application_kart.engine.deltaTime * 1000);

		j = frames.size();
		for (i = 0;i<j;i++) {
			if (((FrameEntry)frames.elementAt(i)).endTime > elapsedMs) {
				currentFrame = ((FrameEntry)frames.elementAt(i)).frame;
				currentIndex = i;
				return;
			}
		}

		// Past the last end time the clock wraps to 0 so the animation loops, and currentFrame
		// keeps its old value until the next update.
		elapsedMs = 0;
	}

	public final void draw()
	{
		if (elapsedMs < 0)
			return;

		int x, y;
		int dx, dy;
		// With 4 columns, frame 6 is column 2, row 1, so the source cell starts at (32, 16).
		x = (currentFrame % columns);
		y = (currentFrame / columns);
		dx = x * frameWidth;
		dy = y * frameWidth;
		x = ((FrameEntry)frames.elementAt(currentIndex)).offsetX;
		y = ((FrameEntry)frames.elementAt(currentIndex)).offsetY;
		Application_kart.gameCanvas.drawRegion(image.bitmap,dx,dy,frameWidth,frameHeight,drawX + x,drawY + y);
	}
}
