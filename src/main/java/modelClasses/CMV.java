package modelClasses;

/**
 * A commercial motor vehicle (tractor) as the ELD output file lists it: number and VIN.
 */
public class CMV {
    private String tractorNumber;
    private String tractorVin;

    public CMV(String tractorNumber, String tractorVin) {
        this.tractorNumber = tractorNumber;
        this.tractorVin = tractorVin;
    }

    public String getTractorNumber() {
        return tractorNumber;
    }

    public void setTractorNumber(String tractorNumber) {
        this.tractorNumber = tractorNumber;
    }

    public String getTractorVin() {
        return tractorVin;
    }

    public void setTractorVin(String tractorVin) {
        this.tractorVin = tractorVin;
    }
}
