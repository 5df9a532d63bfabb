/*
 * Drives one pooled particle. spawn copies a given transform, shifts it, shrinks it by a random
 * factor and picks a drift speed. update counts the lifetime down, fades alpha with it, and adds
 * growth and drift to the transform on each call. render draws the sprite with the current
 * transform. The appearance and the full lifetime span come from the owning emitter.
 */
package dormerix.raldeno;

import java.util.Random;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Sprite3D;
import javax.microedition.m3g.Transform;

/**
 * One particle sprite that grows, rises and fades over emitter.alpha time units after spawn.
 */
public final class SpriteEffect
{
	public boolean active = false;
	
	private static Random random = new Random();
	
	private ParticleEmitter emitter = null;
	private Transform transform = new Transform();
	
	private float lifetime = 0.0f;
	private Sprite3D sprite = null;
	private float drift = 0.0f;

	public SpriteEffect(ParticleEmitter particleEmitter)
	{
		emitter = particleEmitter;
		
		sprite = new Sprite3D(true, Resources.particleImage, particleEmitter.getAppearance());
		// This alpha holds only until the first update replaces it with the fade value.
		sprite.setAlphaFactor(0.5f);
	}

	public final void render(Graphics3D g3d)
	{
		g3d.render(sprite, transform);
	}

	public final void update(float delta)
	{
		lifetime = lifetime - delta;
		
		if (lifetime < 0.0f) 
		{
			// The particle is marked inactive but the rest of this update still runs; alpha clamps
			// to 0.
			active = false;
		}
		
		// Fraction of lifetime left. For example, emitter.alpha 2 and lifetime 0.5 give 0.25.
		float alpha = lifetime/emitter.alpha;
		
		if (alpha < 0.0f) alpha = 0.0f;
		if (alpha > 1.0f) alpha = 1.0f;
		
		sprite.setAlphaFactor(alpha);
		
		// The scale is applied once per call whatever delta is, so growth compounds per frame.
		// After 5 updates the sprite is about 2.49 times its spawn size. Because the translation
		// comes after the scale, the rise is measured in the scaled space.
		transform.postScale(1.2f, 1.2f, 1.2f);
		transform.postTranslate(0.0f, drift * delta * 10.0f, 0.0f);
	}

	public final void spawn(Transform transform)
	{
		active = true;
		
		this.transform.set(transform);

		// delta is in [-0.2, 0.2), so the spawn scale below falls in [0.4, 0.8).
		float delta = 0.4f * random.nextFloat() - 0.2f;
		
		this.transform.postTranslate(0.3f, 0.05f, 0.0f);
		this.transform.postScale(0.6f + delta, 0.6f + delta, 0.6f + delta);
		// Drift speed is in [0.1, 0.3).
		drift = 0.2f + (0.2f * random.nextFloat() - 0.1f);

		lifetime = emitter.alpha;
	}
}
