// Stand-in for SmartRefreshLayout 1.x: the layout's state.
package com.scwang.smartrefresh.layout.constant

enum class RefreshState { None, Refreshing, Loading }
