/*
 * Outcomes of a custom block placement attempt, returned by tryPlace and placeItem.
 */
package ia.command;

public enum PlaceResult
{
    PLACED, 
    NOT_PLACED, 
    NOT_PLACED_INTERACTABLE, 
    VANILLA_ITEM_NOT_PLACED;
}
