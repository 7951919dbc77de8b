package cn.renrador.app.message;

/**
 * Posted when a note's pages were changed elsewhere, so the board reloads them.
 */
public class BlockChangedMessage {
}
