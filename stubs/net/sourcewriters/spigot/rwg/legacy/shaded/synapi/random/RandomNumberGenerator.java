// Stand-in for the random source that Realistic World Generator hands to block placers.
package net.sourcewriters.spigot.rwg.legacy.shaded.synapi.random;

public class RandomNumberGenerator {
}
