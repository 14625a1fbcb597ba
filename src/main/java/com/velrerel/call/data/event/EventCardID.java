/*
 * Carries a card code from -1 to 2; left unset, it is 0.
 */
package com.velrerel.call.data.event;

public class EventCardID {
    //-1反显  0不反显 1 卡一 2卡二
    public int cardId;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }
}
