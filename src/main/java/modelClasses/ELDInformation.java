/*
 * Pairs a registration id and a model identifier, both given together at construction. Either can
 * be replaced later through its setter, and nothing here rejects null or empty values.
 */
package modelClasses;

/**
 * The ELD's identity in the output file: its registration id and model identifier.
 */
public class ELDInformation {
    private String registrationId;
    private String modelIdentifier;

    public ELDInformation(String registrationId, String modelIdentifier) {
        this.registrationId = registrationId;
        this.modelIdentifier = modelIdentifier;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getModelIdentifier() {
        return modelIdentifier;
    }

    public void setModelIdentifier(String modelIdentifier) {
        this.modelIdentifier = modelIdentifier;
    }
}
