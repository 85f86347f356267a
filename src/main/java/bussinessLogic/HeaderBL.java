package bussinessLogic;

import java.util.List;

import modelClasses.CMV;

/**
 * The vehicle part of the ELD records.
 */
public class HeaderBL {

    /**
     * The index of the CMV with this tractor number and VIN in the list, or -1.
     */
    public static int GetPosition(List<CMV> cmvs, String tractorNumber, String vin) {
        for (int i = 0; i < cmvs.size(); i++) {
            if (cmvs.get(i).getTractorNumber().equals(tractorNumber) && cmvs.get(i).getTractorVin().equals(vin)) {
                return i;
            }
        }
        return -1;
    }
}
