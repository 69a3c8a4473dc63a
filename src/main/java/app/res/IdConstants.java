/*
 * Holds one public static int id that is not final, so callers can reassign it.
 */
package app.res;

public abstract class IdConstants {

    public static int gameNativeBridge = 2131034121;

}
