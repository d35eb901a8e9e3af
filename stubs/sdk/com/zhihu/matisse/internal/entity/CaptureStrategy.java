// Stand-in for the Matisse image picker (com.zhihu.matisse): where camera photos go (public Pictures folder
// or the app's own) and the FileProvider authority that shares the file with the camera app.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
