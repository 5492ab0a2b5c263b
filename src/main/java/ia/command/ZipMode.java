/*
 * Targets for delivering a rebuilt pack: every player, nobody, or only the player who ran the
 * command.
 */
package ia.command;

public enum ZipMode {

    ALL, NONE, SELF

}
