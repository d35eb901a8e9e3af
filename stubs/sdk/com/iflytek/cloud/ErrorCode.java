// Stand-in for the iFlytek speech SDK (MSC): result codes.
package com.iflytek.cloud;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    /** The speech engine (here android TextToSpeech) could not do the job. */
    public static final int ERROR_UNKNOWN = 20999;
}
