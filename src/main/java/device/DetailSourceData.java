/*
 * Holds one record of detail source values: URLs for auto and manual content, model and picture
 * download details, a version code, a business version and a request time. equals, hashCode and
 * toString all cover the same thirteen fields, so the class acts as a value type. Two instances
 * are equal only when every field matches, with nulls comparing equal to nulls. When a field is
 * added, all three methods need it to keep equal objects hashing alike.
 */
package device;

import app.ota.task.DebugLog;

import androidx.window.embedding.b_2;

import collections.m_2;

/**
 * Every field is public and mutable, so equality and hash results can change after an instance is
 * stored in a hashed collection.
 */
public final class DetailSourceData {
    public String autoUrl;
    public String manualUrl;
    public String modelUrl;
    public String modelMd5;
    /**
     * The sizes and the version code are boxed and may be null, while bizVersion and requestTime
     * are primitives that default to 0.
     */
    public Integer modelSize;
    public String modelFilePath;
    public String picUrl;
    public String picMd5;
    public Integer picSize;
    public String picFilePath;
    public Integer versionCode;
    public int bizVersion;
    public long requestTime;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DetailSourceData)) {
            return false;
        }
        DetailSourceData detailSourceData = (DetailSourceData) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
        // value.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.autoUrl, detailSourceData.autoUrl)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.manualUrl, detailSourceData.manualUrl)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.modelUrl, detailSourceData.modelUrl)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.modelMd5, detailSourceData.modelMd5)) {
            return false;
        }
        // Boxed Integers are compared by value through areEqual, not by reference.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.modelSize, detailSourceData.modelSize)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.modelFilePath, detailSourceData.modelFilePath)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.picUrl, detailSourceData.picUrl)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.picMd5, detailSourceData.picMd5)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.picSize, detailSourceData.picSize)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.picFilePath, detailSourceData.picFilePath)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.versionCode, detailSourceData.versionCode)) {
            return false;
        }
        // The two primitive fields are compared directly as the last checks.
        if (this.bizVersion != detailSourceData.bizVersion) {
            return false;
        }
        return this.requestTime == detailSourceData.requestTime;
    }

    /**
     * Each step adds a field's hash, with 0 for null, and multiplies by 31. Example: autoUrl "a"
     * (hash 97) gives 3007. A null manualUrl then gives 3007 * 31 = 93217.
     */
    @Override
    public final int hashCode() {
        String str = this.autoUrl;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.manualUrl;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.modelUrl;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.modelMd5;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        Integer num = this.modelSize;
        int hashCode5 = (hashCode4 + (num == null ? 0 : num.hashCode())) * 31;
        String str5 = this.modelFilePath;
        int hashCode6 = (hashCode5 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.picUrl;
        int hashCode7 = (hashCode6 + (str6 == null ? 0 : str6.hashCode())) * 31;
        String str7 = this.picMd5;
        int hashCode8 = (hashCode7 + (str7 == null ? 0 : str7.hashCode())) * 31;
        Integer num2 = this.picSize;
        int hashCode9 = (hashCode8 + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str8 = this.picFilePath;
        int hashCode10 = (hashCode9 + (str8 == null ? 0 : str8.hashCode())) * 31;
        Integer num3 = this.versionCode;
        // Long.hashCode folds the 64-bit request time into an int. The fields follow the same
        // order as in equals.
        return Long.hashCode(this.requestTime) + b_2.c(this.bizVersion, (hashCode10 + (num3 != null ? num3.hashCode() : 0)) * 31, 31);
    }

    /**
     * Lists every field with its label. modelMd5 and picMd5 are printed under the labels modelMD5
     * and picMD5.
     */
    @Override
    public final String toString() {
        String str = this.autoUrl;
        String str2 = this.manualUrl;
        String str3 = this.modelUrl;
        String str4 = this.modelMd5;
        Integer num = this.modelSize;
        String str5 = this.modelFilePath;
        String str6 = this.picUrl;
        String str7 = this.picMd5;
        Integer num2 = this.picSize;
        String str8 = this.picFilePath;
        Integer num3 = this.versionCode;
        int i6 = this.bizVersion;
        long j6 = this.requestTime;
        StringBuilder l = new StringBuilder("DetailSourceData(autoUrl=");
        l.append(str);
        l.append(", manualUrl=");
        l.append(str2);
        l.append(", modelUrl=");
        l.append(str3);
        l.append(", modelMD5=");
        l.append(str4);
        l.append(", modelSize=");
        l.append(num);
        l.append(", modelFilePath=");
        l.append(str5);
        l.append(", picUrl=");
        l.append(str6);
        l.append(", picMD5=");
        l.append(str7);
        l.append(", picSize=");
        l.append(num2);
        l.append(", picFilePath=");
        l.append(str8);
        l.append(", versionCode=");
        l.append(num3);
        l.append(", bizVersion=");
        l.append(i6);
        l.append(", requestTime=");
        return DebugLog.appendToString(l, j6, ")");
    }
}
