package modelClasses;

import java.io.Serializable;

/**
 * Information a caller attaches to a duty status change. The rule-set managers take it and pass it
 * on; none of them reads it.
 */
public class EventInformation implements Serializable {
}
