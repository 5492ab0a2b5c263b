package ia.nms.handler;

import org.bukkit.entity.LivingEntity;

/**
 * Extra behaviour a model's template gives the entity that carries it.
 */
public interface ModelHandler {
    /**
     * Called with the entity that carries the model; detach is the counterpart of attach.
     */
    void attach(LivingEntity entity);

    void detach(LivingEntity entity);
}
