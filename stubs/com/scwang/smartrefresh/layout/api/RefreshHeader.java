/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: the header type. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
