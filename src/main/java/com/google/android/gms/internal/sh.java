/*
 * Round classes implement its one method; RoundsTest calls it with two nulls.
 */
package com.google.android.gms.internal;

interface sh {
    void a(byte[] bArr, byte[] bArr2);
}
