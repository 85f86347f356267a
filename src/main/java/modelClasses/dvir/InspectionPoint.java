package modelClasses.dvir;

import java.io.Serializable;

/**
 * One item of an inspection list: a string resource for its name, the defect ids it is reported
 * under when checked, the element it belongs to, whether it is checked, and the driver's remark.
 */
public class InspectionPoint implements Serializable {
    private int id;
    private int name;
    private int defectId;
    private int parentDefectId;
    private int elementName;
    private int groupId;
    private int typeId;
    private boolean selected = false;
    private String remark = "";

    public InspectionPoint(int id, int name, int defectId, int parentDefectId, int elementName, int groupId, int typeId) {
        this.id = id;
        this.name = name;
        this.defectId = defectId;
        this.parentDefectId = parentDefectId;
        this.elementName = elementName;
        this.groupId = groupId;
        this.typeId = typeId;
    }

    public int getDefectId() {
        return defectId;
    }

    public int getElementName() {
        return elementName;
    }

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public int getParentDefectId() {
        return parentDefectId;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
