package Raldeno;

import java.util.Vector;

public final class ResourceCache {

	private Vector entries;

	public ResourceCache() {
		this.entries = new Vector(3, 2);
	}

	/**
	 * Returns the cached image whose name matches, else loads and caches a new one; null when
	 * SpriteLoader has no sprite for the name or the load fails.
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

		// A failed load is not cached, so a later call tries again.
		try {
			requested.load(originalName, offsetX, offsetY, crop, transform);
		} catch (Exception exception) {
			return null;
		}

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
