/*
 * Open and closed states, each keyed by its lowercase string.
 */
package nl.daldevio.library.device.loxx;

public enum  LoxxStatus {

    Open("open"),
    Closed("closed");


    private String status;

    private LoxxStatus(String status) {
        this.status = status;
    }

    /**
     * Case-sensitive lookup: closed gives Closed, while Closed or null gives null.
     */
    public static LoxxStatus getStatus(String status){
        for(LoxxStatus loxxStatus : LoxxStatus.values()){
            if(loxxStatus.status.equals(status))
                return loxxStatus;
        }
        return null;
    }

}
