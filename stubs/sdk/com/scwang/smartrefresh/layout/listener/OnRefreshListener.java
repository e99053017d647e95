/* Stand-in: SmartRefreshLayout 1.x names (not served), handing on to the served 2.x package com.scwang.smart.refresh. Only the members that the app calls. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
