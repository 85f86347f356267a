package modelClasses;

/**
 * One moment of the vehicle's movement (in motion or stopped) that MovementProcess keeps.
 */
public class MovementSnapshot {
}
