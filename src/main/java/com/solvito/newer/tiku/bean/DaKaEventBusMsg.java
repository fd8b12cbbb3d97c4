package com.solvito.newer.tiku.bean;

/** An EventBus message about the check-in camp: its type, and a message code within that type. */
public class DaKaEventBusMsg {
    private int type;
    /**
     * The code is read together with type: equal codes under different types mean different
     * things.
     */
    private int messgae;

    public DaKaEventBusMsg(int type, int messgae) {
        this.type = type;
        this.messgae = messgae;
    }

    public int getType() {
        return type;
    }

    public int getMessgae() {
        return messgae;
    }
}
