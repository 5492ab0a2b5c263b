package ia.command;

/**
 * The outcome of asking a player to play an emote.
 */
public enum EmoteResult {
    PLAY, CANCELLED, UNKNOWN_EMOTE
}
