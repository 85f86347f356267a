package modelClasses.dvir;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The defects of a report, serialized by Gson as the report's defect list.
 */
public class DefectiveItems implements Serializable {

    @SerializedName("DefectItems")
    private List<DefectItem> defectItems = new ArrayList<>();

    public List<DefectItem> getDefectItems() {
        return defectItems;
    }

    public void setDefectItems(List<DefectItem> defectItems) {
        this.defectItems = defectItems;
    }
}
