package com.renrato.gosell.shared.model;

/**
 * The drop-ship partner code of the promotion link the buyer came from, kept until it expires.
 * Read through its public fields.
 */
public class PartnerRefCodeModel {

    public String refCode;
    /**
     * Milliseconds since the epoch.
     */
    public long expiredTime;

    /**
     * A code that is set and not expired.
     */
    public boolean isValidRefCode() {
        return refCode != null && !refCode.isEmpty() && System.currentTimeMillis() < expiredTime;
    }
}
