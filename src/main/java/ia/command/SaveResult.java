/*
 * Outcome of trySaveAndUnload: whole region saved, or only some chunks.
 */
package ia.command;

public enum SaveResult {
    SAVED, SAVED_CHUNK
}
