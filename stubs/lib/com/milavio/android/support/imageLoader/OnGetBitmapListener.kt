// Stand-in for the maker's support library (com.milavio.android.support): bitmap callback type
// (the project calls none of its members).
package com.milavio.android.support.imageLoader

interface OnGetBitmapListener
