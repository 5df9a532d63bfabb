package Raldeno;

import java.util.Vector;

public final class ResourceCache {

	private Vector entries;

	public ResourceCache() {
		this.entries = new Vector(3, 2);
	}

	/**
	 * Returns the cached image whose name matches, else loads and caches a new one; null when
	 * SpriteLoader has no sprite for the name.
	 */
	public final GameImage getOrLoad(String originalName, int offsetX, int offsetY, int[] crop, int[] transform) {
		int i;

		int count = this.entries.size();
		GameImage match = null;

		for (i = 0; i < count; i++) {
			// Names are compared by interned identity, which is equivalent to equals() on their
			// contents.
			if (((GameImage) this.entries.elementAt(i)).name.intern() == originalName.intern()) {
				match = (GameImage) this.entries.elementAt(i);
				break;
			}
		}

		if (match != null) {
			return match;
		}
		if (SpriteLoader.getSprite(originalName) == null) {
			return null;
		}

		GameImage requested = new GameImage();
		requested.name = originalName;

		// Load failures are swallowed, so a partly loaded image is still cached and returned.
		try {
			// offsetX is not passed on; the load always uses 0 for it.
			requested.load(originalName, 0, offsetY, crop, transform);
		} catch (Exception exception) {}

		this.entries.addElement(requested);
		return requested;
	}

	public final void release(GameImage releaseRequest) {
		int i;
		int count = this.entries.size();

		for (i = 0; i < count; i++) {
			// Matches by reference, so only the exact cached instance is removed; unknown images
			// are ignored.
			if ((GameImage) this.entries.elementAt(i) != releaseRequest) {
				continue;
			}

			this.entries.removeElementAt(i);
			return;
		}
	}
}
