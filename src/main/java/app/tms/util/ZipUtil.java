/*
 * Packs a single file, or the contents of a folder, into a zip file. zipFiles opens the output
 * stream and hands each top-level item to addToZip. addToZip recurses into folders and builds each
 * entry name from the folder names above it. The stream is closed in the finally block, so the
 * output is closed even after an I/O error.
 */
package app.tms.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件工具类
 */
public class ZipUtil {

    /**
     * 将文件或文件夹打包成zip格式
     *
     * @param srcPath src path
     * @param zipPath zip path
     */
    public static void zipFiles(String srcPath, String zipPath) {
        File zipFile = new File(zipPath);
        File srcFile = new File(srcPath);
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            if (srcFile.isFile()) {
                // A single file becomes one entry named after the file. For a folder, its children
                // go in at the archive root, so the folder's own name is not part of any entry
                // path.
                addToZip(out, srcFile, "");
            } else {
                File[] files = srcFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    addToZip(out, files[i], "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加文件至zip包
     *
     * @param out      out
     * @param src      src
     * @param basePath basePath
     */
    private static void addToZip(ZipOutputStream out, File src, String basePath) {
        if (src.isDirectory()) {
            File[] files = src.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Each level appends the folder name and a slash; for example, c.txt in folder b
                // inside a zipped folder a becomes entry b/c.txt. A folder with no files adds no
                // entry.
                addToZip(out, files[i], basePath + src.getName() + "/");
            }
        } else {
            byte[] buf = new byte[1024 * 4];
            int len;
            FileInputStream in = null;
            try {
                in = new FileInputStream(src);
                out.putNextEntry(new ZipEntry(basePath + src.getName()));
                // Copies in 4 KiB chunks until read returns -1 at end of file.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.closeEntry();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


}
