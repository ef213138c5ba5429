/*
 * Bean for the user returned on login: a Token plus Name, Account, Mobile and Portrait strings,
 * each null when absent from the reply.
 */
package com.lantano.gs.response;

/**
 * 登录用户
 */
public class LoginResponse implements Data {

    private String Token;
    private String Name;
    private String Account;
    private String Mobile;
    private String Portrait;

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String Portrait) {
        this.Portrait = Portrait;
    }
}
