package dev.lone.itemsadder;

/**
 * What a hud bypass node lets a player skip: the hud's triggers, its commands or API calls.
 */
public enum HudBypassType {
    TRIGGERS, COMMANDS, API
}
