// Stand-in for Tencent IM SDK (its native library can't load on a desktop JVM): in-process, only the members this app calls.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
