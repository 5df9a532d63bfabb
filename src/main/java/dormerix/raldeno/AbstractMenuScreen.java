package dormerix.raldeno;

/**
 * Declares no members; subclasses get all behaviour from ScreenBase.
 */
public abstract class AbstractMenuScreen extends ScreenBase {
}
