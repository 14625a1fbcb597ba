package com.quatatec.zuilaidian.ui.main.bean;

import java.io.Serializable;

/**
 * One phone number of a contact with the call show and ring set for it (empty when none).
 */
public class ConstactsBean implements Serializable {

    public String contactId;
    public String contactName;
    public String contactPhone;
    public String videoName;
    public String videoPath;
    public String videoCover;
    public String ringToneName;
    public String ringUrl;
    public String contentType;
    public String contentId;
    public String contentTit;
    /** Ticked in a selection list. */
    public boolean isSelect;
}
