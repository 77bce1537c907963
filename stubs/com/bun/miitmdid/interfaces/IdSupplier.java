// Stand-in for the MSA OAID SDK (not served here): the device ids a supporting device gives.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
