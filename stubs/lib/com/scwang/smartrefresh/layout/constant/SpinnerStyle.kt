// Stand-in for SmartRefreshLayout 1.x: Translate moves the content aside for the header/footer,
// FixedFront draws them over it.
package com.scwang.smartrefresh.layout.constant

enum class SpinnerStyle { Translate, FixedFront }
