/*
 * Carries a result whose payload is a list of entries, each pairing an order code with a company
 * string, alongside a message, an int and two boolean flags. Only getters and setters are present,
 * and the list reference is stored and returned as given.
 */
package com.gardevik.tms.bean;

import java.util.List;

public class Company {

    /**
     * Typed as Object rather than String, so callers must check its runtime type before treating
     * it as text.
     */
    private Object errorinfo;
    private int ireturn;
    private boolean success;
    private boolean breturn;
    private List<ObjBean> obj;

    public Object getErrorinfo() {
        return errorinfo;
    }

    public void setErrorinfo(Object errorinfo) {
        this.errorinfo = errorinfo;
    }

    public int getIreturn() {
        return ireturn;
    }

    public void setIreturn(int ireturn) {
        this.ireturn = ireturn;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isBreturn() {
        return breturn;
    }

    public void setBreturn(boolean breturn) {
        this.breturn = breturn;
    }

    /**
     * One entry of obj, holding an order code and a company as plain strings.
     */
    public static class ObjBean {

        private String orderCode;
        private String company;

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
