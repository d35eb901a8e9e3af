/*
 * Maps the single error byte carried by a failure body to a named error. getByCode scans the
 * constants and returns UNKNOWN_MISTAKE for any byte that is not listed, as well as for 0x04
 * itself.
 */
package com.gardevik.dataplatform.protocal;

public enum ErrorCode {

    UNKNOWN_PROJECT((byte)0x01,"无效的项目"),UNKNOWN_ORG((byte)0x02,"无效的组织"),UNKNOWN_USER((byte)0x03,"无效的账号或密码"),UNKNOWN_MISTAKE((byte)0x04,"未知错误");

    private final byte code;
    private final String desc;

    ErrorCode(byte code, String desc) {
        this.code=code;
        this.desc=desc;
    }

    public byte getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public static ErrorCode getByCode(byte code) {
        for ( ErrorCode key : values()) {
            if (key.getCode()==code) {
                return key;
            }
        }
        return UNKNOWN_MISTAKE;
    }
}
