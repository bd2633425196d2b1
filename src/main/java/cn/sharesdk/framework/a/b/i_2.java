/*
 * Formats a record tagged "[SHE]" as one pipe-separated line: the parent's text, then the
 * inherited m and n fields.
 */
package cn.sharesdk.framework.a.b;

import android.text.TextUtils;

public class i_2 extends j_2 {
    @Override
    public String a() {
        return "[SHE]";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append('|');
        // Empty or null values still leave their slot, so the output always ends with two
        // separators.
        if (!TextUtils.isEmpty(this.m)) {
            sb.append(this.m);
        }
        sb.append('|');
        if (!TextUtils.isEmpty(this.n)) {
            sb.append(this.n);
        }
        return sb.toString();
    }
}
