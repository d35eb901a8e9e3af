/*
 * Checked exception thrown by Message.decode when the computed checksum differs from the frame's
 * check code.
 */
package com.gardevik.dataplatform.protocal;

public class CheckCodeUnsatisfiedException extends Exception {

    public CheckCodeUnsatisfiedException(String message) {
        super(message);
    }

}
