/*
 * Stores a score as a four-byte int in the RMS record store "GAMESCORE". The constructor opens or
 * creates the store. initRecord appends a zero record, readScore reads record 1, and writeScore
 * overwrites record index + 1. Records must exist before writeScore, because setRecord on a
 * missing ID throws. Every failure is swallowed, including a null store, so reads then return 0.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreStore {
    RecordStore store;
    private String storeName;

    public ScoreStore() {
        store = null;
        storeName = "GAMESCORE";
        try {
            store = RecordStore.openRecordStore(storeName, true);
        } catch (Exception e) {
            return;
        }
    }

    public final void initRecord(int index) {
        // The array has one element, so the loop below zero-fills one slot and the for loop adds
        // exactly one record.
        int[] scores = new int[1];
        int i = 0;
        do {
            if (i >= scores.length) {
                break;
            }
            scores[i] = 0;
            i++;
        } while (true);
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream outStream = new DataOutputStream(byteOut);
            // Each int becomes its own record, and resetting byteOut keeps the next record from
            // also holding the earlier bytes.
            for (int j = 0; j < scores.length; j++) {
                outStream.writeInt(scores[j]);
                outStream.flush();
                byte[] data = byteOut.toByteArray();
                store.addRecord(data, 0, data.length);
                byteOut.reset();
            }
            byteOut.close();
            outStream.close();
        } catch (Exception e) {
            return;
        }
    }

    public final int readScore(int index) {
        DataInputStream inStream;
        byte[] buffer;
        int value = 0;
        try {
            // Fifty bytes is enough for one writeInt record of 4 bytes; getRecord copies the
            // record into buffer, which byteIn already wraps.
            buffer = new byte[50];
            ByteArrayInputStream byteIn = new ByteArrayInputStream(buffer);
            inStream = new DataInputStream(byteIn);
            store.getRecord(1, buffer, 0);
            // The int is read big-endian from the first four bytes of the buffer.
            value = inStream.readInt();
            byteIn.reset();
            byteIn.close();
            inStream.close();
        } catch (Exception e) {
        }
        return value;
    }

    public final void writeScore(int value, int index) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream outStream = new DataOutputStream(byteOut);
            outStream.writeInt(value);
            outStream.flush();
            byte[] data = byteOut.toByteArray();
            // RMS record IDs start at 1, so index 0 maps to record 1, the record readScore reads.
            store.setRecord(index + 1, data, 0, data.length);
            byteOut.reset();
            byteOut.close();
            outStream.close();
        } catch (Exception e) {
        }
    }
}
