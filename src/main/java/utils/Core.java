package utils;

/**
 * The app's shared enumerations.
 */
public class Core {

    public enum BTDeviceType {
        LMUSerial, VEOSPEHRE
    }

    public enum DVIRLanguage {
        en, fr, es
    }

    public enum DVIRType {
        UNITED_STATES, CANADA_SCHEDULE_1, CANADA_QUEBEC_LIST_1, CANADA_QUEBEC_LIST_2, CANADA_QUEBEC_LIST_3, CRANE
    }

    /**
     * ELD event types: the ordinal is the type number written to the ELD output file.
     */
    public enum EventType {
        UNDEFINED, DUTY_STATUS, INTERMEDIATE_LOG, ALLOWED_CONDITIONS, CERTIFICATION, LOG_IN_OUT, ENGINE_ON_OFF, DIAGNOSTIC
    }

    /**
     * Canadian operating zones, as stored in the driver's and the events' jurisdiction code (0 is
     * none).
     */
    public enum JurisdictionCoordinates {
        CANADA_SOUTH(1), CANADA_NORTH(2);

        private final int code;

        JurisdictionCoordinates(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * When the driver's 24-hour period starts, stored as the ordinal in Driver.starting24hTime.
     */
    public enum Starting24hTime {
        MIDNIGHT
    }
}
