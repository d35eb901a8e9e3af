/*
 * Gives each thread its own lazily created LogUtils.FormatBuffer, so no buffer is shared between
 * threads.
 */
package app.tms.util;

final class FormatBufferHolder extends ThreadLocal<LogUtils.FormatBuffer> {
    @Override
    protected LogUtils.FormatBuffer initialValue() {
        return new LogUtils.FormatBuffer();
    }
}
