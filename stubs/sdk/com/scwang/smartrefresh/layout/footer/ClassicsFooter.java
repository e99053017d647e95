/* Stand-in: SmartRefreshLayout 1.x names (not served), handing on to the served 2.x package com.scwang.smart.refresh. Only the members that the app calls. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }
}
