package com.weltavel.ece.chat;

import com.weltavel.ece.Account;

/**
 * Bean mapped as Member; one account of a project's member list.
 */
public class Member {
    private Account account;
    /**
     * The accessor pair getIsActive/setIsActive makes the bean property name isActive.
     */
    private boolean isActive;
    
    public Account getAccount() { return account; }
    public void setAccount(Account _account) { account = _account; }
    public boolean getIsActive() { return isActive; }
    public void setIsActive(boolean _isActive) { isActive = _isActive; }
}
