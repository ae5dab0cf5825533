/*
 * Reads a whole file into a byte array through a FileChannel, returning null when the file is
 * missing, not a regular file, or an IOException occurs.
 */
package com.lorleto.mylibrary.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileIOUtils {

    /** 用 FileChannel 把整个文件读成字节数组，出错返回 null */
    public static byte[] readFile2BytesByChannel(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileChannel fc = null;
        try {
            fc = new RandomAccessFile(file, "r").getChannel();
            // The buffer is sized once to the file's length when it is opened.
            ByteBuffer buffer = ByteBuffer.allocate((int) fc.size());
            while (buffer.hasRemaining()) {
                // Reads until the buffer is full or end of file; if the file shrinks, the loop
                // stops at -1 and the rest of the array stays zero.
                if (fc.read(buffer) < 0) {
                    break;
                }
            }
            return buffer.array();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally so the channel is released on both the success path and the error
            // path.
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
