package ia.command;

/**
 * A custom block that opens a merchant view with the trades of its config, as the trade machine
 * furniture does.
 */
public class TradeMachineBlock extends TradeMachineFurniture {
    /**
     * Adds nothing to the furniture; only the type differs.
     */
    public TradeMachineBlock(CustomItem item, ItemBehaviorData data) {
        super(item, data);
    }
}
