package ia.command;

/**
 * What every model has: the content namespace it comes from and its id there.
 */
public abstract class AbstractModel {
    public final String namespace;
    public final String id;

    protected AbstractModel(String namespace, String id) {
        this.namespace = namespace;
        this.id = id;
    }

    public String getNamespacedID() {
        // For example, namespace "my" and id "chair" give "my:chair"; neither part is checked for
        // a colon.
        return namespace + ":" + id;
    }
}
