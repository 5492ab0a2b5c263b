// Stand-in for WorldGuard's LocalPlayer: a player as WorldGuard's queries see it; the stand-in's flags apply to every player alike.
package com.sk89q.worldguard;

public class LocalPlayer {
}
