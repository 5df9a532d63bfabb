package dormerix.raldeno;

/**
 * Declares no members; subclasses get all behaviour from BaseScreen.
 */
public abstract class AbstractMenuScreen extends BaseScreen {
}
