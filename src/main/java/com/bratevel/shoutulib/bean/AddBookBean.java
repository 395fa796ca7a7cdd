/*
 * Reply object of the shelf and history requests: success, code and message report the outcome,
 * and data carries the single synchro flag.
 */
package com.bratevel.shoutulib.bean;

/**
 * Reply of the cloud-shelf and reading-history requests (add, delete, issynchro, zybrowse/add).
 * For issynchro, data tells whether the resource is already on the cloud shelf.
 */
public class AddBookBean {
    /**
     * The fields are private and have getters only, so they are filled by reflection when the
     * reply is parsed.
     */
    private boolean success;
    private String code;
    private String message;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean synchro;

        public boolean isSynchro() {
            return synchro;
        }
    }
}
