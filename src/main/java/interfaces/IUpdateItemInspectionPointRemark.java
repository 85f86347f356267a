package interfaces;

import modelClasses.dvir.InspectionPoint;

/**
 * Told when the driver wants to edit the remark of an inspection point shown at a position.
 */
public interface IUpdateItemInspectionPointRemark {
    void OnChangedItemRemark(InspectionPoint item, int position);
}
