/*
 * Carries one result as a message string, an int, two boolean flags and a nested object holding a
 * single int code. It has no logic beyond getters and setters, so every field keeps its Java
 * default (null, 0 or false) until a setter fills it.
 */
package com.gardevik.tms.bean;

public class CheckPointRst {


    private String errorinfo;
    private ObjBean obj;
    private int ireturn;
    private boolean success;
    private boolean breturn;

    public String getErrorinfo() {
        return errorinfo;
    }

    public void setErrorinfo(String errorinfo) {
        this.errorinfo = errorinfo;
    }

    public int getIreturn() {
        return ireturn;
    }

    public void setIreturn(int ireturn) {
        this.ireturn = ireturn;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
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
     * Nested holder for the one int code; getObj returns null until setObj is called, so there is
     * no code to read before then.
     */
    public static class ObjBean {
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
