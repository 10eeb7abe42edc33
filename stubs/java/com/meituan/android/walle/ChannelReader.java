// Stand-in for Walle's com.meituan.android.walle.ChannelReader (not served): reads the channel
// payload that a packer wrote into the APK Signing Block (a JSON object of strings under block id
// 0x71777777: "channel" plus extra keys). An APK without that block gives null.
package com.meituan.android.walle;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChannelReader {
    private static final String TAG = "walle";
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    public static ChannelInfo get(File apk) {
        String payload = readPayload(apk);
        if (payload == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(payload);
            Map<String, String> extra = new HashMap<>();
            String channel = null;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("channel".equals(key)) {
                    channel = json.getString(key);
                } else {
                    extra.put(key, json.getString(key));
                }
            }
            return new ChannelInfo(channel, extra);
        } catch (Exception e) {
            Log.e(TAG, "bad channel payload: " + e);
            return null;
        }
    }

    /** The channel block's bytes as text, or null when the file has no signing block or no channel block. */
    private static String readPayload(File apk) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // End of central directory: 22 bytes plus a comment of up to 65535 bytes.
            int tailSize = (int) Math.min(length, 22 + 0xffff);
            if (tailSize < 22) {
                return null;
            }
            byte[] tail = new byte[tailSize];
            file.seek(length - tailSize);
            file.readFully(tail);
            ByteBuffer tailBuf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = tailSize - 22; i >= 0; i--) {
                if (tailBuf.getInt(i) == EOCD_SIGNATURE) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long centralDirOffset = tailBuf.getInt(eocd + 16) & 0xffffffffL;
            if (centralDirOffset < 32 || centralDirOffset > length) {
                return null;
            }
            // The signing block ends right before the central directory: size (8) + magic (16).
            byte[] footer = new byte[24];
            file.seek(centralDirOffset - 24);
            file.readFully(footer);
            if (!SIG_BLOCK_MAGIC.equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN).getLong(0);
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            byte[] pairs = new byte[(int) (blockSize - 24)];
            file.seek(blockStart + 8);
            file.readFully(pairs);
            ByteBuffer pairBuf = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            // Pairs: uint64 length (id + value), uint32 id, value.
            while (pairBuf.remaining() >= 12) {
                long pairLength = pairBuf.getLong();
                if (pairLength < 4 || pairLength > pairBuf.remaining()) {
                    return null;
                }
                int id = pairBuf.getInt();
                byte[] value = new byte[(int) pairLength - 4];
                pairBuf.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "read " + apk + ": " + e);
        }
        return null;
    }
}
