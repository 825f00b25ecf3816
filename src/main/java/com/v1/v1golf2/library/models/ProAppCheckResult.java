/*
 * Holds three boolean outcome flags, each false until set, with plain getters and setters plus
 * string forms for each flag.
 */
package com.v1.v1golf2.library.models;

public class ProAppCheckResult {

    protected boolean Authorized = false;
    protected boolean NotifyFlag = false;
    protected boolean LockFlag = false;


    public void setAuthorized(boolean authorized) { Authorized = authorized;}
    public void setNotifyFlag(boolean notifyFlag) { NotifyFlag = notifyFlag;}
    public void setLockFlag(boolean lockFlag) { LockFlag = lockFlag;}
    public boolean getAuthorized() { return Authorized; }
    public boolean getNotifyFlag() { return NotifyFlag; }
    public boolean getLockFlag() { return LockFlag; }

    /**
     * Gives capitalised text rather than Boolean.toString's lowercase, so Authorized true yields
     * "True" and false yields "False".
     */
    public String getAuthorizedAsString() { return ((Authorized == true) ? "True": "False");}
    public String getNotifyFlagAsString() { return ((NotifyFlag == true) ? "True": "False");}
    public String getLockFlagAsString() { return ((LockFlag == true) ? "True": "False");}


}
