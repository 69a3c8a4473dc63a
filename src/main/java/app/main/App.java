package app.main;

/**
 * The game's application, named in the manifest.
 */
public class App extends GameApplication {
}
