/*
 * Pairs a DataEntity of account details with a GlobalEntity of request-wide values, which includes
 * a nested IdentityEntity. Unlike the other reply types in this package, it does not implement
 * Data. Each class only stores and returns what its setters receive, with no validation or
 * defaults beyond Java's nulls and zeros.
 */
package com.lantano.gs.response;

public class TestResponse {

    private DataEntity data;
    private GlobalEntity global;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setGlobal(GlobalEntity global) {
        this.global = global;
    }

    public DataEntity getData() {
        return data;
    }

    public GlobalEntity getGlobal() {
        return global;
    }

    public static class DataEntity {

        private String Account;
        /**
         * getPassword returns this value unchanged, so any code that prints or logs this object's
         * values through its getters shows it as plain text.
         */
        private String Password;
        private String Name;
        /**
         * An unset int here reads 0, the same as an explicit 0; OS and Cid below behave the same
         * way.
         */
        private int Sex;
        /**
         * Independent of GlobalEntity.IP; setting one leaves the other untouched.
         */
        private String IP;

        public void setAccount(String Account) {
            this.Account = Account;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setIP(String IP) {
            this.IP = IP;
        }

        public String getAccount() {
            return Account;
        }

        public String getPassword() {
            return Password;
        }

        public String getName() {
            return Name;
        }

        public int getSex() {
            return Sex;
        }

        public String getIP() {
            return IP;
        }
    }

    /**
     * Groups values sent alongside the data. Identity is null until setIdentity runs, so calling
     * getIdentity().getId() on an unset object throws NullPointerException.
     */
    public static class GlobalEntity {

        private String Token;
        private String Sign;
        private String IMEI;
        private String IMSI;
        private String IP;
        private int OS;
        private IdentityEntity Identity;
        private int Cid;

        public void setToken(String Token) {
            this.Token = Token;
        }

        public void setSign(String Sign) {
            this.Sign = Sign;
        }

        public void setIMEI(String IMEI) {
            this.IMEI = IMEI;
        }

        public void setIMSI(String IMSI) {
            this.IMSI = IMSI;
        }

        public void setIP(String IP) {
            this.IP = IP;
        }

        public void setOS(int OS) {
            this.OS = OS;
        }

        public void setIdentity(IdentityEntity Identity) {
            this.Identity = Identity;
        }

        public void setCid(int Cid) {
            this.Cid = Cid;
        }

        public String getToken() {
            return Token;
        }

        public String getSign() {
            return Sign;
        }

        public String getIMEI() {
            return IMEI;
        }

        public String getIMSI() {
            return IMSI;
        }

        public String getIP() {
            return IP;
        }

        public int getOS() {
            return OS;
        }

        public IdentityEntity getIdentity() {
            return Identity;
        }

        public int getCid() {
            return Cid;
        }

        public static class IdentityEntity {

            /**
             * Id is a String here, unlike the int Id fields in the order and service types.
             */
            private String Id;
            private String Key;

            public void setId(String Id) {
                this.Id = Id;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getId() {
                return Id;
            }

            public String getKey() {
                return Key;
            }
        }
    }
}
