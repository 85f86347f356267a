package modelClasses;

import java.io.Serializable;

/**
 * The annotation part of an event's additional data (key ad4).
 */
public class EventAnnotationData implements Serializable {
}
