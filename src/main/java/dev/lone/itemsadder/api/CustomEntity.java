package dev.lone.itemsadder.api;

import ia.command.ActiveModel;

/**
 * The API's view of one live custom entity model.
 */
public class CustomEntity {
    private final ActiveModel model;

    public CustomEntity(ActiveModel model) {
        this.model = model;
    }

    public String getNamespacedID() {
        // The ID is read from the live model on every call.
        return model.getNamespacedId();
    }
}
