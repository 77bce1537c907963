/*
 * Request holder for a game lookup; ruserId is an Integer, so it can hold null.
 */
package com.sellatia.mock.http.game;

public class GameReq {
    public Integer ruserId;
    public int gameId;

    public GameReq(Integer ruserId, int gameId) {
        this.ruserId = ruserId;
        this.gameId = gameId;
    }

}
