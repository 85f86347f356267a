package modelClasses.dvir;

import apollo.hos.R;

/**
 * The tractor page's list: the tractor's points, or the crane's for a crane report. Point ids are
 * unique within the list, as updateInspectionPoint matches by id alone; the defect ids come before
 * the trailer's (45 to 66) for the tractor and after them for the crane.
 */
public class TractorInspectionData extends InspectionData {

    public void fillForTractor() {
        InspectionElement tractor = new InspectionElement(R.string.text_tractor, 0, 1, 1);
        tractor.getMinorDefects().add(new InspectionPoint(0, R.string.text_horn, 1, 0, R.string.text_tractor, 1, 1));
        tractor.getMinorDefects().add(new InspectionPoint(1, R.string.text_lights, 2, 0, R.string.text_tractor, 1, 1));
        tractor.getMinorDefects().add(new InspectionPoint(2, R.string.text_mirrors, 3, 0, R.string.text_tractor, 1, 1));
        tractor.getMinorDefects().add(new InspectionPoint(3, R.string.text_windshield_wipers, 4, 0, R.string.text_tractor, 1, 1));
        tractor.getMajorDefects().add(new InspectionPoint(4, R.string.text_service_brakes, 5, 0, R.string.text_tractor, 1, 1));
        tractor.getMajorDefects().add(new InspectionPoint(5, R.string.text_steering, 6, 0, R.string.text_tractor, 1, 1));
        tractor.getMajorDefects().add(new InspectionPoint(6, R.string.text_tires, 7, 0, R.string.text_tractor, 1, 1));
        getElements().add(tractor);
    }

    public void fillForCrane() {
        InspectionElement crane = new InspectionElement(R.string.text_crane, 0, 1, 2);
        crane.getMinorDefects().add(new InspectionPoint(0, R.string.text_boom, 67, 0, R.string.text_crane, 1, 2));
        crane.getMinorDefects().add(new InspectionPoint(1, R.string.text_hooks, 68, 0, R.string.text_crane, 1, 2));
        crane.getMajorDefects().add(new InspectionPoint(2, R.string.text_wire_ropes, 69, 0, R.string.text_crane, 1, 2));
        crane.getMajorDefects().add(new InspectionPoint(3, R.string.text_outriggers, 70, 0, R.string.text_crane, 1, 2));
        crane.getMajorDefects().add(new InspectionPoint(4, R.string.text_load_indicator, 71, 0, R.string.text_crane, 1, 2));
        getElements().add(crane);
    }
}
