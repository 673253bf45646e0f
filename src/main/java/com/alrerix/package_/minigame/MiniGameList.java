/*
 * Holds mini-game data: a minigame value, a status and a show flag, all bound to JSON keys by Gson
 * annotations. toString prints all three fields.
 */
package com.alrerix.package_.minigame;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.bean.BaseBean;

public class MiniGameList extends BaseBean {

    /**
     * Has no getter, so code outside this class reads it only through the public field or
     * toString.
     */
    @SerializedName("minigame")
    public String minigame;
    @SerializedName("minigamestatus")
    public String miniGameStatus;
    @SerializedName("minigameshow")
    public String miniGameShow;

    public String getMiniGameShow() {
        return miniGameShow;
    }

    public String getMiniGameStatus() {
        return miniGameStatus;
    }

    @Override
    public String toString() {
        return "MiniGameListReturnData{" +
                "minigame='" + minigame + '\'' +
                ", miniGameStatus='" + miniGameStatus + '\'' +
                ", miniGameShow='" + miniGameShow + '\'' +
                '}';
    }
}
