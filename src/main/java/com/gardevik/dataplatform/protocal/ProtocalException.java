/*
 * Checked exception thrown by Message.decode when the frame's length field disagrees with the
 * received data or falls outside it.
 */
package com.gardevik.dataplatform.protocal;

public class ProtocalException extends Exception {

    public ProtocalException(String message) {
        super(message);
    }

}
