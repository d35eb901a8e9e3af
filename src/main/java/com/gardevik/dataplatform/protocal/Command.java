/*
 * Maps the two-byte command code in a frame to a named command. get falls back to UNKNOWN for any
 * code not listed, so a decoded message always carries a non-null command.
 */
package com.gardevik.dataplatform.protocal;

public enum Command {

    SUCCESS((short) 1, "请求成功"), FAIL((short) 2, "请求失败"), LOGIN((short) 0x31, "登录"),  POSITION((short) 0x41, "发送位置"),BDPOSITION((short)0x42,"发送混合定位"),
    UNKNOWN((short) 0, "未知类型");

    private final short command;
    private final String desc;

    Command(short command, String desc) {
        this.command = command;
        this.desc = desc;
    }

    /**
     * Scans the constants in order; for example 0x42 gives BDPOSITION, and an unlisted code gives
     * UNKNOWN.
     */
    public static Command get(short command) {
        for (Command key : values()) {
            if (key.getCommand() == command) {
                return key;
            }
        }
        return UNKNOWN;
    }

    public short getCommand() {
        return command;
    }

    public String getDesc() {
        return desc;
    }

}
