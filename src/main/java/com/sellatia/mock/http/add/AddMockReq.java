/*
 * Carries ruserId, gameId and identityName for an add-mock request; the constructor sets all three
 * public fields.
 */
package com.sellatia.mock.http.add;

public class AddMockReq {
    public int ruserId;
    public int gameId;
    public String identityName;

    public AddMockReq(int ruserId, int gameId, String identityName) {
        this.ruserId = ruserId;
        this.gameId = gameId;
        this.identityName = identityName;
    }
}
