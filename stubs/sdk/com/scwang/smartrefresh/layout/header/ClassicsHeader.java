/* Stand-in: SmartRefreshLayout 1.x names (not served), handing on to the served 2.x package com.scwang.smart.refresh. Only the members that the app calls. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
    }
}
