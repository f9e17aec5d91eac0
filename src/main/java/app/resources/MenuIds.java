/*
 * Holds a single non-final int id, nav_play, separate from ViewIds.nav_play.
 */
package app.resources;

public abstract class MenuIds {

    public static int nav_play = 2131689472;
}
