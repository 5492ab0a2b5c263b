package ia.command;

import java.util.ArrayList;
import java.util.List;

/**
 * The HUDs of one player, each the player's own copy.
 */
public class PlayerHuds {
    public final List<Hud> huds = new ArrayList<>();
}
