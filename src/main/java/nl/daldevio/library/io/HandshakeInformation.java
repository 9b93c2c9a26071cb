package nl.daldevio.library.io;

public class HandshakeInformation {

    private String version;
    private boolean fwUpdateAvailable;
    private boolean appUpdateRequired;

    private String serial;
    /**
     * Null until setType is called.
     */
    private DaldeVioType type;
    private boolean wasConfigured;

    public enum DaldeVioType {
        wifi,
        ethernet
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    public double getParsedVersion() {
        // Keeps only digits and dots before parsing, for example "v1.308" gives 1.308. Throws
        // NumberFormatException when nothing is left or there is more than one dot, and
        // NullPointerException when version is unset.
        return Double.parseDouble(version.replaceAll("[^.0-9]", ""));
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the firmwareUpdateAvailable
     */
    public boolean isFirmwareUpdateAvailable() {
        return fwUpdateAvailable;
    }

    /**
     * @param firmwareUpdateAvailable the firmwareUpdateAvailable to set
     */
    public void setFirmwareUpdateAvailable(boolean firmwareUpdateAvailable) {
        this.fwUpdateAvailable = firmwareUpdateAvailable;
    }

    /**
     * @return the updateRequired
     */
    public boolean isApplicationUpdateRequired() {
        return appUpdateRequired;
    }

    /**
     * @param updateRequired the updateRequired to set
     */
    public void setApplicationUpdateRequired(boolean updateRequired) {
        this.appUpdateRequired = updateRequired;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;

    }

    public void setType(String nType) {
        // Anything but exactly "ethernet", including null or "Ethernet", becomes wifi.
        if(nType == null || !nType.equals("ethernet")) {
            type = DaldeVioType.wifi;
        }
        else {
            type = DaldeVioType.ethernet;
        }
    }

    public DaldeVioType getType() {
        return type;
    }

    /**
     * Set whether the wifi had been configured before.
     * @param configured The state
     */
    public void setConfigured(String configured){
        // Only "yes" in any case counts as configured; a null argument throws
        // NullPointerException.
        wasConfigured = configured.equalsIgnoreCase("yes");
    }

    /**
     * Get the state of the wifi configuration.
     * @return true if the wifi was previously configured, false otherwise.
     */
    public boolean wasConfigured(){
        return wasConfigured;
    }

    @Override
    public String toString() {
        return "version= " + version
                + " fwUpdateAvailable= " + fwUpdateAvailable
                + " appUpdateRequired= " + appUpdateRequired
                + " serial= " + serial
                + " type= " + type
                + " wasConfigured= " + wasConfigured;
    }


}
